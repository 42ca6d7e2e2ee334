package hec.data.cwmsRating;

public class RatingValue
{
}
