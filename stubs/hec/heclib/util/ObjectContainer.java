// Stand-in for hec.heclib.util.ObjectContainer of the outside data library: a mutable Object holder.
package hec.heclib.util;

public class ObjectContainer implements java.io.Serializable {
	public Object object;
}
