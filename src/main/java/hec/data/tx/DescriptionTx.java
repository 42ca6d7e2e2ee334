package hec.data.tx;

public class DescriptionTx
{
}
