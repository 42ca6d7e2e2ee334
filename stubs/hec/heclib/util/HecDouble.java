// Stand-in for hec.heclib.util.HecDouble of the outside data library: a double value read from text, with its precision.
package hec.heclib.util;

public class HecDouble implements java.io.Serializable {
	private double _value;
	private boolean _defined;
	private int _precision = -1;

	/** Reads the number; an unreadable text leaves the value undefined. */
	public HecDouble(String text) {
		if (text == null) {
			return;
		}
		String t = text.trim();
		try {
			_value = Double.parseDouble(t);
			_defined = true;
		} catch (NumberFormatException e) {
			return;
		}
		int dot = t.indexOf('.');
		if (dot < 0) {
			_precision = 0;
		} else {
			int end = dot + 1;
			while (end < t.length() && Character.isDigit(t.charAt(end))) {
				end++;
			}
			_precision = end - dot - 1;
		}
	}

	public boolean isDefined() {
		return _defined;
	}

	/** The number of decimals written, -1 when undefined. */
	public int precision() {
		return _precision;
	}
}
