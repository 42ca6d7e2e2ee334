package hec.data.meta;

public class Catalog
{
}
