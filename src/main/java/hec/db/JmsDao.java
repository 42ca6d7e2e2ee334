package hec.db;

/**
 * Reaches the message queues of the database.
 */
public interface JmsDao extends DataAccessObject
{
}
