// Stand-in for hec.heclib.util.doubleContainer of the outside data library: a mutable double holder.
package hec.heclib.util;

public class doubleContainer implements java.io.Serializable {
	public double value;

	public doubleContainer() {
	}

	public doubleContainer(double value) {
		this.value = value;
	}
}
