/*
 * Groups one spec container with its rating containers as plain public fields, with no checks.
 */
package hec.data.cwmsRating.io;

/**
 * A rating specification with its ratings, one per effective date.
 */
public class RatingSetContainer
{
	public RatingSpecContainer ratingSpecContainer;
	public AbstractRatingContainer[] abstractRatingContainers;
}
