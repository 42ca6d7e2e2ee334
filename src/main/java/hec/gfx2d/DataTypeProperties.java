/*
 * Header for a data type's settings when properties are written; a subclass can add its own
 * Key:Value lines after it.
 */
package hec.gfx2d;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Settings of a data type beyond its line styles. Written after an indent from
 * PropertiesSerializer.
 */
public class DataTypeProperties
{
	public DataTypeProperties()
	{
	}

	/** writes the settings as "Key:Value" lines; this base has none */
	public void writeProperties(BufferedWriter writer) throws IOException
	{
		// The header names the runtime class, so a subclass instance writes its own class name
		// here.
		writer.write(PropertiesSerializer.getIndent() + "DataTypeProperties:" + getClass().getName());
		writer.newLine();
	}
}
