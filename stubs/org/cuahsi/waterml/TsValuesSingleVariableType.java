// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): one set of values with its qualifiers and methods.
package org.cuahsi.waterml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Its source and qualityControlLevel elements are not bound here and are dropped on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TsValuesSingleVariableType")
public class TsValuesSingleVariableType {
	protected List<ValueSingleVariable> value;
	protected List<QualifierType> qualifier;
	protected List<MethodType> method;

	public List<ValueSingleVariable> getValue() {
		if (value == null) {
			value = new ArrayList<ValueSingleVariable>();
		}
		return value;
	}

	public List<QualifierType> getQualifier() {
		if (qualifier == null) {
			qualifier = new ArrayList<QualifierType>();
		}
		return qualifier;
	}

	public List<MethodType> getMethod() {
		if (method == null) {
			method = new ArrayList<MethodType>();
		}
		return method;
	}
}
