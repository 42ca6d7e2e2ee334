// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): the response of a values query.
package org.cuahsi.waterml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeSeriesResponseType")
public class TimeSeriesResponseType {
	/**
	 * The query, kept as read. Being an element reference, it also makes a context made for this
	 * class load the package's ObjectFactory, which declares the root element.
	 */
	@XmlElementRef(name = "queryInfo", namespace = "http://www.cuahsi.org/waterML/1.1/", type = JAXBElement.class, required = false)
	protected JAXBElement<Object> queryInfo;
	protected List<TimeSeriesType> timeSeries;

	/**
	 * Gives the raw element, not the typed query object of the full binding.
	 */
	public JAXBElement<Object> getQueryInfo() {
		return queryInfo;
	}

	public List<TimeSeriesType> getTimeSeries() {
		if (timeSeries == null) {
			timeSeries = new ArrayList<TimeSeriesType>();
		}
		return timeSeries;
	}
}
