// Stand-in for hec.security.AuthenticationServiceException of the outside HEC security library (not served by any registry).
package hec.security;

/**
 * A failure of an authentication service to read its configuration or check a user.
 */
public class AuthenticationServiceException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AuthenticationServiceException(String message)
	{
		super(message);
	}

	public AuthenticationServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
