package hec.data.location;

public class LocationGroup
{
}
