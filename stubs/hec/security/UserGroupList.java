// Stand-in for hec.security.UserGroupList of the outside HEC client/server library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * The groups a user belongs to.
 */
public class UserGroupList implements Serializable
{
}
