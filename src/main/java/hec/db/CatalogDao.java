package hec.db;

public interface CatalogDao
{
}
