/*
 * An AbstractRating that carries rating data and a version string, with rating methods that
 * compute nothing. Data goes in through setData, which hands the container to the base class's
 * _setData, and comes out through getData as a new TableRatingContainer filled by the base
 * getData(container); toXmlString serializes that container. Every rate, rateOne, rateOne2,
 * reverseRate, extent, value and instance method returns 0 or null, and equality is by identity.
 */
package hec.cwmsVue.rating;

import hec.data.RatingException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.RatingValue;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.TableRatingContainer;
import hec.lang.Observable;

public class CwmsVueRating extends AbstractRating {
    /**
     * Version text kept only for getVersion; nothing else here reads it.
     */
    private String _version;//file version;
    public CwmsVueRating() {
        // Creates an Observable only if observationTarget is still unset after base construction,
        // so one already set by the superclass is kept.
        if(observationTarget == null) {
            observationTarget = new Observable();
        }
    }

    public void setVersion(String version) {
        _version = version;
    }

    public String getVersion() {
        return _version;
    }

    public double[][] getRatingExtents(long l) throws RatingException {
        return null;
    }

    public double rate(double v) throws RatingException {
        return 0;
    }

    public double rateOne(double... doubles) throws RatingException {
        return 0;
    }

    public double rateOne2(double[] doubles) throws RatingException {
        return 0;
    }

    public double[] rate(double[] doubles) throws RatingException {
        return null;
    }

    public double[] rate(double[][] doubles) throws RatingException {
        return null;
    }

    public double rate(long l, double v) throws RatingException {
        return 0;
    }

    public double rateOne(long l, double... doubles) throws RatingException {
        return 0;
    }

    public double rateOne2(long l, double[] doubles) throws RatingException {
        return 0;
    }

    public double[] rate(long l, double[] doubles) throws RatingException {
        return null;
    }

    public double[] rate(long[] longs, double[] doubles) throws RatingException {
        return null;
    }

    public double[] rate(long l, double[][] doubles) throws RatingException {
        return null;
    }

    public double[] rate(long[] longs, double[][] doubles) throws RatingException {
        return null;
    }

    @Override
    public AbstractRatingContainer getData() {
        TableRatingContainer trc = new TableRatingContainer();
        getData(trc);
        return trc;
    }

    @Override
    public void setData(AbstractRatingContainer abstractRatingContainer) throws RatingException {
        super._setData(abstractRatingContainer);
    }

    public double[] reverseRate(long[] longs, double[] doubles) throws RatingException {
        return null;
    }

    public RatingValue[] getValues(Integer integer) {
        return null;
    }

    public AbstractRating getInstance(AbstractRatingContainer abstractRatingContainer) throws RatingException {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    /**
     * A constant hash agrees with identity equality, since equal objects must share a hash, but
     * puts every instance in one bucket of a hash table.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Builds a new container through getData on every call, then passes both arguments unchanged
     * to that container's toXml.
     */
    public String toXmlString(CharSequence charSequence, int i) throws RatingException {
        return getData().toXml( charSequence, i);
    }
}
