package hec.data.cwmsRating;

public class VirtualRating
{
}
