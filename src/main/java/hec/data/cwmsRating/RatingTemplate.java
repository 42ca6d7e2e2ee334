package hec.data.cwmsRating;

public class RatingTemplate
{
}
