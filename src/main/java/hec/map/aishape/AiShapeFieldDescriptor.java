/*
 * Describes one attribute column. readAttributes uses its length as the column's byte width in
 * every record, and toString yields the name so a descriptor can head a table column.
 */
package hec.map.aishape;

/**
 * A column of a shapefile's attribute (.dbf) table: name, type letter (C, N, F, L, D), width and
 * decimal places.
 */
public class AiShapeFieldDescriptor implements java.io.Serializable
{
	private final String _name;
	private final char _type;
	private final int _length;
	private final int _decimals;

	public AiShapeFieldDescriptor(String name,char type,int length,int decimals)
	{
		_name = name;
		_type = type;
		_length = length;
		_decimals = decimals;
	}

	public int getLength()
	{
		return _length;
	}

	public String toString()
	{
		return _name;
	}
}
