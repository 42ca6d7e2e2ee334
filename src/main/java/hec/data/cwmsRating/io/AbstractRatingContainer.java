package hec.data.cwmsRating.io;

public class AbstractRatingContainer
{
}
