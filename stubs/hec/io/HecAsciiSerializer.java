// Stand-in for hec.io.HecAsciiSerializer of the outside data library: writes an object's fields as text (the format of AsciiSerializer).
package hec.io;

import java.io.BufferedWriter;

public class HecAsciiSerializer extends AsciiSerializer {
	public HecAsciiSerializer(BufferedWriter writer) {
		super(writer);
	}
}
