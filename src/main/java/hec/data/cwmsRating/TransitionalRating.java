package hec.data.cwmsRating;

public class TransitionalRating
{
}
