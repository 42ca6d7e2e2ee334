package hec.data.location;

public class AssignedLocation
{
}
