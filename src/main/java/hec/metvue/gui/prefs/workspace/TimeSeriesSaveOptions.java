/*
 * Holds the time series output options in memory and mirrors the persistent ones in one
 * preferences node. The constructor calls loadSettings, which reads each key with the field's
 * present value as the fallback, so keys that were never written keep the initializer defaults.
 * saveSettings writes every persistent field back. The start and end time, the output time zone
 * and the units live only in fields and are never loaded or saved. Most setters report whether the
 * value changed, so callers can react only to real edits; a few setters return nothing.
 */
package hec.metvue.gui.prefs.workspace;

import hec.heclib.dss.DssDataType;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;

import java.util.Objects;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Where and how time series output is written. The options are kept under "ts" keys of the given
 * node; the time window, its time zone and the units are kept for this run only. The setters that
 * return a boolean tell whether the value changed.
 */
public class TimeSeriesSaveOptions implements ITimeSeriesSaveOptions {

    /**
     * Every key carries the "ts" prefix within the shared node; load and save must use the same
     * constant for each field.
     */
    private static final String WRITEHYETTOSCREEN = "tswritetoscreen";
    private static final String TIMEWINDOWTYPE = "tstimewindowtype";
    private static final String HYETOUTPUTFORMAT = "tsoutputformat";
    private static final String HYETOGRAPHSAVETYPE = "tshyetographsavetype";
    private static final String TIMESERIESDSSFILE = "tsdssfile";
    private static final String WRITEHYETDSS = "tswritetodss";
    private static final String OVERRIDEAPART = "tsoverrideapart";
    private static final String APARTOVERRIDE = "tsapart";
    private static final String BPARTCOLUMNNAME = "tsbpart";
    private static final String CPARTPATHNAME = "tscpart";
    private static final String FPARTOVERRIDE = "tsfpart";
    private static final String OVERRIDEFPART = "tsoverridefpart";
    private static final String INTERVALINMS = "tsintervalms";
    private static final String DISPLAYVALIDATIONEDITOR = "tsdisplayvalidationeditor";
    private static final String USEDISPLAYTIMEZONEFORVALIDATIONEDITOR = "tsvalidationdisplaytimezone";
    private static final String VALIDATIONEDITORROLLUPOFFSETMS = "tsvalidationrollupoffsetms";
    private static final String DATATYPE = "tsdatatype";
    private static final String TIMESERIESTEXTFILE = "tstextfile";
    private static final String WRITEHYETFILE = "tswritetofile";
    private static final String APPENDTOFILE = "tsappendtofile";

    /**
     * The node is fixed at construction, and every load and save goes to it.
     */
    private final Preferences _node;
    private boolean _writeHyetToScreen = true;
    private IMetVueConstants.HyetographOutputTimeWindowType _timeWindowType = IMetVueConstants.HyetographOutputTimeWindowType.useAllImages;
    private OUTPUTFORMAT _hyetOutputFormat = OUTPUTFORMAT.tabular;
    private HyetographSaveType _hyetographSaveType = HyetographSaveType.DepthFromIntersectedArea;
    private String _timeSeriesDssFile = null;
    private boolean _writeHyetDss = false;
    private boolean _overrideAPart = false;
    /**
     * Empty strings are the defaults for the A, B and F part fields, so a load without stored keys
     * yields "" rather than null.
     */
    private String _aPartOverride = "";
    private String _bPartColumnName = "";
    private String _cPartPathName = "PRECIP-INC";
    private String _fPartOverride = "";
    private boolean _overrideFPart = false;
    /**
     * Default interval of one hour in milliseconds.
     */
    private long _intervalInMs = 3600000L;
    private boolean _displayValidationEditor = false;
    private boolean _useDisplayTimeZoneForValidationEditor = false;
    private long _validationEditorRollupOffsetMs = 0L;
    private DssDataType _dataType = DssDataType.PER_CUM;
    private String _timeSeriesTextFile = null;
    private boolean _writeHyetFile = false;
    private boolean _appendToFile = false;
    /**
     * The fields from here down are never written to the node, so they start as null after every
     * construction.
     */
    private Long _startTime;
    private Long _endTime;
    private TimeZone _timeZoneForOutput;
    private String _units;

    public TimeSeriesSaveOptions(Preferences node) {
        _node = node;
        // Loading here makes the object reflect the stored values as soon as it exists. The field
        // initializers above must run first because they serve as the fallbacks.
        loadSettings();
    }

