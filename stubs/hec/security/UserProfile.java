// Stand-in for hec.security.UserProfile of the outside HEC client/server library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * The result of a login: who the user is, the key of the login and the user's permissions.
 */
public class UserProfile implements Serializable
{
}
