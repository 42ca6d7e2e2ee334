package hec.db;

public interface SecurityDao
{
}
