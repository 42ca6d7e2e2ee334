/*
 * Wraps a VirtualRatingContainer after checking its type. getData returns a new container with the
 * inherited fields plus the source rating ids, source ratings and connections of the stored one.
 */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.VirtualRatingContainer;

/**
 * A rating held as a VirtualRatingContainer.
 */
public class VirtualRating extends AbstractRating
{
	private VirtualRatingContainer _container;

	public VirtualRating(VirtualRatingContainer container) throws RatingException
	{
		setData(container);
	}

	@Override
	public void setData(AbstractRatingContainer container) throws RatingException
	{
		if (!(container instanceof VirtualRatingContainer))
		{
			throw new RatingException("Not a virtual rating container");
		}
		// Only the reference is kept, so edits made to the passed container after this call appear
		// in later getData results.
		_container = (VirtualRatingContainer) container;
		_setData(container);
	}

	@Override
	public VirtualRatingContainer getData()
	{
		VirtualRatingContainer container = new VirtualRatingContainer();
		getData(container);
		container.sourceRatingIds = _container.sourceRatingIds;
		container.sourceRatings = _container.sourceRatings;
		container.connections = _container.connections;
		return container;
	}
}
