// Stand-in for cwms.coop.fileSync.util.CommandResults of the outside cooperating-daemon library (not served by any registry).
package cwms.coop.fileSync.util;

import java.io.Serializable;

/**
 * The results of a file-sync command.
 */
public class CommandResults implements Serializable
{
}
