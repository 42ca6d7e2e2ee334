package hec.db;

public interface JmsDao
{
}
