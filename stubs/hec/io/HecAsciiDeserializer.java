// Stand-in for hec.io.HecAsciiDeserializer of the outside data library: reads the text of HecAsciiSerializer into an object.
package hec.io;

import java.io.BufferedReader;

public class HecAsciiDeserializer extends AsciiDeserializer {
	public HecAsciiDeserializer(BufferedReader reader) {
		super(reader);
	}
}
