package hec.data.tx;

public class ComparisonDataSource
{
}
