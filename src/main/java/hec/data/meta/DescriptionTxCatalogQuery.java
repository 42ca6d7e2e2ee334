package hec.data.meta;

public class DescriptionTxCatalogQuery
{
}
