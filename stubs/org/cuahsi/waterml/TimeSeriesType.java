// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): one time series: its source, variable and value sets.
package org.cuahsi.waterml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeSeriesType")
public class TimeSeriesType {
	protected SourceInfoType sourceInfo;
	protected VariableInfoType variable;
	protected List<TsValuesSingleVariableType> values;

	public SourceInfoType getSourceInfo() {
		return sourceInfo;
	}

	public VariableInfoType getVariable() {
		return variable;
	}

	public List<TsValuesSingleVariableType> getValues() {
		if (values == null) {
			values = new ArrayList<TsValuesSingleVariableType>();
		}
		return values;
	}
}
