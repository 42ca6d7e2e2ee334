package hec.data.tx;

public class TsCategoryMap1
{
}
