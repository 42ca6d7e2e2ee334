// Stand-in for hec.heclib.util.Heclib of the outside data library: queries on the record library.
package hec.heclib.util;

public class Heclib {
	/** The stand-in store's version, a plain file of serialized records (see hec.heclib.dss.HecDataManager). */
	private static final String VERSION = "7-stand-in";

	/**
	 * Answers "VERS" with the library version (its major number in number[0]); other queries get
	 * an empty string and 0.
	 */
	public static void zquery(String parameter, stringContainer answer, int[] number) {
		// Fixed answer; the real library queries its native DSS code.
		if ("VERS".equalsIgnoreCase(parameter)) {
			answer.string = VERSION;
			number[0] = 7;
		} else {
			answer.string = "";
			number[0] = 0;
		}
	}
}
