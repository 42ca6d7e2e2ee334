package hec.data.cwmsRating;

public class RatingSet
{
}
