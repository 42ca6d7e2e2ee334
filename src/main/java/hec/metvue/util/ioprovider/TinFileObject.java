package hec.metvue.util.ioprovider;

import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.RelativePathUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

/**
 * A data object that represents a file name
 *
 */
public class TinFileObject extends TinObjectBase implements Serializable {

    private final File _file;
    /**
     * This is null until it is first read or set; getLastWrittenTimeMs then fills it from the
     * file.
     */
    private Long _lastWrittenTime = null;

    /**
     * Constructor
     *
     * @param fileName The file name or its String-serialized form
     */
    public TinFileObject(String fileName) {
        // A null base directory is passed, so the string may be a bare file name or the
        // "|"-separated form written with time span info.
        this((File) null, fileName);
    }

    /**
     * Constructor
     *
     * @param start The start time span that file data corresponds to
     * @param end The end time span that file data corresponds to
     * @param sFileName The full path of the file name when it was imported
     */
    public TinFileObject(String sFileName, Date start, Date end) {
        this(new File(sFileName), start, end);
    }

    /**
     * Constructor
     *
     * @param sFileName The file name
     * @param dateRange The time interval that the file object provides data for
     */
    public TinFileObject(String sFileName, DateRange dateRange) {
        this(new File(sFileName), dateRange);
    }

    /**
     * Constructor
     *
     * @param fileName The full path of the file name when it was imported
     */
    public TinFileObject(File fileName) {
        this(fileName, (DateRange) null);
    }

    /**
     * Constructor
     *
     * @param start The start time span that file data corresponds to
     * @param end The end time span that file data corresponds to
     * @param fileName The full path of the file name when it was imported
     */
    public TinFileObject(File fileName, Date start, Date end) {
        this(fileName, new DateRange(start, end));
    }

    /**
     * Constructor
     *
     *
     * @param file Name of the file
     * @param dateRange The time interval that the file object provides data for
     */
    public TinFileObject(File file, DateRange dateRange) {
        super(dateRange);
        _file = file;
    }

