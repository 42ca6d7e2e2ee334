package hec.db;

/**
 * Reads and writes the properties kept in the database.
 */
public interface PropertiesDao extends DataAccessObject
{
}
