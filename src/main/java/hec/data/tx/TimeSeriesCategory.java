package hec.data.tx;

public class TimeSeriesCategory
{
}
