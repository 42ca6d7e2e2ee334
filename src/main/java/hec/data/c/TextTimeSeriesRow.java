/*
 * Declares a time-stamped text row with an entry date, a date key and a typed copy.
 */
package hec.data.c;

import java.util.Date;

public interface TextTimeSeriesRow {
	
	<Y extends TextTimeSeriesRow> Y copy();
	
	public Date getDateTime();
	
	public Date getDataEntryDate();
	
	public DateKey getDateDateKey();
	
}
