/*
 * Keeps the start dates of a seasonal interval's periods and adds them to the XML that
 * ReportInterval reads and writes. The base class handles its own part first, then each date is a
 * "Date" child with a "Value" attribute, in list order.
 */
package hec.rss.model;

import java.util.ArrayList;
import java.util.List;
import org.jdom.Element;

/**
 * A seasonal report interval: the dates of the year (e.g. "01Mar") that start its periods.
 * Stored as a ReportInterval element with one "Date" child per date.
 */
public class SeasonalReportInterval extends ReportInterval {

	public static final String ROOT_NODE_NAME = "SeasonalReportInterval";

	private List<String> _dates = new ArrayList<String>();

	/**
	 * Copies only the name and description; the date list starts empty.
	 */
	public SeasonalReportInterval(ReportInterval interval) {
		super(interval.getName(), SEASONAL);
		setDescription(interval.getDescription());
	}

	public List<String> getDates() {
		return _dates;
	}

	public void setDates(List<String> dates) {
		// Takes a copy, so later changes to the caller's list do not reach this interval.
		_dates = new ArrayList<String>(dates);
	}

	@Override
	public boolean loadData(Element e) {
		if (!super.loadData(e))
			return false;
		// Cleared first so loading replaces any dates already held instead of appending.
		_dates.clear();
		for (Object o : e.getChildren("Date"))
			_dates.add(((Element) o).getAttributeValue("Value"));
		return true;
	}

	@Override
	public boolean storeData(Element e) {
		if (!super.storeData(e))
			return false;
		for (String date : _dates) {
			Element d = new Element("Date");
			d.setAttribute("Value", date);
			e.addContent(d);
		}
		return true;
	}
}
