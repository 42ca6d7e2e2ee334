// Stand-in for hec.security.HecSecurityManager of the outside HEC security library (not served by any registry).
package hec.security;

/**
 * Answers the level of access (4 is full) that permissions grant. A program's own manager holds
 * no permissions from a login server and so allows every module.
 */
public class HecSecurityManager
{
	public static final int FULL_ACCESS = 4;
	private static final HecSecurityManager INSTANCE = new HecSecurityManager();

	public static HecSecurityManager getSecurityManager()
	{
		return INSTANCE;
	}

	/**
	 * The highest level that any of the collections grants for the permission's name, at most
	 * the level the permission asks for.
	 */
	public static int checkPermission(ApplicationPermission permission, ApplicationPermissionCollection[] collections)
	{
		int level = 0;
		if (collections != null)
		{
			for (ApplicationPermissionCollection collection : collections)
			{
				if (collection != null)
				{
					level = Math.max(level, collection.getLevel(permission.getName()));
				}
			}
		}
		return Math.min(level, permission.getLevel());
	}

	/**
	 * The level granted for the action of a module.
	 */
	public int checkPermission(String module, String action)
	{
		return FULL_ACCESS;
	}
}