    @Override
    public void loadSettings() {
        // Each read falls back to the current field value. Calling loadSettings again after edits
        // therefore keeps the edited values for keys missing from the node, rather than restoring
        // the initial defaults.
        _writeHyetToScreen = _node.getBoolean(WRITEHYETTOSCREEN, _writeHyetToScreen);
        // Enum options are read with a null fallback and converted only when present; a stored
        // name that matches no constant makes Enum.valueOf throw IllegalArgumentException.
        String timeWindowTypeName = _node.get(TIMEWINDOWTYPE, null);
        if (timeWindowTypeName != null) {
            _timeWindowType = IMetVueConstants.HyetographOutputTimeWindowType.valueOf(timeWindowTypeName);
        }
        String hyetOutputFormatName = _node.get(HYETOUTPUTFORMAT, null);
        if (hyetOutputFormatName != null) {
            _hyetOutputFormat = OUTPUTFORMAT.valueOf(hyetOutputFormatName);
        }
        String hyetographSaveTypeName = _node.get(HYETOGRAPHSAVETYPE, null);
        if (hyetographSaveTypeName != null) {
            _hyetographSaveType = HyetographSaveType.valueOf(hyetographSaveTypeName);
        }
        // The DSS and text file paths default to null, and a missing key keeps them null.
        _timeSeriesDssFile = _node.get(TIMESERIESDSSFILE, _timeSeriesDssFile);
        _writeHyetDss = _node.getBoolean(WRITEHYETDSS, _writeHyetDss);
        _overrideAPart = _node.getBoolean(OVERRIDEAPART, _overrideAPart);
        _aPartOverride = _node.get(APARTOVERRIDE, _aPartOverride);
        _bPartColumnName = _node.get(BPARTCOLUMNNAME, _bPartColumnName);
        _cPartPathName = _node.get(CPARTPATHNAME, _cPartPathName);
        _fPartOverride = _node.get(FPARTOVERRIDE, _fPartOverride);
        _overrideFPart = _node.getBoolean(OVERRIDEFPART, _overrideFPart);
        _intervalInMs = _node.getLong(INTERVALINMS, _intervalInMs);
        _displayValidationEditor = _node.getBoolean(DISPLAYVALIDATIONEDITOR, _displayValidationEditor);
        _useDisplayTimeZoneForValidationEditor = _node.getBoolean(USEDISPLAYTIMEZONEFORVALIDATIONEDITOR, _useDisplayTimeZoneForValidationEditor);
        _validationEditorRollupOffsetMs = _node.getLong(VALIDATIONEDITORROLLUPOFFSETMS, _validationEditorRollupOffsetMs);
        String dataTypeName = _node.get(DATATYPE, null);
        if (dataTypeName != null) {
            _dataType = DssDataType.valueOf(dataTypeName);
        }
        _timeSeriesTextFile = _node.get(TIMESERIESTEXTFILE, _timeSeriesTextFile);
        _writeHyetFile = _node.getBoolean(WRITEHYETFILE, _writeHyetFile);
        _appendToFile = _node.getBoolean(APPENDTOFILE, _appendToFile);
    }

    @Override
    public void saveSettings() throws Exception {
        _node.putBoolean(WRITEHYETTOSCREEN, _writeHyetToScreen);
        // Enum fields are written by constant name, the form that loadSettings turns back into a
        // constant with valueOf.
        _node.put(TIMEWINDOWTYPE, _timeWindowType.name());
        _node.put(HYETOUTPUTFORMAT, _hyetOutputFormat.name());
        _node.put(HYETOGRAPHSAVETYPE, _hyetographSaveType.name());
        if (_timeSeriesDssFile == null) {
            _node.remove(TIMESERIESDSSFILE);
        } else {
            _node.put(TIMESERIESDSSFILE, _timeSeriesDssFile);
        }
        _node.putBoolean(WRITEHYETDSS, _writeHyetDss);
        _node.putBoolean(OVERRIDEAPART, _overrideAPart);
        if (_aPartOverride == null) {
            _node.remove(APARTOVERRIDE);
        } else {
            _node.put(APARTOVERRIDE, _aPartOverride);
        }
        if (_bPartColumnName == null) {
            _node.remove(BPARTCOLUMNNAME);
        } else {
            _node.put(BPARTCOLUMNNAME, _bPartColumnName);
        }
        if (_cPartPathName == null) {
            _node.remove(CPARTPATHNAME);
        } else {
            _node.put(CPARTPATHNAME, _cPartPathName);
        }
        if (_fPartOverride == null) {
            _node.remove(FPARTOVERRIDE);
        } else {
            _node.put(FPARTOVERRIDE, _fPartOverride);
        }
        _node.putBoolean(OVERRIDEFPART, _overrideFPart);
        _node.putLong(INTERVALINMS, _intervalInMs);
        _node.putBoolean(DISPLAYVALIDATIONEDITOR, _displayValidationEditor);
        _node.putBoolean(USEDISPLAYTIMEZONEFORVALIDATIONEDITOR, _useDisplayTimeZoneForValidationEditor);
        _node.putLong(VALIDATIONEDITORROLLUPOFFSETMS, _validationEditorRollupOffsetMs);
        // Written by name so that loadSettings can rebuild it with DssDataType.valueOf.
        _node.put(DATATYPE, _dataType.name());
        if (_timeSeriesTextFile == null) {
            _node.remove(TIMESERIESTEXTFILE);
        } else {
            _node.put(TIMESERIESTEXTFILE, _timeSeriesTextFile);
        }
        _node.putBoolean(WRITEHYETFILE, _writeHyetFile);
        _node.putBoolean(APPENDTOFILE, _appendToFile);
    }

