// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): the root element declaration.
package org.cuahsi.waterml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/** Declares the root element, so that a document unmarshals to a JAXBElement of its response. */
@XmlRegistry
public class ObjectFactory {
	private static final QName TIME_SERIES_RESPONSE = new QName("http://www.cuahsi.org/waterML/1.1/", "timeSeriesResponse");

	@XmlElementDecl(namespace = "http://www.cuahsi.org/waterML/1.1/", name = "timeSeriesResponse")
	public JAXBElement<TimeSeriesResponseType> createTimeSeriesResponse(TimeSeriesResponseType value) {
		return new JAXBElement<TimeSeriesResponseType>(TIME_SERIES_RESPONSE, TimeSeriesResponseType.class, value);
	}
}
