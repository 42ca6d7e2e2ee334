/*
 * Four choices: all data, or only time series, ratings or levels.
 */
package hec.cwmsVue;

public enum CwmsVueBrowseDataType
{
	ALL, TIMESERIES, RATING, LEVEL
}
