/*
 * Holds one immutable pair of doubles, an independent value and the dependent value it maps to,
 * set once in the constructor.
 */
package hec.data.cwmsRating;

/**
 * One point of a rating: an independent value and its dependent value.
 */
public class RatingValue
{
	private final double _indValue;
	private final double _depValue;

	public RatingValue(double indValue, double depValue)
	{
		_indValue = indValue;
		_depValue = depValue;
	}

	public double getIndValue()
	{
		return _indValue;
	}

	public double getDepValue()
	{
		return _depValue;
	}
}
