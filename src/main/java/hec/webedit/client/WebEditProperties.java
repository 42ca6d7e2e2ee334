/*
 * Keeps the WebEdit client's user preferences in one shared Properties instance, read from
 * webedit.properties in the user's home directory, along with display constants used across the
 * client. getWebEditProperties creates the instance on its first call, and the constructor reads
 * the file through the overridden load. Each load rebuilds the control-character map and the two
 * indexed recent-file lists from the keys. store writes the whole table back to the same file. The
 * start and end dates come from explicit StartTime/EndTime values when present, and otherwise from
 * the look-back or look-ahead interval measured from the current clock.
 */
package hec.webedit.client;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import rma.util.AbstractTimeInterval;
import rma.util.RelativeTimeInterval;

public class WebEditProperties extends Properties {
    
    public static final int OUTCODE_INSIDE = 0; // 0000
    public static final int OUTCODE_LEFT = 1;   // 0001
    public static final int OUTCODE_TOP = 2;    // 0010
    public static final int OUTCODE_RIGHT = 4;  // 0100
    public static final int OUTCODE_BOTTOM = 8; // 1000
    /**
     * Each side has one bit, and a corner code combines two sides: NW 3 = LEFT 1 | TOP 2, SW 9 =
     * LEFT 1 | BOTTOM 8, SE 12 = RIGHT 4 | BOTTOM 8, NE 6 = TOP 2 | RIGHT 4.
     */
    public static final int OUTCODE_NW = 3;
    public static final int OUTCODE_SW = 9;
    public static final int OUTCODE_SE = 12;
    public static final int OUTCODE_NE = 6;
    
    public static final String OFF_INTERVAL_VALUE = "--";
    public static final String OFF_INTERVAL_VALUE_TEXT = "Not on Interval";
    
    public static final String UNDEFINED_VALUE = "M";
    public static final String UNDEFINED_VALUE_TEXT = "Missing";
    
    public static final String NOT_LOGGED_ON_VALUE = "**";
    public static final String NOT_LOGGED_ON_VALUE_TEXT = "Not logged on";
    
    /**
     * Matched by index with DWINDO_DATE_FORMATS, so both arrays must keep the same length and
     * order for createDateFormatFromIntrinsic to pair them correctly.
     */
    public static final String[] DWINDO_INTRINSICS =
    {"@DDMMMYY", "@DDMMMYYYY", "@DD", "@HHMM"};
    public static final String[] DWINDO_DATE_FORMATS =
    {"ddMMMyy", "ddMMMyyyy", "dd", "HHmm"};
    
    public static String[] DATE_FORMATS =
    {"ddMMMyy", "ddMMMyyyy", "dd", "HHmm"};
    
    public static final String DEFAULT_DATE_FORMAT = "ddMMMyy";
    
    public static final String REGULAR_INTERVAL = "Regular Interval";
    public static final String IRREGULAR_INTERVAL = "Irregular Interval";
    public static final String MIXED_INTERVAL = "Mixed Interval ";
    public static final String UNDEFINED_INTERVAL = "Undefined Interval";
    
    public static final int DEFAULT_VISIBLE_ROWS = 5;
    public static final int PIXELS_PER_CHAR = 7;
    public static final int DEFAULT_COLUMN_WIDTH = 5;
    public static final int DEFAULT_PRECISION = 2;
    /**
     * The 14 is only an initial value, because the static block below replaces it with the
     * measured height of WEBEDIT_FONT. That block must stay after fontName, since static
     * initializers run in text order.
     */
    public static int ROW_HEIGHT = 14;
    public static Font WEBEDIT_FONT = null;
    
    public static String fontName = "Lucida Console";
    
