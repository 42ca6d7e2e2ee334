// Stand-in for hec.io.TextContainer of the outside data library: a text record.
package hec.io;

public class TextContainer extends DataContainer {
	public String text;
}
