package hec.data.cwmsRating;

public class RatingSpec
{
}