    /**
     * Constructor
     *
     * @param relativeTo The directory where to interpret the file name as relative t
     * @param dataObjectStr The String-serialized version of this file object
     * @see toString
     */
    public TinFileObject(File relativeTo, String dataObjectStr) {
        // Accepts either a bare path or "file|start|end|lastWritten[|provider]", with times as
        // epoch milliseconds or "null". Example: "x.dss|0|3600000|null" gives a one-hour span and
        // no stored write time.
        File file = null;
        try {
            if (dataObjectStr.contains("|")) {
                String[] parts = dataObjectStr.split("\\|");

                // With a separator but fewer than four fields, file stays null and the call below
                // throws, so the input is reported as invalid.
                if (parts.length >= 4) {
                    //p[0] is the file
                    file = new File(parts[0]);
                    Date start = null;
                    Date end = null;
                    if (!parts[1].equalsIgnoreCase("null")) {
                        //p[1] is the start time
                        start = new Date(Long.parseLong(parts[1]));
                    }
                    if (!parts[2].equalsIgnoreCase("null")) {
                        //p[2] is the end time
                        end = new Date(Long.parseLong(parts[2]));
                    }
                    super.setTinTimespan(new DateRange(start, end));
                    if (!parts[3].equalsIgnoreCase("null")) {
                        //p[3] is the last written time
                        _lastWrittenTime = Long.parseLong(parts[3]);
                    }
                    // A provider that cannot be looked up is ignored, and the object is built
                    // without one.
                    if (parts.length >= 5) {
                        //p[4] is the io provider
                        try {
                            ITINProvider provider = IoProviderRegistry.getIOProvider(parts[4]);
                            if (provider != null) {
                                super.setTinProviderClass(provider.getClass());
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else {
                file = new File(dataObjectStr);
                super.setTinTimespan(null);
            }
            // The result is discarded; the call is there for its exception, so an invalid path or
            // a null file ends in the catch below.
            file.getCanonicalPath();
            dataObjectStr = RelativePathUtil.getAbsolutePath(relativeTo, file);
            _file = new File(dataObjectStr);
        } catch (Exception e) {
            // Every parse failure, including a non-numeric time, becomes an
            // IllegalArgumentException carrying the input text.
            throw new IllegalArgumentException(dataObjectStr + " is not a valid string representation of a TinFileObject");
        }
    }

    /**
     * Constructor
     *
     * @param dataObj The object to clone
     */
    public TinFileObject(TinFileObject dataObj) {
        // The copy is made from the absolute path, so a copy of a relative file holds an absolute
        // one.
        this(dataObj._file.getAbsolutePath(), dataObj);
    }

    /**
     * Constructor
     *
     * @param sNewFile The new file name
     * @param dataObj The object to clone, excluding the new file name
     */
    public TinFileObject(String sNewFile, TinFileObject dataObj) {
        super(dataObj);
        // A null name gives a null file; equals, hashCode and getTinStorageObject require a
        // non-null file.
        _file = sNewFile == null ? null : new File(sNewFile);
        _lastWrittenTime = dataObj._lastWrittenTime;

    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TinFileObject)) {
            return false;
        }
        // Identity is the absolute path alone, compared with case; time span, write time and
        // provider are ignored, as in hashCode.
        if (!((TinFileObject) o).getFile().getAbsolutePath().equals(_file.getAbsolutePath())) {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return _file.getAbsolutePath().hashCode();
    }

    /* (non-Javadoc)
     * @see ITINIdentifier#getLastWrittenTimeMs(boolean)
     */
    @Override
    public long getLastWrittenTimeMs(boolean updateIfNeeded) {

        // The cached value is reused unless it is absent or a refresh is asked for.
        // File.lastModified gives 0 for a missing file; Long.MIN_VALUE marks a read that threw.
        if (_lastWrittenTime == null || updateIfNeeded) {
            try {
                _lastWrittenTime = _file.lastModified();
            } catch (Exception e) {
                _lastWrittenTime = Long.MIN_VALUE;
            }
        }
        return _lastWrittenTime;
    }

    /**
     * Set the last modified time
     *
     * @param lastModified The last modified time
     */
    public void setLastWrittenTimeMs(long lastModified) {
        _lastWrittenTime = lastModified;
    }

    /**
     * Gets the file
     * @return The file represented by this data object
     */
    public File getFile()
    {
        return _file;
    }

    /* (non-Javadoc)
	 * @see TinObjectBase#getDisplayName(hec.metvue.util.interfaces.tin.ITINIdentifier, hec.metvue.util.interfaces.tin.ITINIdentifier, java.util.TimeZone)
	 */
    @Override
    public String getDisplayName(ITINIdentifier prev, ITINIdentifier next, TimeZone tz) {
        StringBuilder name = new StringBuilder();
        DateRange dates = this.getTinTimespan();
        if (dates != null && dates.getStartDate() != null && dates.getEndDate() != null) {
            // This is the span length in milliseconds. An equal start and end is written as "0
            // Dur" instead of being formatted.
            long duration = dates.getEndDate().getTime() - dates.getStartDate().getTime();
            if (duration == 0) {
                name.append("0 Dur ");
            } else {
                name.append(IDateTimeHelper.DURATIONCHOICES.toPrettyFormat(duration));
            }
            name.append(' ');
        }
        name.append(_file == null ? "" : _file.getName());
        return name.toString();
    }

    /* (non-Javadoc)
     * @see TinObjectBase#getToolTip(hec.metvue.util.interfaces.tin.ITINIdentifier, hec.metvue.util.interfaces.tin.ITINIdentifier, java.util.TimeZone)
     */
    @Override
    public String getTooltip(ITINIdentifier prev, ITINIdentifier next, TimeZone tz) {
        return _file == null ? "" : _file.getAbsolutePath();
    }

    /* (non-Javadoc)
	 * @see TinObjectBase#getTinStorageObject(java.util.Date, java.util.Date, int, java.util.TimeZone)
	 */
    @Override
    public ITINIdentifier getTinStorageObject(Date start, Date end, int ensembleNumber, TimeZone tz) {
        return getTinStorageObject(_file.getAbsolutePath(), start, end, ensembleNumber, tz);
    }

    /**
     * Gets a new ITINIdentifier based on this object but with the path replaced by a different String
     *
     * @param pathOverride A String to use as the path for the replacement ITINIdentifier
     * @param start The new start date
     * @param end The new end date
     * @param ensembleNumber The new ensemble number
     * @param tz The new time zone
     * @return The change of this identifier
     */
    public static ITINIdentifier getTinStorageObject(String pathOverride, Date start, Date end, int ensembleNumber, TimeZone tz) {
        // Only names containing '%' go through pattern substitution; other names are used as they
        // are. The byte cast still matches the char '%'.
        if (pathOverride.indexOf((byte) '%') >= 0) {
            pathOverride = hec.metvue.client.util.PatternMatch.getStringFromPattern(pathOverride, start, end, ensembleNumber, tz, false);
        }
        return new TinFileObject(pathOverride, start, end);
    }

    /* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
    @Override
    public int compareTo(ITINIdentifier arg0) {
        return ITINIdentifier.compareTo(this, arg0);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The default form is the file name alone, with no time span, write time or provider.
        return toString(null, "|", false, false);
    }

    /**
     * Serializes this TinFileObject
     *
     * @param relativeTo The File to relative to, if any, for storing the file name
     * @param sep The separator to use
     * @param appendTimeSpanInfo True to append the time info and last write time, false to not
     * @param appendProviderInfo True to append provider info, false to not
     * @return The serialized form of this object
     */
    public String toString(File relativeTo, String sep, boolean appendTimeSpanInfo, boolean appendProviderInfo) {
        if (sep == null) {
            sep = "|";
        }
        StringBuilder sb = new StringBuilder();
        String fileName = RelativePathUtil.getRelativePath(relativeTo, getFile());
        sb.append(fileName);
        if (appendTimeSpanInfo) {
            // The field order must match the parsing constructor: start, end, last write time,
            // then provider. getLastWrittenTimeMs(false) may read the file's time if none is
            // cached.
            sb.append(sep).append(getTinTimespan().getStartDate() == null ? "null" : getTinTimespan().getStartDate().getTime());
            sb.append(sep).append(getTinTimespan().getEndDate() == null ? "null" : getTinTimespan().getEndDate().getTime());
            sb.append(sep).append(getLastWrittenTimeMs(false));
        }
        if (appendProviderInfo) {
            // The provider is written as its canonical class name, or "null" when unset.
            sb.append(sep).append(getTinProviderClass() == null ? "null" : getTinProviderClass().getCanonicalName());
        }
        return sb.toString();
    }
}
