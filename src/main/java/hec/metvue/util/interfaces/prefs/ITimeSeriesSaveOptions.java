/*
 * Options for saving time series (hyetographs), read and written as a group. They cover whether
 * output goes to the screen, a DSS file or a text file, the time window type with its start and
 * end times, and the output time zone and format. They also hold overrides for DSS pathname parts,
 * the interval in milliseconds, the data type and units, and validation editor settings.
 * saveSettings persists the values and may throw; loadSettings restores them.
 */
package hec.metvue.util.interfaces.prefs;

import hec.heclib.dss.DssDataType;
import hec.metvue.client.interfaces.IMetVueConstants;

import java.util.TimeZone;

public interface ITimeSeriesSaveOptions {

  boolean setWriteHyetToScreen(boolean writeHyetToScreen);

  boolean isWriteTimeSeriesToScreen();

  boolean setTimeSeriesOutputTimeWindowType(IMetVueConstants.HyetographOutputTimeWindowType val);

  IMetVueConstants.HyetographOutputTimeWindowType getTimeSeriesOutputTimeWindowType();

  /**
   * Start and end are boxed Long values, so a caller that unboxes a returned null into a long gets
   * a NullPointerException.
   */
  Long getStartTime();

  void setStartTime(Long startTime);

  Long getEndTime();

  void setEndTime(Long endTime);

  TimeZone getTimeZoneForOutput();

  void setTimeZoneForOutput(TimeZone tz);

  ITimeSeriesSaveOptions.OUTPUTFORMAT getHyetOutputFormat();

  boolean setHyetOutputFormat(ITimeSeriesSaveOptions.OUTPUTFORMAT outputformat);

  ITimeSeriesSaveOptions.HyetographSaveType getHyetographSaveType();

  void setHyetographSaveType(ITimeSeriesSaveOptions.HyetographSaveType hyetographSaveType);

  String getTimeSeriesDssFile();

  boolean setTimeSeriesDssFile(String file);

  boolean isWriteTimeSeriesToDss();

  boolean setWriteHyetDss(boolean writeHyetDss);

  /**
   * The A and F pathname parts each have an on/off flag alongside the override text, while the B
   * and C parts are set by value with no flag.
   */
  boolean setOverrideAPartTimeSeries(boolean overrideAPartTimeSeries);

  boolean setAPartTimeSeriesOverride(final String val);

  boolean setBPartTimeSeriesColumnName(final String val);

  boolean setCPartTimeSeriesPathName(final String val);

  boolean setFPartTimeSeriesOverride(final String val);

  /**
   * The interval is a millisecond count held in a long, like the validation editor rollup offset.
   */
  boolean setTimeSeriesIntervalInMs(final long val);

  boolean setDisplayValidationEditor(final boolean displayValidationEditor);

  void setUseDisplayTimeZoneForValidationEditor(final boolean useDisplayTimeZoneForValidationEditor);

  boolean setOverrideFPartTimeSeries(boolean overrideFPartTimeSeries);

  void setTimeSeriesDataType(final DssDataType val);

  long getTimeSeriesIntervalInMs();

  String getTimeSeriesTextFile();

  boolean setTimeSeriesTextFile(String filename);

  boolean isWriteTimeSeriesToFile();

  boolean setWriteHyetFile(boolean writeHyetFile);

  boolean setAppendTimeSeriesToFile(final boolean val);

  boolean isAppendHyetToFile();

  boolean isOverrideAPartTimeSeries();

  boolean isOverrideFPartTimeSeries();

  String getAPartTimeSeriesOverride();

  String getBPartTimeSeriesColumnName();

  String getCPartTimeSeriesPathName();

  String getFPartTimeSeriesOverride();

  boolean isDisplayValidationEditor();

  boolean getUseDisplayTimeZoneForValidationEditor();

  void setValidationEditorRollupOffsetMs(long validationEditorRollupOffsetMs);

  long getValidationEditorRollupOffsetMs();

  DssDataType getTimeSeriesDataType();

  void setTimeSeriesUnits_volatile(String units);

  String getTimeSeriesUnits_volatile();

  void saveSettings() throws Exception;

  void loadSettings();

  /**
   * The constants are lower-case, so their name() strings are lower-case as well.
   */
  public enum OUTPUTFORMAT {

    tabular,

    shef,

    legacy_forecast,

    csv,

    csv_alt1,

  }

  /** The area a basin-average depth is taken over */
  public enum HyetographSaveType {
    DepthFromIntersectedArea, DepthFromTotalArea
  }
}
