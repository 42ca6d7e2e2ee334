// Stand-in for hec.lang.Action of the outside HEC library (not served by any registry).
package hec.lang;

import java.io.Serializable;

/**
 * An action that a server posts to its clients.
 */
public class Action implements Serializable
{
}
