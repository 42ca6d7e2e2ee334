package hec.data.location;

public class Location
{
}
