/*
 * Identifies a gridded DSS record and works out its time span from the pathname. The constructor
 * splits the path into six parts and parses the D and E parts, in the path's time zone, into the
 * span's start and end. The static helpers split, rebuild and date-format pathnames, using the DSS
 * style where a midnight end is written as 2400 of the day before. These helpers let one record's
 * path be redisplayed in another zone, or rewritten for new dates when a storage object is made.
 * exists and getLastWrittenTime look at the DSS file on disk.
 */
package hec.metvue.util.ioprovider;

import hec.heclib.dss.HecDataManager;
import hec.metvue.util.interfaces.tin.ITINIdentifier;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Identifies a gridded record in a DSS file: the file name, the pathname (/A/B/C/D/E/F/, the D
 * and E parts holding the start and end of the grid's time span) and the time zone the D and E
 * parts are written in.
 */
public class DssDataObject extends TinObjectBase implements Serializable {

    /** The time zone of the D and E parts of a DSS grid pathname when nothing else is said */
    public static final TimeZone DefaultDSSImageTimezone = TimeZone.getTimeZone("GMT");

    private final String _dssFileName;
    /**
     * The only identity field that can change; setDssPath replaces it without reparsing the time
     * span taken from the earlier path.
     */
    private String _dssPath;
    private final TimeZone _timezoneForPath;

    /**
     * Creates a new DssDataObject; the time span is read from the D and E parts of the path.
     *
     * @param dssFileName the DSS file
     * @param dssPath the pathname of the record
     * @param timezoneForPath the time zone of the D and E parts
     */
    public DssDataObject(String dssFileName, String dssPath, TimeZone timezoneForPath) {
        _dssFileName = dssFileName;
        _dssPath = dssPath;
        // A null zone falls back to GMT, so _timezoneForPath is never null.
        _timezoneForPath = timezoneForPath == null ? DefaultDSSImageTimezone : timezoneForPath;
        // D and E are indices 3 and 4. A path that cannot be split leaves the span untouched,
        // while an unparsable part sets that end to null.
        String[] parts = splitPath(dssPath);
        if (parts != null) {
            setMetadataStartDate(parseDssDate(parts[3], _timezoneForPath));
            setMetadataEndDate(parseDssDate(parts[4], _timezoneForPath));
        }
    }

    /**
     * Creates a copy of a DssDataObject
     *
     * @param other the object to copy
     */
    public DssDataObject(DssDataObject other) {
        // The span is not reparsed from the path; it comes from whatever super(other) copies.
        super(other);
        _dssFileName = other._dssFileName;
        _dssPath = other._dssPath;
        _timezoneForPath = other._timezoneForPath;
    }

    public String getDssFileName() {
        return _dssFileName;
    }

    public String getDssPath() {
        return _dssPath;
    }

    public void setDssPath(String dssPath) {
        _dssPath = dssPath;
    }

    public TimeZone getTimezoneForPath() {
        return _timezoneForPath;
    }

    public void setMetadataStartDate(Date start) {
        // Replaces only the start and keeps the current end, so start and end can be set in either
        // order.
        getTinTimespan().setDates(start, getTinTimespan().getEndDate());
    }

    public void setMetadataEndDate(Date end) {
        getTinTimespan().setDates(getTinTimespan().getStartDate(), end);
    }

    /**
     * @return the time the DSS file was last written, in milliseconds
     */
    public long getLastWrittenTime() {
        // File.lastModified gives 0 for a missing file, and a null file name also gives 0 here.
        return _dssFileName == null ? 0L : new File(_dssFileName).lastModified();
    }

    @Override
    public long getLastWrittenTimeMs(boolean forceHdfLookup) {
        // The HDF flag has no effect; the time always comes from the DSS file's modification time.
        return getLastWrittenTime();
    }

    /**
     * @return true when the DSS file holds a record under this path
     */
    public boolean exists() {
        // A missing file returns false without opening anything through HecDataManager.
        if (_dssFileName == null || !new File(_dssFileName).exists()) {
            return false;
        }
        try {
            HecDataManager dss = new HecDataManager(_dssFileName);
            try {
                // The catalog is filtered by this path, and any match counts as present; the
                // finally block closes the file even when the catalog call throws.
                String[] paths = dss.getCatalog(false, _dssPath);
                return paths != null && paths.length > 0;
            } finally {
                dss.close();
            }
        } catch (Exception e) {
            // Any failure to open or catalog the file reads as the record not existing.
            return false;
        }
    }

    /**
     * @return true when the D and E parts of the path are both dates
     */
    public boolean isValidImagePath() {
        String[] parts = splitPath(_dssPath);
        // Both parts must parse, so an empty D or E part makes the path invalid.
        return parts != null && parseDssDate(parts[3], _timezoneForPath) != null
                && parseDssDate(parts[4], _timezoneForPath) != null;
    }

    /**
     * The path with its D and E parts rewritten in another time zone.
     *
     * @param tz the time zone to write the dates in
     * @param nullIfNoDates return null when the path holds no dates, else the path unchanged
     * @param midnightAs2400 write midnight as 2400 of the day before
     */
    public String createDssPathForTimeZone(TimeZone tz, boolean nullIfNoDates, boolean midnightAs2400) {
        // Parses with the path's own zone, then formats in tz, so the same instant is written as
        // the other zone's clock time: 0600 in GMT becomes 0100 in a zone five hours behind.
        String[] parts = splitPath(_dssPath);
        Date start = parts == null ? null : parseDssDate(parts[3], _timezoneForPath);
        Date end = parts == null ? null : parseDssDate(parts[4], _timezoneForPath);
        // If either date is missing, nothing is rewritten, and nullIfNoDates chooses between
        // returning null and returning the path unchanged.
        if (start == null || end == null) {
            return nullIfNoDates ? null : _dssPath;
        }
        parts[3] = formatDssDate(start, tz, midnightAs2400);
        parts[4] = formatDssDate(end, tz, midnightAs2400);
        return joinPath(parts);
    }

    @Override
    public String getDisplayName(ITINIdentifier prev, ITINIdentifier next, TimeZone tz) {
        // Display uses the caller's zone with 2400-style midnights; with no zone, or a path
        // without dates, the stored path is shown as it is.
        String path = tz == null ? null : createDssPathForTimeZone(tz, true, true);
        return path == null ? _dssPath : path;
    }

    @Override
    public String getTooltip(ITINIdentifier prev, ITINIdentifier next, TimeZone tz) {
        // Neighbours and zone play no part; the tooltip is the file and path joined by a colon.
        return _dssFileName + ":" + _dssPath;
    }

    @Override
    public ITINIdentifier getTinStorageObject(Date start, Date end, int ensembleNumber, TimeZone tz) {
        // The new object lies in the same file with D and E rewritten in this object's zone, and
        // its constructor parses the span back from that new path.
        return new DssDataObject(_dssFileName, createDssPathForDates(_dssPath, start, end, _timezoneForPath), _timezoneForPath);
    }

    @Override
    public String toString() {
        return _dssFileName + "|" + _dssPath;
    }

    /**
     * Splits a pathname into its six parts.
     *
     * @param path the pathname, /A/B/C/D/E/F/
     * @return the A to F parts, or null when the path has not six parts
     */
    public static String[] splitPath(String path) {
        // Needs a leading slash. Splitting with limit -1 keeps empty parts, so /A/B/C/D/E/F/ gives
        // seven items, the last one empty, and the first six are returned.
        if (path == null || !path.startsWith("/")) {
            return null;
        }
        String[] parts = path.substring(1).split("/", -1);
        // Fewer than six parts is not a pathname; any parts after F are dropped.
        if (parts.length < 6) {
            return null;
        }
        String[] six = new String[6];
        System.arraycopy(parts, 0, six, 0, 6);
        return six;
    }

    /**
     * Writes start and end into the D and E parts of a pathname.
     *
     * @param path the pathname
     * @param start the start of the grid's span
     * @param end the end of the grid's span
     * @param tz the time zone of the parts
     * @return the new pathname
     */
    public static String createDssPathForDates(String path, Date start, Date end, TimeZone tz) {
        String[] parts = splitPath(path);
        if (parts == null) {
            // A path that cannot be split is returned unchanged, with no dates written into it.
            return path;
        }
        // A midnight start is written as 0000, while a midnight end becomes 2400 of the day
        // before; a null date leaves its part empty.
        parts[3] = start == null ? "" : formatDssDate(start, tz, false);
        parts[4] = end == null ? "" : formatDssDate(end, tz, true);
        return joinPath(parts);
    }

    private static String joinPath(String[] parts) {
        // Rebuilds the leading and trailing slashes, reversing splitPath for six parts.
        StringBuilder sb = new StringBuilder("/");
        for (String part : parts) {
            sb.append(part).append('/');
        }
        return sb.toString();
    }

    /**
     * SimpleDateFormat is not thread-safe, so a new one is built per call. The US locale keeps
     * month abbreviations in English whatever the default locale, and a null zone means GMT.
     */
    private static SimpleDateFormat dssFormat(TimeZone tz) {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy:HHmm", Locale.US);
        sdf.setTimeZone(tz == null ? DefaultDSSImageTimezone : tz);
        return sdf;
    }

    private static String formatDssDate(Date date, TimeZone tz, boolean midnightAs2400) {
        SimpleDateFormat sdf = dssFormat(tz);
        // The month is upper-cased, so Jan becomes JAN.
        String text = sdf.format(date).toUpperCase(Locale.US);
        // Going one millisecond back lands on the previous day, whose date is kept and whose time
        // is replaced, so day d+1 at 0000 becomes day d at 2400.
        if (midnightAs2400 && text.endsWith(":0000")) {
            text = sdf.format(new Date(date.getTime() - 1L)).toUpperCase(Locale.US);
            text = text.substring(0, text.indexOf(':')) + ":2400";
        }
        return text;
    }

    private static Date parseDssDate(String text, TimeZone tz) {
        // Null, blank or unparsable text all give null, so callers test for null instead of
        // catching an exception.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            String t = text.trim();
            // A 2400 time is parsed as 0000 of the same day plus 24 hours, so day d at 2400 and
            // day d+1 at 0000 give the same instant.
            boolean is2400 = t.endsWith(":2400");
            if (is2400) {
                t = t.substring(0, t.length() - 4) + "0000";
            }
            Date date = dssFormat(tz).parse(t);
            return is2400 ? new Date(date.getTime() + 24L * 3600L * 1000L) : date;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The various DSS curve types
     *
     */
    public static enum CurveType {
        /** period cumulative */
        PerCum("PER-CUM"),
        /** instantaneous value */
        InstVal("INST-VAL"),
        /** instantaneous cumulative */
        InstCum("INST-CUM"),
        /** period average */
        PerAver("PER-AVER");

        /**
         * The DSS spelling, such as PER-CUM, which differs from the constant's Java name.
         */
        private final String _dssCurveType;

        /**
         * Creates a new CurveType
         *
         * @param dssCurveType the curve type as reported in DSS
         */
        CurveType(String dssCurveType) {
            _dssCurveType = dssCurveType;
        }

        /**
         * Gets a CurveType based on a String name
         *
         * @param curveType the name of the curve type to get
         * @return the CurveType
         */
        public static CurveType getCurveType(String curveType) {
            for (CurveType ct : values()) {
                // Matching ignores case and uses only the DSS name, so "per-aver" and "PER-AVER" both
                // give PerAver, but "PerAver" gives nothing.
                if (ct._dssCurveType.equalsIgnoreCase(curveType)) {
                    return ct;
                }
            }
            // An unknown or null name ends here with an exception; this method never returns null.
            throw new IllegalArgumentException(curveType + " is not parseable as a DSS curve type");
        }

        /**
         * Get the DSS curve type
         * @return The DSS name of this curve type
         */
        public String getDssCurveTypeName()
        {
            return _dssCurveType;
        }
    }

    /**
     * Time intervals to retrieve
     *
     */
    public static enum RetrieveType {
        /** Only get intervals with existing data */
        ExistingOnly,
        /** Only get intervals with no data */
        MissingOnly,
        /** Get all intervals */
        Both
    }
}
