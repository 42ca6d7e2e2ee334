// Stand-in for hec.io.DataContainer of the outside data library: the base of the record containers.
package hec.io;

/** A record read from or written to a record file: its pathname (fullName) and file name. */
public class DataContainer implements java.io.Serializable, Cloneable {
	public String fullName;
	public String fileName;
	public String watershed;
	public String location;
	public String version;
	public boolean modified;

	/** The record's file and pathname, for messages. */
	public String getAsString() {
		return (fileName == null ? "" : fileName + " ") + fullName;
	}

	/** Copies the public fields the two records share into the other, arrays as copies. */
	protected void copyInto(DataContainer dc) {
		DataContainer c = clone();
		for (java.lang.reflect.Field f : dc.getClass().getFields()) {
			if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getDeclaringClass().isInstance(this)) {
				try {
					f.set(dc, f.get(c));
				} catch (IllegalAccessException e) {
					throw new InternalError(e);
				}
			}
		}
	}

	@Override
	public DataContainer clone() {
		try {
			return (DataContainer) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
