/*
 * Extends the table rating with shifts and offsets, which are stored beside the table fields and
 * added to the container that getData fills through TableRating.fill.
 */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.RatingSetContainer;
import hec.data.cwmsRating.io.TableRatingContainer;
import hec.data.cwmsRating.io.UsgsStreamTableRatingContainer;

/**
 * A USGS stream rating: a table rating with shifts and offsets.
 */
public class UsgsStreamTableRating extends TableRating
{
	/**
	 * These fields have no initializers because TableRating's constructor calls this class's
	 * setData before field initializers here would run, so an initializer would overwrite the
	 * shifts and offsets just set.
	 */
	private RatingSetContainer _shifts;
	private TableRatingContainer _offsets;

	public UsgsStreamTableRating(UsgsStreamTableRatingContainer container) throws RatingException
	{
		super(container);
	}

	@Override
	public void setData(AbstractRatingContainer container) throws RatingException
	{
		super.setData(container);
		// A plain TableRatingContainer is accepted by super.setData and leaves the previous shifts
		// and offsets unchanged.
		if (container instanceof UsgsStreamTableRatingContainer)
		{
			_shifts = ((UsgsStreamTableRatingContainer) container).shifts;
			_offsets = ((UsgsStreamTableRatingContainer) container).offsets;
		}
	}

	@Override
	public UsgsStreamTableRatingContainer getData()
	{
		UsgsStreamTableRatingContainer container = new UsgsStreamTableRatingContainer();
		fill(container);
		container.shifts = _shifts;
		container.offsets = _offsets;
		return container;
	}
}
