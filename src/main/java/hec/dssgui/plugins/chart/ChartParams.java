package hec.dssgui.plugins.chart;

/**
This is a class to define the chart parameters
*/
public class ChartParams {

/**
static	index of chart
*/
static public int index;
/**
static	PIE type value
*/
static public final int PIE = 1;
/**
static	BAR type value
*/
static public final int BAR = 2;
/**
static	HISTOGRAM type value
*/
static public final int HISTOGRAM = 3;
/**
static	2D type value
*/
static public final int D2 = 10;
/**
static	3D type value
*/
static public final int D3 = 11;
/**
static	BY_NAME sort value
*/
static public final int BY_NAME = 12;
/**
static	BY_VALUE sort value
*/
static public final int BY_VALUE = 13;
/**
static	UNSORTED sort value
*/
static public final int UNSORTED = 14;
/**
static	ASCENDING sort value
*/
static public final int ASCENDING = 15;
/**
static	DESCENDING sort value
*/
static public final int DESCENDING = 16;
/**
static	VERBOSE debug value
*/
static public final boolean VERBOSE = true;

/**
 * Creates a new instance of ChartParams
 */
public ChartParams() {
}

}
