/*
 * Declares a polygon overlap container that also keeps a RangeValueSet, edited through addValue
 * and removeValue, and turns it into curve arrays or fills a TimeSeriesContainer in a chosen DSS
 * data type and time zone.
 */
package hec.metvue.util.interfaces;

import hec.data.DataSetException;
import hec.heclib.dss.DssDataType;
import hec.io.TimeSeriesContainer;
import hec.metvue.util.geometry.RangeValueSet;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.RangeValue;

import java.util.Date;
import java.util.TimeZone;

/**
 * Through its parent it also carries the polygon geometry, start and end dates, units and DSS path
 * parts.
 */
public interface IHyetographContainer extends IPolygonTinOverlapContainer {

    Date getCurveStartDate(long duration, long millisSinceJan1Of1970, boolean start_of_first_period);

    Date getCurveEndDate(Date startDate, long millisPerTimeStep);

    /**
     * Parameters give the span from startDate to dateOfLatest, the step length in milliseconds and
     * an area; any Exception may be thrown.
     */
    double[] getCurve(Date startDate, Date dateOfLatest, long millisPerTimeStep, boolean startOfFirstPeriod, double area) throws Exception;

    RangeValueSet getValues();

    void roundResults(int precision);

    void addValue(RangeValue value);

    void removeValue(RangeValue value);

    void fillOutTimeSeriesContainerWithData(TimeSeriesContainer timeSeriesContainer, Long minStartTime, Long maxEndTime, long millisSinceJan1Of1970, DssDataType outputDataType, TimeZone timeZoneToUse) throws IllegalArgumentException, DataSetException;

    DssDataType getOutputDataType();

    void setOutputDataType(DssDataType dataType);

    void convertTreeSetToSpecifiedDuration(long duration) throws Exception;

    DssDataObject.CurveType getCurveType();

}
