package hec.data.meta;

public class CatalogTemplate
{
}
