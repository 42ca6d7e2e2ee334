/*
 * Two public doubles with no checks; RatingValue holds the same pair immutably.
 */
package hec.data.cwmsRating.io;

/**
 * One point of a rating table: an independent value and its dependent value.
 */
public class RatingValueContainer
{
	public double indValue;
	public double depValue;
}
