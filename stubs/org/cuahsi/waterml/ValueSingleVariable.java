// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): one value with its time and qualifier codes.
package org.cuahsi.waterml;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Binds only qualifiers and dateTime; other schema attributes, such as methodCode, are dropped on
 * unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueSingleVariable")
public class ValueSingleVariable {
	@XmlValue
	protected BigDecimal value;
	@XmlAttribute
	protected String qualifiers;
	@XmlAttribute
	protected XMLGregorianCalendar dateTime;

	public BigDecimal getValue() {
		return value;
	}

	public String getQualifiers() {
		return qualifiers;
	}

	public XMLGregorianCalendar getDateTime() {
		return dateTime;
	}
}
