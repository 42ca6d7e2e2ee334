package hec.metvue.util.interfaces.prefs;

/**
 * These are the text formats a time series can be written in.
 */
public enum ITimeSeriesSaveOptions$OUTPUTFORMAT {

  tabular,

  shef,

  legacy_forecast,

  csv,

  csv_alt1,

}
