// Stand-in for hec.security.UserGroupList of the outside HEC security library (not served by any registry).
package hec.security;

import java.util.ArrayList;

/**
 * The names of the groups a user belongs to.
 */
public class UserGroupList extends ArrayList<String>
{
	private static final long serialVersionUID = 1L;
}
