// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): a qualifier: code and description.
package org.cuahsi.waterml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QualifierType")
public class QualifierType {
	protected String qualifierCode;
	protected String qualifierDescription;

	public String getQualifierCode() {
		return qualifierCode;
	}

	public String getQualifierDescription() {
		return qualifierDescription;
	}
}
