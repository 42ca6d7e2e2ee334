/*
 * Wraps the list of field values read for one record and returns an empty field, rather than
 * failing, for any index outside that list.
 */
package hec.map.aishape;

import java.util.List;

/**
 * The attribute row of one shape.
 */
public class AiShapeAttribute implements java.io.Serializable
{
	private final List<Field> _fields;

	public AiShapeAttribute(List<Field> fields)
	{
		_fields = fields;
	}

	/** the field at the index, or an empty field when the row is shorter */
	public Field getField(int index)
	{
		return index >= 0 && index < _fields.size() ? _fields.get(index) : new Field("",null,0);
	}
}
