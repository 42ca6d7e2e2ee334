package hec.data.location;

public class LocationCategoryMap
{
}