    @Override
    public boolean setWriteHyetToScreen(boolean val) {
        // Objects.equals on boxed booleans compares values, so the result is true only when the
        // flag actually flips. The field is assigned either way.
        boolean changed = !Objects.equals(_writeHyetToScreen, val);
        _writeHyetToScreen = val;
        return changed;
    }

    @Override
    public boolean isWriteTimeSeriesToScreen() {
        return _writeHyetToScreen;
    }

    @Override
    public boolean setTimeSeriesOutputTimeWindowType(IMetVueConstants.HyetographOutputTimeWindowType val) {
        // Setting the same constant again returns false.
        boolean changed = !Objects.equals(_timeWindowType, val);
        _timeWindowType = val;
        return changed;
    }

    @Override
    public IMetVueConstants.HyetographOutputTimeWindowType getTimeSeriesOutputTimeWindowType() {
        return _timeWindowType;
    }

    /**
     * The start and end times are boxed Longs so that null can mean no time is set; they are never
     * persisted.
     */
    @Override
    public Long getStartTime() {
        return _startTime;
    }

    @Override
    public void setStartTime(Long val) {
        _startTime = val;
    }

    @Override
    public Long getEndTime() {
        return _endTime;
    }

    @Override
    public void setEndTime(Long val) {
        _endTime = val;
    }

    /**
     * The output time zone is held for this run only; saveSettings does not write it.
     */
    @Override
    public TimeZone getTimeZoneForOutput() {
        return _timeZoneForOutput;
    }

    @Override
    public void setTimeZoneForOutput(TimeZone val) {
        _timeZoneForOutput = val;
    }

    @Override
    public OUTPUTFORMAT getHyetOutputFormat() {
        return _hyetOutputFormat;
    }

    @Override
    public boolean setHyetOutputFormat(OUTPUTFORMAT val) {
        boolean changed = !Objects.equals(_hyetOutputFormat, val);
        _hyetOutputFormat = val;
        return changed;
    }

    @Override
    public HyetographSaveType getHyetographSaveType() {
        return _hyetographSaveType;
    }

    /**
     * Unlike most setters, this one does not report a change.
     */
    @Override
    public void setHyetographSaveType(HyetographSaveType val) {
        _hyetographSaveType = val;
    }

    @Override
    public String getTimeSeriesDssFile() {
        return _timeSeriesDssFile;
    }

    @Override
    public boolean setTimeSeriesDssFile(String val) {
        // Objects.equals handles null on either side: null against null gives no change, while
        // null against "" counts as a change.
        boolean changed = !Objects.equals(_timeSeriesDssFile, val);
        _timeSeriesDssFile = val;
        return changed;
    }

    @Override
    public boolean isWriteTimeSeriesToDss() {
        return _writeHyetDss;
    }

    @Override
    public boolean setWriteHyetDss(boolean val) {
        boolean changed = !Objects.equals(_writeHyetDss, val);
        _writeHyetDss = val;
        return changed;
    }

    @Override
    public boolean setOverrideAPartTimeSeries(boolean val) {
        boolean changed = !Objects.equals(_overrideAPart, val);
        _overrideAPart = val;
        return changed;
    }

    @Override
    public boolean setAPartTimeSeriesOverride(final String val) {
        // Uses the same change test as the other string setters; a null value later makes
        // saveSettings remove the key.
        boolean changed = !Objects.equals(_aPartOverride, val);
        _aPartOverride = val;
        return changed;
    }

