// Stand-in for hec.heclib.util.intContainer of the outside data library: a mutable int holder.
package hec.heclib.util;

public class intContainer implements java.io.Serializable {
	public int value;

	public intContainer() {
	}

	public intContainer(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof intContainer && ((intContainer) obj).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
