// Stand-in for hec.heclib.dss.HecDSSUtilities of the outside data library: record file utilities (on the stand-in store of HecDataManager).
package hec.heclib.dss;

/**
 * Declares nothing of its own in this stub, so it has only HecDataManager's members, unlike the
 * library's class, which adds record file utilities of its own.
 */
public class HecDSSUtilities extends HecDataManager {
}
