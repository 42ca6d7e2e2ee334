package hec.data.cwmsRating;

public class UsgsStreamTableRating
{
}
