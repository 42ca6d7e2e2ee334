// Stand-in for cwms.coop.fileSync.util.FileDifferences of the outside cooperating-daemon library (not served by any registry).
package cwms.coop.fileSync.util;

import java.io.Serializable;

/**
 * The differences between the files of two machines.
 */
public class FileDifferences implements Serializable
{
}
