/*
 * Holds one trimmed attribute value with its column descriptor and record number. Equality and
 * hashing use only the value, so the descriptor and record number never affect map lookups.
 */
package hec.map.aishape;

/**
 * One attribute value of a shape record. Fields are equal when their values are, so a value
 * can key the drawing attributes of all shapes that share it.
 */
public class Field implements java.io.Serializable
{
	private final String _value;
	private final AiShapeFieldDescriptor _descriptor;
	private final int _recordNumber;

	public Field(String value,AiShapeFieldDescriptor descriptor,int recordNumber)
	{
		// Trimming drops dbf padding, so "Main  " equals "Main". A null value becomes the empty
		// string.
		_value = value == null ? "" : value.trim();
		_descriptor = descriptor;
		_recordNumber = recordNumber;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof Field && _value.equals(((Field)obj)._value);
	}

	public int hashCode()
	{
		return _value.hashCode();
	}

	public String toString()
	{
		return _value;
	}
}
