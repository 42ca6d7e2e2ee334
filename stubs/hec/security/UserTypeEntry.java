// Stand-in for hec.security.UserTypeEntry of the outside HEC client/server library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * A user type with its permissions.
 */
public class UserTypeEntry implements Serializable
{
}
