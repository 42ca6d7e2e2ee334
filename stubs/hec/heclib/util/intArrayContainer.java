// Stand-in for hec.heclib.util.intArrayContainer of the outside data library: a mutable int[] holder.
package hec.heclib.util;

public class intArrayContainer implements java.io.Serializable {
	public int[] array;

	/** Sets a new array of the size, keeping the values that fit. */
	public void setSize(int size) {
		int[] a = new int[size];
		if (array != null) {
			System.arraycopy(array, 0, a, 0, Math.min(size, array.length));
		}
		array = a;
	}
}
