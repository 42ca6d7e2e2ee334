// Stand-in for hec.lang.LoginException of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * A login that the server refuses.
 */
public class LoginException extends Exception
{
	public LoginException(String message)
	{
		super(message);
	}

	public LoginException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
