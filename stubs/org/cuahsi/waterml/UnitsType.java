// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): a unit: name, abbreviation, code.
package org.cuahsi.waterml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnitsType")
public class UnitsType {
	protected String unitName;
	protected String unitAbbreviation;
	protected String unitCode;

	public String getUnitName() {
		return unitName;
	}

	public String getUnitAbbreviation() {
		return unitAbbreviation;
	}

	public String getUnitCode() {
		return unitCode;
	}
}
