package hec.data.tx;

public class TsGroup
{
}
