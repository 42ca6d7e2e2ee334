/*
 * Overrides close without a throws clause, so try-with-resources needs no catch.
 */
package hec.db;

/**
 * Marker of the data-access objects handed out by a DataAccessFactory. Closing one gives its
 * connection back.
 */
public interface DataAccessObject extends AutoCloseable
{
	@Override
	public void close();
}
