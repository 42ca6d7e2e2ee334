/*
 * Wraps a TransitionalRatingContainer. setData keeps the container itself after checking its type.
 * getData builds a new container holding the inherited fields plus the source ratings, conditions
 * and evaluations read from the stored one.
 */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.TransitionalRatingContainer;

/**
 * A rating held as a TransitionalRatingContainer.
 */
public class TransitionalRating extends AbstractRating
{
	private TransitionalRatingContainer _container;

	public TransitionalRating(TransitionalRatingContainer container) throws RatingException
	{
		setData(container);
	}

	@Override
	public void setData(AbstractRatingContainer container) throws RatingException
	{
		if (!(container instanceof TransitionalRatingContainer))
		{
			throw new RatingException("Not a transitional rating container");
		}
		_container = (TransitionalRatingContainer) container;
		_setData(container);
	}

	@Override
	public TransitionalRatingContainer getData()
	{
		TransitionalRatingContainer container = new TransitionalRatingContainer();
		getData(container);
		// These are references taken from the stored container, so the returned container and the
		// stored one share the same values.
		container.sourceRatingIds = _container.sourceRatingIds;
		container.conditions = _container.conditions;
		container.evaluations = _container.evaluations;
		container.sourceRatings = _container.sourceRatings;
		return container;
	}
}
