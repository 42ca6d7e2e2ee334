// Stand-in for hec.io.ArrayContainer of the outside data library: arrays of times and values read from a record.
package hec.io;

/** numberValues values and times (minutes on the HecTime clock), numberRead of them read. */
public class ArrayContainer implements java.io.Serializable {
	public double[] dataArray;
	public int[] timeArray;
	public int numberValues;
	public int numberRead;
	private String _units;
	private String _type;

	public void setUnits(String units) {
		_units = units;
	}

	public void setType(String type) {
		_type = type;
	}
}
