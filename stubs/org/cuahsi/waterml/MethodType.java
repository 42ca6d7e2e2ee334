// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): a method: its description.
package org.cuahsi.waterml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MethodType")
public class MethodType {
	protected String methodDescription;

	public String getMethodDescription() {
		return methodDescription;
	}
}
