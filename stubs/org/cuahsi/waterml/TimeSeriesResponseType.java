// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): the response of a values query.
package org.cuahsi.waterml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeSeriesResponseType")
public class TimeSeriesResponseType {
	/** The query, kept as read (an XML element). */
	protected Object queryInfo;
	protected List<TimeSeriesType> timeSeries;

	public Object getQueryInfo() {
		return queryInfo;
	}

	public List<TimeSeriesType> getTimeSeries() {
		if (timeSeries == null) {
			timeSeries = new ArrayList<TimeSeriesType>();
		}
		return timeSeries;
	}
}
