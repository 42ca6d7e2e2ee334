package hec.data.tx;

public class DataSetTxTemplate
{
}
