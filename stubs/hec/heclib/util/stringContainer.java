// Stand-in for hec.heclib.util.stringContainer of the outside data library: a mutable String holder.
package hec.heclib.util;

public class stringContainer implements java.io.Serializable {
	public String string;
}
