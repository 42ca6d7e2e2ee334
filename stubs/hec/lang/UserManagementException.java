// Stand-in for hec.lang.UserManagementException of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * A failure of a listener of a user-management event.
 */
public class UserManagementException extends Exception
{

	public UserManagementException(String message)
	{
		super(message);
	}
}
