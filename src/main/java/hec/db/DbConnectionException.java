/*
 * A DbException for failed connects. Only the constructor that takes a LoginState sets one; the
 * other constructors keep the default.
 */
package hec.db;

import hec.security.LoginState;

/**
 * Thrown when no connection to the database can be made. Carries the login state, so a login
 * the user canceled can be told from a failure.
 */
public class DbConnectionException extends DbException
{
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to ERROR, so an exception built from only a message or a cause reads as a failure,
	 * not a cancel.
	 */
	private LoginState _loginState = LoginState.ERROR;

	public DbConnectionException(String message)
	{
		super(message);
	}

	public DbConnectionException(Throwable cause)
	{
		super(cause);
	}

	public DbConnectionException(String message, LoginState loginState)
	{
		super(message);
		_loginState = loginState;
	}

	public LoginState getLoginState()
	{
		return _loginState;
	}
}
