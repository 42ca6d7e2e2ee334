package hec.db;

public interface PropertiesDao
{
}
