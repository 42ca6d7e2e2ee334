// Stand-in for hec.heclib.util.HecTimeArray of the outside data library: an array of times.
package hec.heclib.util;

public class HecTimeArray implements java.io.Serializable {
	private final HecTime[] _times;

	public HecTimeArray(HecTime... times) {
		_times = times;
	}

	public HecTime element(int index) {
		return _times[index];
	}
}
