package hec.data.location;

public class LocationCategory
{
}
