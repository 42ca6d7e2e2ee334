package hec.data.tx;

public class AssignedTimeSeries
{
}
