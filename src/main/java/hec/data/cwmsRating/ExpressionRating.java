/*
 * Keeps the ExpressionRatingContainer it was given, so the expression can be copied back out. The
 * shared fields live in AbstractRating.
 */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.ExpressionRatingContainer;

/**
 * A rating held as a ExpressionRatingContainer.
 */
public class ExpressionRating extends AbstractRating
{
	private ExpressionRatingContainer _container;

	public ExpressionRating(ExpressionRatingContainer container) throws RatingException
	{
		setData(container);
	}

	@Override
	public void setData(AbstractRatingContainer container) throws RatingException
	{
		// Rejects other container types before changing any state.
		if (!(container instanceof ExpressionRatingContainer))
		{
			throw new RatingException("Not a expression rating container");
		}
		_container = (ExpressionRatingContainer) container;
		_setData(container);
	}

	@Override
	public ExpressionRatingContainer getData()
	{
		ExpressionRatingContainer container = new ExpressionRatingContainer();
		// Shared fields come from the rating's current fields, which setters may have changed. The
		// expression comes from the stored container.
		getData(container);
		container.expression = _container.expression;
		return container;
	}
}
