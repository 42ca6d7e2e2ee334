// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): the root element declaration.
package org.cuahsi.waterml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/** Declares the root element, so that a document unmarshals to a JAXBElement of its response, and the query element. */
@XmlRegistry
public class ObjectFactory {
	/**
	 * Unlike the generated factory of the full binding, this one has no methods that create the
	 * types themselves, such as createTimeSeriesType.
	 */
	private static final QName TIME_SERIES_RESPONSE = new QName("http://www.cuahsi.org/waterML/1.1/", "timeSeriesResponse");
	private static final QName QUERY_INFO = new QName("http://www.cuahsi.org/waterML/1.1/", "queryInfo");

	@XmlElementDecl(namespace = "http://www.cuahsi.org/waterML/1.1/", name = "timeSeriesResponse")
	public JAXBElement<TimeSeriesResponseType> createTimeSeriesResponse(TimeSeriesResponseType value) {
		return new JAXBElement<TimeSeriesResponseType>(TIME_SERIES_RESPONSE, TimeSeriesResponseType.class, value);
	}

	@XmlElementDecl(namespace = "http://www.cuahsi.org/waterML/1.1/", name = "queryInfo")
	public JAXBElement<Object> createQueryInfo(Object value) {
		return new JAXBElement<Object>(QUERY_INFO, Object.class, value);
	}
}
