/*
 * A plain holder with package access; its strings start empty rather than null, and its shifts
 * start at zero.
 */
package hec.rss.client.datum;

/**
 * One row of the datum table: a location and its datum settings as shown.
 */
class VerticalDatumRow
{
	String locationName = "";
	String locationTypeName = "";
	String datumType = "";
	double ngvdShiftToNavd88;
	String localName = "";
	double localShiftToNavd88;
}
