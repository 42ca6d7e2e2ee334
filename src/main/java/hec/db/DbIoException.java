/*
 * The exception the DAO interfaces declare. DbNoDataFoundException extends it, so catching this
 * also catches empty results.
 */
package hec.db;

/**
 * Thrown when a read or write against the database fails.
 */
public class DbIoException extends DbException
{
	private static final long serialVersionUID = 1L;

	public DbIoException(String message)
	{
		super(message);
	}

	public DbIoException(Throwable cause)
	{
		super(cause);
	}

	public DbIoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
