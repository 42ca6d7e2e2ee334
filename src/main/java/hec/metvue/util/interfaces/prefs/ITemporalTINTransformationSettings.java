/*
 * Settings for a temporal TIN transformation: an alternating flag, a pattern name, a start and end
 * date, an output interval in milliseconds and an output DSS data type, tied to parent map panel
 * settings. The two static helpers split a date range into fixed intervals and ask the write
 * settings for a storage identifier per interval. The list helper also stamps each identifier with
 * its timespan. The single-identifier helper instead derives a period number from where tBegin
 * falls.
 */
package hec.metvue.util.interfaces.prefs;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.util.DateRange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.TimeZone;

public interface ITemporalTINTransformationSettings {
    
    static final String TEMPORALTINTRANSFORMATIONTOOLNODE = "temporalTINtransformationtool";
    boolean isAlternating();
    void setAlternating(boolean val);
    
    String getPatternName();
    void setPatternName(String val);
    
    Date getStartDate();
    void setStartDate(Date val);
    Date getEndDate();
    void setEndDate(Date val);
    
    long getOutputTimeInterval();
    void setOutputTimeInterval(long val);
    
    void saveSettings();
    
    IMapPanelSettings getMapPanelSettings();
    void setParent(IMapPanelSettings parent);
    
    NavigableMap<Date, Double>getTransformationWeights(Date tStart, Date tEnd);
    
    void copyFromSettings(ITemporalTINTransformationSettings settings);

    String getOutputTimeIntervalName();

    DssDataType getOutputDataType();

    void setOutputDataType(DssDataType dssDataType);

    List<ITINIdentifier> getOutputIdentifiers(ITINProviderWriteSettings writeSettings, ITINIdentifier writeIdentifier, TimeZone timeZone, boolean useWindowAtEndDate);
    
    public static List<ITINIdentifier> getOutputIdentifiers(Date startDate, Date endDate, long outputTimeIntervalInMillis, ITINProviderWriteSettings writeSettings,
            ITINIdentifier writeIdentifier, TimeZone timeZone, boolean useWindowAtEndDate){
        List<ITINIdentifier> identifiers = new ArrayList<ITINIdentifier>();
        // The period count is the range length divided by the interval, rounded up. For example,
        // 00:00 to 05:30 at one hour gives ceil(5.5) = 6 windows, the last one ending at 06:00,
        // past endDate. With useWindowAtEndDate one more period is added and each window shrinks
        // to the instant tBegin, so the starts run from 00:00 to 06:00 and the check below drops
        // the 06:00 one.
        int numberOfPeriods = (int) Math.ceil((endDate.getTime() - startDate.getTime()) / (double) outputTimeIntervalInMillis);
        if(useWindowAtEndDate){
            numberOfPeriods++;
        } 
        Date tBegin = new Date(startDate.getTime());
        // Allocated once and overwritten on each pass; it is only used as the end of a full-width
        // window.
        Date tEnd = new Date();
        for (int period = 0; period < numberOfPeriods; period++) {
            tEnd.setTime(tBegin.getTime() + outputTimeIntervalInMillis);
            // The identifier is requested before the start-after-endDate check, with a zero-based
            // period and the total count computed above.
            ITINIdentifier newTinId = writeSettings.getDiscreteTinStorageObject(writeIdentifier, tBegin, (useWindowAtEndDate) ? tBegin : tEnd, period, numberOfPeriods,timeZone);
            DateRange timespan = new DateRange(tBegin, (useWindowAtEndDate)? tBegin: tEnd);
            if(timespan.getStartDate().after(endDate)){
                break;
            }
            newTinId.setTinTimespan(timespan);
            identifiers.add(newTinId);
            // tBegin is one object, advanced in place after it has been passed to this period's
            // identifier and DateRange.
            tBegin.setTime(tBegin.getTime() + outputTimeIntervalInMillis);
        }
        return identifiers;
    }
    
    public static ITINIdentifier getCurrentOutputIdentifier(Date startDate, Date endDate, Date tBegin, Date tEnd, long outputTimeIntervalInMillis, ITINProviderWriteSettings writeSettings,
            ITINIdentifier writeIdentifier, TimeZone timeZone){
        int numberOfPeriods = (int) Math.ceil((endDate.getTime() - startDate.getTime()) / (double) outputTimeIntervalInMillis);
        // Here the period is one-based and the count has no extra end window. For example, start
        // 00:00, tBegin 02:00 and a one-hour interval give period 3, while a tBegin of 02:30
        // rounds ceil(2.5) up to 3 and gives period 4.
        int period = (int) Math.ceil((tBegin.getTime() - startDate.getTime())/  (double) outputTimeIntervalInMillis) + 1;
        return writeSettings.getDiscreteTinStorageObject(writeIdentifier, tBegin, tEnd, period, numberOfPeriods,timeZone); 
    }
    
}
