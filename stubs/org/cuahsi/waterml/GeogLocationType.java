// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): the base of a geographic location (a point, given by xsi:type).
package org.cuahsi.waterml;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "GeogLocationType")
@XmlSeeAlso({LatLonPointType.class})
public class GeogLocationType {
}
