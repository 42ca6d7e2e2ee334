package hec.data.tx;

public class TsCategory
{
}
