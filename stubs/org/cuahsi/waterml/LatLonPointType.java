// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): a latitude and longitude point.
package org.cuahsi.waterml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LatLonPointType")
public class LatLonPointType extends GeogLocationType {
	protected double latitude;
	protected double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
