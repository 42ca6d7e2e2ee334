package hec.data.cwmsRating;

public class ExpressionRating
{
}
