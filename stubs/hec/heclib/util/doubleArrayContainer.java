// Stand-in for hec.heclib.util.doubleArrayContainer of the outside data library: a mutable double[] holder.
package hec.heclib.util;

public class doubleArrayContainer implements java.io.Serializable {
	public double[] array;

	/** Sets a new array of the size, keeping the values that fit. */
	public void setSize(int size) {
		double[] a = new double[size];
		if (array != null) {
			System.arraycopy(array, 0, a, 0, Math.min(size, array.length));
		}
		array = a;
	}
}