    @Override
    public boolean setBPartTimeSeriesColumnName(final String val) {
        boolean changed = !Objects.equals(_bPartColumnName, val);
        _bPartColumnName = val;
        return changed;
    }

    @Override
    public boolean setCPartTimeSeriesPathName(final String val) {
        boolean changed = !Objects.equals(_cPartPathName, val);
        _cPartPathName = val;
        return changed;
    }

    @Override
    public boolean setFPartTimeSeriesOverride(final String val) {
        boolean changed = !Objects.equals(_fPartOverride, val);
        _fPartOverride = val;
        return changed;
    }

    @Override
    public boolean setTimeSeriesIntervalInMs(final long val) {
        // The long is boxed for Objects.equals, which still compares the numeric values, so
        // 3600000 against 3600000 gives no change.
        boolean changed = !Objects.equals(_intervalInMs, val);
        _intervalInMs = val;
        return changed;
    }

    @Override
    public boolean setDisplayValidationEditor(final boolean val) {
        boolean changed = !Objects.equals(_displayValidationEditor, val);
        _displayValidationEditor = val;
        return changed;
    }

    /**
     * Written on the next save, but no change is reported to the caller.
     */
    @Override
    public void setUseDisplayTimeZoneForValidationEditor(final boolean val) {
        _useDisplayTimeZoneForValidationEditor = val;
    }

    @Override
    public boolean setOverrideFPartTimeSeries(boolean val) {
        boolean changed = !Objects.equals(_overrideFPart, val);
        _overrideFPart = val;
        return changed;
    }

    @Override
    public void setTimeSeriesDataType(final DssDataType val) {
        _dataType = val;
    }

    @Override
    public long getTimeSeriesIntervalInMs() {
        return _intervalInMs;
    }

    @Override
    public String getTimeSeriesTextFile() {
        return _timeSeriesTextFile;
    }

    @Override
    public boolean setTimeSeriesTextFile(String val) {
        // A change from one text file path to another, or to null, returns true; a null path is
        // removed from the node on save.
        boolean changed = !Objects.equals(_timeSeriesTextFile, val);
        _timeSeriesTextFile = val;
        return changed;
    }

    @Override
    public boolean isWriteTimeSeriesToFile() {
        return _writeHyetFile;
    }

    @Override
    public boolean setWriteHyetFile(boolean val) {
        // Decides whether output goes to the text file; stored under its own key on save.
        boolean changed = !Objects.equals(_writeHyetFile, val);
        _writeHyetFile = val;
        return changed;
    }

    @Override
    public boolean setAppendTimeSeriesToFile(final boolean val) {
        boolean changed = !Objects.equals(_appendToFile, val);
        _appendToFile = val;
        return changed;
    }

    @Override
    public boolean isAppendHyetToFile() {
        return _appendToFile;
    }

    @Override
    public boolean isOverrideAPartTimeSeries() {
        return _overrideAPart;
    }

    @Override
    public boolean isOverrideFPartTimeSeries() {
        return _overrideFPart;
    }

    @Override
    public String getAPartTimeSeriesOverride() {
        return _aPartOverride;
    }

    @Override
    public String getBPartTimeSeriesColumnName() {
        return _bPartColumnName;
    }

    @Override
    public String getCPartTimeSeriesPathName() {
        return _cPartPathName;
    }

    @Override
    public String getFPartTimeSeriesOverride() {
        return _fPartOverride;
    }

    @Override
    public boolean isDisplayValidationEditor() {
        return _displayValidationEditor;
    }

    @Override
    public boolean getUseDisplayTimeZoneForValidationEditor() {
        return _useDisplayTimeZoneForValidationEditor;
    }

    /**
     * Persisted under its own key but, like the other void setters, gives no change result.
     */
    @Override
    public void setValidationEditorRollupOffsetMs(long val) {
        _validationEditorRollupOffsetMs = val;
    }

    @Override
    public long getValidationEditorRollupOffsetMs() {
        return _validationEditorRollupOffsetMs;
    }

    @Override
    public DssDataType getTimeSeriesDataType() {
        return _dataType;
    }

    /**
     * The units are held only in this field; loadSettings and saveSettings never touch them.
     */
    @Override
    public void setTimeSeriesUnits_volatile(String val) {
        _units = val;
    }

    @Override
    public String getTimeSeriesUnits_volatile() {
        return _units;
    }
}
