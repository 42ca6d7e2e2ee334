// Stand-in for hec.properties.LoginProperties of the outside HEC library (not served by any registry).
package hec.properties;

/**
 * The login settings of the user (the last user, the servers).
 */
public class LoginProperties extends HECProperties
{
	public LoginProperties()
	{
		super("login.properties");
	}
}
