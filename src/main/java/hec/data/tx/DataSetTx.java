package hec.data.tx;

public class DataSetTx
{
}
