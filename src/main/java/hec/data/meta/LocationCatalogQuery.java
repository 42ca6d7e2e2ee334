package hec.data.meta;

public class LocationCatalogQuery
{
}
