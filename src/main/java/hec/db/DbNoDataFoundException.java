/*
 * Extends DbIoException, so callers can tell empty results apart from other I/O failures.
 */
package hec.db;

/**
 * Thrown when a query finds no rows for the requested item.
 */
public class DbNoDataFoundException extends DbIoException
{
	private static final long serialVersionUID = 1L;

	public DbNoDataFoundException(String message)
	{
		super(message);
	}
}
