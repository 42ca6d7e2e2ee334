// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): the options of a variable.
package org.cuahsi.waterml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Options {
	protected List<Option> option;

	public List<Option> getOption() {
		if (option == null) {
			option = new ArrayList<Option>();
		}
		return option;
	}
}