    // measure the row height from the font in use
    static {
        WEBEDIT_FONT = new Font( fontName, Font.PLAIN, 12 );
        // A 1x1 off-screen image supplies a Graphics, so font metrics can be measured without any
        // visible component.
        Graphics g = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_RGB )
        .getGraphics();
        g.setFont( WEBEDIT_FONT );
        FontMetrics fm = g.getFontMetrics();
        ROW_HEIGHT = fm.getHeight();
    }
    
    public static final String DBI_LOCATION = "dbi.server";
    
    public static final String START_TIME = "StartTime";
    public static final String END_TIME = "EndTime";
    public static final String LOOK_BACK = "LookBack";
    public static final String LOOK_AHEAD = "LookAhead";
    public static final String RELATIVE_TIME_WINDOW = "RelativeTimeWindow";
    
    public static final String RECENT_FILE = "RecentFile";
    public static final String WEBEDIT_FILE = "WebEditFile";
    
    /**
     * The default pattern that the no-argument getStartDate and getEndDate use to parse StartTime
     * and EndTime: day, month abbreviation, four-digit year, a space, then 24-hour time.
     */
    public static final String DATE_FORMAT = "ddMMMyyyy HHmm";
    
    /*
     * This is a list of control characters read from the properties file
     */
    private Map m_controlCharMap = new HashMap();
    
    /* the most recently viewed DWindo files */
    private List m_dwindoFileList = new ArrayList();
    
    /* the most recently viewed WebEdit template files */
    private List m_webEditFileList = new ArrayList();
    
    /**
     * The single shared instance. It is null until the first getWebEditProperties call.
     */
    private static WebEditProperties m_properties;
    
    public static String createDateFormatFromIntrinsic(String intrinsic) {
        String dateFormat = DEFAULT_DATE_FORMAT;
        for (int i = 0; i < DWINDO_INTRINSICS.length; i++) {
            if (DWINDO_INTRINSICS[i].equalsIgnoreCase(intrinsic)) {
                return DWINDO_DATE_FORMATS[i];
            }
        }
        return dateFormat;
    }
    
    /**
     * Any failure, such as a missing file, only prints a message. The instance then starts with an
     * empty table and empty derived collections.
     */
    private WebEditProperties() {
        
        String userDir = System.getProperty("user.home");
        String prefsFileName =
        userDir + File.separator + "webedit.properties";
        
        try {
            FileInputStream file = new FileInputStream(prefsFileName);
            load(file);
            
        } catch (Exception e) {
            System.out.println( e.getMessage() );
        }
    }
    
    public static WebEditProperties getWebEditProperties() {
        if ( m_properties == null ) {
            m_properties = new WebEditProperties();
        }
        return m_properties;
    }
    
    /**
     * super.load merges new entries into the table without removing old ones. The derived
     * collections are then rebuilt from every name propertyNames reports, including names from
     * earlier loads. A key matching RecentFile or WebEditFile must end in an integer, or parseInt
     * throws out of load.
     */
    public synchronized void load(InputStream in) throws IOException {
        super.load(in);
        m_controlCharMap.clear();
        m_webEditFileList.clear();
        m_dwindoFileList.clear();
        
        Enumeration keys = propertyNames();
        if (keys == null) {
            return;
        }
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (key != null) {
                String value = getProperty(key.toString());
                // The "^" test runs first, so a control-character key is never read as a file
                // entry, even when it contains one of the file prefixes.
                if (key.toString().startsWith("^")) {
                    m_controlCharMap.put(key, value != null ? value : "");
                } else if (key.toString().indexOf(RECENT_FILE) >= 0
                && value != null) {
                    // The index is everything after the prefix length. "RecentFile3" gives
                    // substring(10) = "3", so the file goes into slot 3.
                    int index = Integer.parseInt
                    ( key.toString().substring(RECENT_FILE.length()) );
                    File file = new File( value.toString() );
                    // Padding with nulls makes set(index) valid. For index 3 on an empty list, the
                    // list grows to size 4, and slots 0 to 2 stay null until their keys are seen.
                    while (index >= m_dwindoFileList.size()) {
                        m_dwindoFileList.add(null);
                    }
                    m_dwindoFileList.set(index, file );
                } else if ( key.toString().indexOf(WEBEDIT_FILE) >= 0
                && value != null ) {
                    int index = Integer.parseInt
                    ( key.toString().substring(WEBEDIT_FILE.length()) );
                    File file = new File( value.toString() );
                    while ( index >= m_webEditFileList.size() ) {
                        m_webEditFileList.add(null);
                    }
                    m_webEditFileList.set(index, file );
                }
            }
        }
    }
    
    /**
     * Writes the table to the same home-directory file with an empty header comment. If opening
     * fails with FileNotFoundException, it creates the file and tries once more. Every other
     * failure is ignored, so callers get no signal.
     */
    public void store(){
      
      String userDir = System.getProperty("user.home");
      String prefsFileName =
      userDir + File.separator + "webedit.properties";
      
      try {
        FileOutputStream file =
        new FileOutputStream(prefsFileName);
        store(file, "");
        
      } catch (FileNotFoundException fnfe) {
        File prefsFile = new File(prefsFileName);
        try {
          prefsFile.createNewFile();
          FileOutputStream file =
          new FileOutputStream(prefsFileName);
          store(file, "");
          
        } catch (Exception e1){
        }
        
      } catch (Exception e) {
      }
    }
    
    /**
     * Returns the internal map itself, which the next load clears and refills.
     */
    public Map getControlCharacters() {
        return m_controlCharMap;
    }
    
    public List getDWindowFileList() {
        return m_dwindoFileList;
    }
    
    public List getWebEditFileList() {
        return m_webEditFileList;
    }
    
    /**
     * A missing LookBack falls back to "1wk". A value RelativeTimeInterval rejects is printed and
     * gives null, which callers must handle.
     */
    public AbstractTimeInterval getLookBackInterval() {
        String value = getProperty(LOOK_BACK);
        if (value == null) {
            value = "1wk";
        }
        AbstractTimeInterval lookBackInterval = null;
        try {
            lookBackInterval = new RelativeTimeInterval(value);
        } catch (Exception e) {
            System.out.println
            ( "Illegal look back interval in WebEdit properties, " + value );
        }
        return lookBackInterval;
    }
    
    /**
     * Same as getLookBackInterval, with "1dy" as the fallback.
     */
    public AbstractTimeInterval getLookAheadInterval() {
        String value = getProperty(LOOK_AHEAD);
        if (value == null) {
            value = "1dy";
        }
        AbstractTimeInterval lookAheadInterval = null;
        try {
            lookAheadInterval = new RelativeTimeInterval(value);
        } catch (Exception e) {
            System.out.println
            ( "Illegal look ahead interval in WebEdit properties, " + value );
        }
        return lookAheadInterval;
    }
    
    /**
     * Only "true", in any case, gives true. A missing or other value gives false.
     */
    public boolean isRelativeTimeWindow() {
        return
        Boolean.valueOf( getProperty(RELATIVE_TIME_WINDOW) ).booleanValue();
    }
    
    public Date getStartDate() {
        return getStartDate(DATE_FORMAT, WebEditTimeZone.getTimeZone() );
    }
    
    /**
     * An explicit StartTime wins, and if it fails to parse the result is null, without falling
     * back to the look-back interval. Without StartTime, the start is the look-back interval's
     * previous boundary before now.
     */
    public Date getStartDate( String dateFormat, TimeZone timeZone ) {
        
        Date startDate = null;
        String value = getProperty(START_TIME);
        if ( value == null ) {
            AbstractTimeInterval lookBackInterval = getLookBackInterval();
            if ( lookBackInterval == null ) {
                return null;
            }
            long previousInterval =
            lookBackInterval.getPreviousInterval
            ( System.currentTimeMillis() );
            startDate = new Date( previousInterval );
        } else {
            startDate = parseDate( value, dateFormat, timeZone );
        }
        return startDate;
    }
    
    public Date getEndDate() {
        return getEndDate(DATE_FORMAT, WebEditTimeZone.getTimeZone() );
    }
    
    /**
     * Mirrors getStartDate, using EndTime and the look-ahead interval's next boundary after now.
     */
    public Date getEndDate( String dateFormat, TimeZone timeZone ) {
        Date endDate = null;
        String value = getProperty(END_TIME);
        if ( value == null ) {
            AbstractTimeInterval lookAheadInterval = getLookAheadInterval();
            if ( lookAheadInterval == null ) {
                return null;
            }
            long nextInterval =
            lookAheadInterval.getNextInterval( System.currentTimeMillis() );
            endDate = new Date( nextInterval );
        } else {
            endDate = parseDate( value, dateFormat, timeZone );
        }
        return endDate;
    }
    
    /**
     * Builds a new formatter on each call. Any exception, from a bad pattern, a null string or
     * unparseable text, becomes a null result.
     */
    public Date parseDate
    ( String dateString, String dateFormat, TimeZone timeZone ) {
        
        Date date = null;
        try {
            DateFormat formatter = new SimpleDateFormat(dateFormat);
            formatter.setTimeZone(timeZone);
            date = formatter.parse( dateString );
            
        } catch ( Exception e ) {
            date = null;
        }
        return date;
    }
}
