// Stand-in for hec.security.ApplicationPermissionCollection of the outside HEC client/server library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * The permissions of one user type.
 */
public class ApplicationPermissionCollection implements Serializable
{
}
