// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): one option of a variable (e.g. the statistic).
package org.cuahsi.waterml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Option {
	@XmlValue
	protected String value;
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String optionCode;

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getOptionCode() {
		return optionCode;
	}
}
