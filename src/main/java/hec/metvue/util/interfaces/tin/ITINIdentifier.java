/*
 * Ties a TIN data source to its timespan and provider class, orders sources by timespan, and
 * supplies static helpers for spatial aggregation. getSpatialAggregationGroups collects
 * identifiers into a TreeMap keyed by timespan.
 * replaceGroupedObjectsWithSpatialAggregateIfApplicable then passes each group of two or more to
 * getDssObjectForCache, which names a DssDataObject in a work DSS file in the system temp
 * directory. The shared static DateFormatForSyntheticPath formats the write time in every path
 * that method builds.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ChecksumUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public interface ITINIdentifier extends Comparable<ITINIdentifier>
{
    public Class<? extends ITINProvider> getTinProviderClass();

    public void setTinProviderClass(Class<? extends ITINProvider> tc);

    public String getDisplayName(ITINIdentifier objectPrev,
                                 ITINIdentifier objectNext,
                                 TimeZone timeZoneForDisplay);

    public String getTooltip(ITINIdentifier objectPrev,
                             ITINIdentifier objectNext,
                             TimeZone timeZoneForDisplay);

    public ITINIdentifier.LapOrGap getLapOrGapIndicator(ITINIdentifier objectPrev,
                                                        ITINIdentifier objectNext);

    public int getSpatialAggregationGroupNumber();

    public void setSpatialAggregationGroupNumber(int groupNumber);


    public static final int TEMPORALGROUPINGSEQUENCEUNDEFINED = -2;
    public static final int SPATIALGROUPINGSEQUENCE = -3;
    public static final int TEMPORALGROUPINGSEQUENCE = -1;

    public DateRange getTinTimespan();

    public void setTinTimespan(DateRange tinTimeSpan);

    public long getLastWrittenTimeMs(boolean forceHdfLookup);


    public ITINIdentifier getTinStorageObject(Date begTime, Date endTime,
                                              int sequenceNumber, TimeZone readTZ);


    public static SimpleDateFormat DateFormatForSyntheticPath = new SimpleDateFormat("yyyymmddHHmmssSSS");

    /**
     * Merges any number of identifier lists into one map sorted by timespan. Identifiers whose
     * ranges compare equal share one list, kept in the order they are met, and empty lists are
     * skipped. The msgs argument is not read here. When initializeGroupNumberToBeUnique is set,
     * each identifier's group number becomes its group's position in key order, so three
     * identifiers over two distinct timespans get 0, 0 and 1.
     */
    @SafeVarargs
    public static Map<DateRange, List<ITINIdentifier>> getSpatialAggregationGroups(List<ErrorMessage>msgs,
                                                                                   boolean initializeGroupNumberToBeUnique,
                                                                                   List<? extends ITINIdentifier>... objects)
    {
        TreeMap<DateRange, List<ITINIdentifier>> map = new TreeMap<>();

        for (List<? extends ITINIdentifier> list : objects)
        {
            if (list.isEmpty() == false)
            {
                for ( ITINIdentifier obj : list)
                {
                    // The key is a new DateRange built from the start and end dates rather than
                    // the identifier's own range object, and the TreeMap matches keys through
                    // DateRange ordering.
                    DateRange timeSpan = new DateRange(obj.getTinTimespan().getStartDate(), obj.getTinTimespan().getEndDate());
                    List<ITINIdentifier> theObjs = map.get(timeSpan);
                    if (theObjs == null)
                    {
                        theObjs = new ArrayList<>();
                        map.put(timeSpan, theObjs);
                    }
                    theObjs.add(obj);
                }
            }
        }

        if (initializeGroupNumberToBeUnique)
        {
            int seq = 0;
            for (Map.Entry<DateRange, List<ITINIdentifier>> E : map.entrySet())
            {
                for (ITINIdentifier obj : E.getValue())
                {
                    obj.setSpatialAggregationGroupNumber(seq);
                }
                seq++;
            }
        }
        return map;
    }

    /**
     * Returns a new map with the same keys and leaves the input untouched. A group with one member
     * is copied as is. A larger group is swapped for a one-element list holding the cached
     * aggregate. When failIfObjectInCacheDoesntExist is set and that aggregate does not exist yet,
     * the original group is kept instead.
     */
    public static Map<DateRange, List<ITINIdentifier>> replaceGroupedObjectsWithSpatialAggregateIfApplicable(
            Map<DateRange, List<ITINIdentifier>> groupedMap,
            ReadConstraints readConstraints,
            boolean failIfObjectInCacheDoesntExist)
    {
        Map<DateRange, List<ITINIdentifier>> groupedMapAfterReplacement = new TreeMap<>();

        for (Map.Entry<DateRange, List<ITINIdentifier>> entry : groupedMap.entrySet())
        {
            DssDataObject dsp = null;
            if (entry.getValue().size() > 1)
            {
                dsp = getDssObjectForCache(entry.getKey(), entry.getValue(), readConstraints, failIfObjectInCacheDoesntExist);
            }
            if (dsp != null)
            {
                List<ITINIdentifier> replacementList = new ArrayList<>();
                replacementList.add(dsp);
                groupedMapAfterReplacement.put(entry.getKey(), replacementList);
            }
            else
            {
                groupedMapAfterReplacement.put(entry.getKey(), entry.getValue());
            }
        }

        return groupedMapAfterReplacement;
    }

    /**
     * Builds a DssDataObject in METVUE_WORK.DSS whose path encodes the group's contents. The path
     * holds a sum of CRC-64 values over each identifier's toString, the bounding box corners and
     * the override aggregation method, plus the latest last-written time. Because the CRCs are
     * added, the same identifiers in any order give the same path, and long addition wraps on
     * overflow without error.
     */
    public static DssDataObject getDssObjectForCache(
            DateRange range,
            List<ITINIdentifier> dataObjects,
            ReadConstraints constraints,
            boolean returnNullIfObjectDoesntExist)
    {
        /**
         * Sum of the CRCs of the object names (plus the constraints), used in the synthetic path
         */
        long crc = 0;

        /**
         * Last modified time is maximum time in last modified times
         */
        Date lw = new Date(Long.MIN_VALUE);


        for (ITINIdentifier obj : dataObjects)
        {
            crc += ChecksumUtil.getCrc64(obj.toString());
            if (obj.getLastWrittenTimeMs(false) > lw.getTime())
            {
                lw.setTime(obj.getLastWrittenTimeMs(false));
            }
        }

        if (constraints != null)
        {
            MinMaxBox bbox = constraints.getRectConstraint(null);
            if (null != bbox)
            {
                crc += ChecksumUtil.getCrc64(bbox.min().getX())
                       + ChecksumUtil.getCrc64(bbox.min().getY())
                       + ChecksumUtil.getCrc64(bbox.max().getX())
                       + ChecksumUtil.getCrc64(bbox.max().getY());
            }
            if (null != constraints.getTinSpatialAggregationOverrideMethod())
            {
                crc += ChecksumUtil.getCrc64(constraints.getTinSpatialAggregationOverrideMethod().name());
            }
        }

        StringBuilder pathBuilder = new StringBuilder();
        // Forms a pathname template with CRC_ plus the sum in uppercase hex as the A part, LW_
        // plus the formatted time as the B part, empty C, D and E parts, and ADDTIN as the F part;
        // a sum of 255 gives CRC_FF. createDssPathForDates then applies the range dates to it.
        pathBuilder.append("/")
                .append("CRC_").append(Long.toHexString(crc).toUpperCase())
                .append("/")
                .append("LW_").append(DateFormatForSyntheticPath.format(lw))
                .append("////ADDTIN/");

        // The default DSS image time zone is kept unless the constraints both supply a data time
        // zone and ask for the alternate zone on read.
        TimeZone tzData = DssDataObject.DefaultDSSImageTimezone;
        if (constraints != null
            && constraints.getTzData() != null
            && constraints.isUseAlternateTimeZoneForRead())
        {
            tzData = constraints.getTzData();
        }
        String path = DssDataObject.createDssPathForDates(pathBuilder.toString(), range.getStartDate(), range.getEndDate(), tzData);

        File f = new File(System.getProperty("java.io.tmpdir"), "METVUE_WORK.DSS");
        DssDataObject ret = new DssDataObject(f.getAbsolutePath(), path, tzData);

        // Without the flag the object is returned whether or not it exists in the work file.
        if (returnNullIfObjectDoesntExist)
        {
            if (false == ret.exists())
            {
                ret = null;
            }
        }

        return ret;
    }

    /**
     * Null-safe timespan ordering: two missing timespans are equal, a missing one sorts before a
     * present one, and otherwise DateRange.compareTo decides.
     */
    public static int compareTo(ITINIdentifier o1, ITINIdentifier o2)
    {
        DateRange range1 = o1.getTinTimespan();
        DateRange range2 = o2.getTinTimespan();
        int ret;
        if (range1 == null)
        {
            if (range2 == null)
            {
                ret = 0;
            }
            else
            {
                ret = -1;
            }
        }
        else if (range2 == null)
        {
            ret = 1;
        }
        else
        {
            ret = range1.compareTo(range2);
        }
        return ret;
    }

    public enum LapOrGap
    {
        unknown,
        none,
        hasLap,
        hasGap,
        hasTimespanError,
        noTimespanMetadata,
        nonOverlapSpatialMosaic
    }
}
