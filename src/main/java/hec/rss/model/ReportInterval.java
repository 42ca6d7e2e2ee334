/*
 * Names a report interval by a type string and reads or writes its type, name and description as
 * attributes of an XML element.
 */
package hec.rss.model;

import hec.lang.NamedType;

import org.jdom.Element;

public class ReportInterval extends NamedType implements ReportIntervalInfc {
	public static String SEASONAL = "Seasonal";

	private String _type;
	/**
	 * Kept apart from NamedType's name; setName and getName are overridden to use this field.
	 */
	private String _name;

	public ReportInterval() {
	}
	
	public ReportInterval(String name, String t) {
		_type = t;
		_name = name;
	}

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		_type = type;
	}

	public boolean loadData(Element e) {
		if (e == null) {
			return false;
		}
		setType( e.getAttributeValue( "Type", "Seasonal" ));
		setName( e.getAttributeValue( "Name", "" ));
		// A missing Desc attribute keeps the current description; storeData writes only Type and
		// Name.
		setDescription( e.getAttributeValue( "Desc", getDescription()));
		return true;
	}

	public boolean storeData(Element e) {
		if (e == null) {
			return false;
		}
		// String.valueOf writes "null" for an unset type or name.
		e.setAttribute("Type", String.valueOf(_type));
		e.setAttribute("Name", String.valueOf(_name));
		return true;
	}

	@Override
	public void setName(String name)
	{
		_name = name;
	}
	
	@Override
	public String getName()
	{
		return _name;
	}
}
