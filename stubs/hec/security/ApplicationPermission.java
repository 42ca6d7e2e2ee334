// Stand-in for hec.security.ApplicationPermission of the outside HEC client/server library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * A named permission with its level.
 */
public class ApplicationPermission implements Serializable
{
}
