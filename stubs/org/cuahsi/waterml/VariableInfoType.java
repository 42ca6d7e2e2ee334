// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): a variable: codes, name, description, unit, options.
package org.cuahsi.waterml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableInfoType")
public class VariableInfoType {
	/**
	 * Elements of the full variable that are not bound here, such as noDataValue and timeScale,
	 * are dropped on unmarshal.
	 */
	protected List<VariableCode> variableCode;
	protected String variableName;
	protected String variableDescription;
	protected UnitsType unit;
	protected Options options;

	public List<VariableCode> getVariableCode() {
		if (variableCode == null) {
			variableCode = new ArrayList<VariableCode>();
		}
		return variableCode;
	}

	public String getVariableName() {
		return variableName;
	}

	public String getVariableDescription() {
		return variableDescription;
	}

	public UnitsType getUnit() {
		return unit;
	}

	public Options getOptions() {
		return options;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class VariableCode {
		@XmlValue
		protected String value;

		public String getValue() {
			return value;
		}
	}
}
