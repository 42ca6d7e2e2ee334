// Stand-in for hec.security.SecurityManagerLocator of the outside HEC security library (not served by any registry).
package hec.security;

/**
 * Finds the security manager of the program.
 */
public class SecurityManagerLocator
{
	private SecurityManagerLocator()
	{
	}

	public static HecSecurityManager getSecurityManager()
	{
		return HecSecurityManager.getSecurityManager();
	}
}
