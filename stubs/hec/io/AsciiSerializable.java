// Stand-in for hec.io.AsciiSerializable of the outside data library: objects written and read field by field as text.
package hec.io;

import java.lang.reflect.Field;

/** Gives and takes the values of its fields for AsciiSerializer and AsciiDeserializer. */
public interface AsciiSerializable {
	/** The field's value, or null when it can't be read. */
	Object getFieldObject(Field field);

	/** @return false when the value could not be set */
	boolean setFieldObject(Field field, Object value);
}
