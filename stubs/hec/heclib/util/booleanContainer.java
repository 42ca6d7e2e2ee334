// Stand-in for hec.heclib.util.booleanContainer of the outside data library: a mutable boolean holder.
package hec.heclib.util;

public class booleanContainer implements java.io.Serializable {
	public boolean value;
}
