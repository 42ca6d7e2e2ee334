package hec.data.cwmsRating;

public class AbstractRating
{
}
