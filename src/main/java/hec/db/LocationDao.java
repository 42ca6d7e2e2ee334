package hec.db;

public interface LocationDao
{
}
