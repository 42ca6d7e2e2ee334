package hec.data.cwmsRating;

public class RatingConst
{
}
