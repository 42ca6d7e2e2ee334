/*
 * Checked root of the hierarchy, so catching it covers connection, read/write and no-data
 * failures.
 */
package hec.db;

/**
 * Base of the exceptions thrown by the data-access layer.
 */
public class DbException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DbException(String message)
	{
		super(message);
	}

	public DbException(Throwable cause)
	{
		super(cause);
	}

	public DbException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
