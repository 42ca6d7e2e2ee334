package hec.data.location;

public class LocationTemplate
{
}
