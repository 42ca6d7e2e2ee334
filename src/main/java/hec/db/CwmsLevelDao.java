package hec.db;

public interface CwmsLevelDao
{
}
