package hec.db;

public interface TimeSeriesGroupDao
{
}
