/*
 * Creates identifiers for grids held in CachedTinStore, each keyed by a time in milliseconds. The
 * static factory wraps a bare long. The instance factory keys the identifier by an aggregation
 * start and records the whole window as its time span. CachedTinStore.writeTinGrid reads the long
 * back through getLongval to choose the time under which it keeps a grid.
 */
package hec.metvue.base.tin.io.cached;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioprovider.TinObjectBase;
import hec.metvue.util.util.DateRange;

import java.util.Date;
import java.util.TimeZone;

/**
 * Holds the identifiers of TINs kept in the CachedTinStore by the command line operators.
 */
public class CachedTinProvider {

  /**
   * Small class to wrap a long, used as a storage identifier for a tin.
   *
   * To get one, pass the unix time in milliseconds to the static getTinStorageObject.
   */
  public static class WrappedLongTinIdentifier extends TinObjectBase {

    public WrappedLongTinIdentifier(long _longval) {
      this._longval = _longval;
    }

    /**
     * Package-private so that CachedTinStore, in the same package, can get at the value through
     * getLongval.
     */
    long _longval;

    /**
     * When built through the static factory, this is the unix time in milliseconds.
     */
    long getLongval() {
      return _longval;
    }

    @Override
    public String getDisplayName(ITINIdentifier myself, ITINIdentifier other, TimeZone displayUTCzone) {
      // An empty display name and a null tooltip, because these identifiers carry no text of their
      // own.
      return "";
    }

    @Override
    public String getTooltip(ITINIdentifier myself, ITINIdentifier other, TimeZone displayUTCzone) {
      return null;
    }

    @Override
    public ITINIdentifier.LapOrGap getLapOrGapIndicator(ITINIdentifier myself, ITINIdentifier other) {
      // Reports no lap or gap against any other identifier, whatever the two identifiers hold.
      return ITINIdentifier.LapOrGap.none;
    }

    /**
     * -2 until setSpatialAggregationGroupNumber is called, since neither factory sets it.
     */
    private int _spatialAggregationGroupNumber = -2;

    @Override
    public int getSpatialAggregationGroupNumber() {
      return _spatialAggregationGroupNumber;
    }

    @Override
    public void setSpatialAggregationGroupNumber(int spatialAggregationGroupNumber) {
      this._spatialAggregationGroupNumber = spatialAggregationGroupNumber;
    }

    /**
     * Changed only through setTinTimespan, which the instance factory calls and the static one
     * does not.
     */
    DateRange _timespan;

    @Override
    public DateRange getTinTimespan() {
      return _timespan;
    }

    /**
     * Remains null unless setTinProviderClass is called, because nothing in this class assigns it.
     */
    Class<? extends ITINProvider> _tinProviderClass = null;
    @Override
    public Class<? extends ITINProvider> getTinProviderClass() {
      return _tinProviderClass;
    }

    @Override
    public void setTinProviderClass(Class<? extends ITINProvider> tinProvider) {
      _tinProviderClass = tinProvider;
    }

    @Override
    public long getLastWrittenTimeMs(boolean isKnownHistoric) {
      throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setTinTimespan(DateRange timespan) {
      _timespan = timespan;
    }

    @Override
    public ITINIdentifier getTinStorageObject(Date aggregationStartTime, Date aggregationEndTime, int aggregationIndex, TimeZone settingsTimeZone) {
      // Ignores this instance's own value. The new identifier is keyed by the aggregation start
      // time, so start 1000 ms and end 5000 ms give value 1000 with timespan 1000 to 5000.
      // aggregationIndex and the time zone are unused, and aggregationStartTime must be non-null.
      ITINIdentifier retval = getTinStorageObject(aggregationStartTime.getTime());
      retval.setTinTimespan(new DateRange(aggregationStartTime, aggregationEndTime));
      return retval;
    }

    /**
     * Returns a bare identifier. Its timespan and provider class stay null, and its group number
     * stays -2 until set.
     */
    public static ITINIdentifier getTinStorageObject(long unixTimeInMillis) {
      ITINIdentifier retval = new WrappedLongTinIdentifier(unixTimeInMillis);
      return retval;
    }
  }
}
