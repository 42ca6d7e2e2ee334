/*
 * Writes as a table rating under its own element name; the inherited body does not include the
 * shifts or the offsets.
 */
package hec.data.cwmsRating.io;

/**
 * A USGS stream rating: a table rating with its shifts and its offsets.
 */
public class UsgsStreamTableRatingContainer extends TableRatingContainer
{
	public RatingSetContainer shifts;
	public TableRatingContainer offsets;

	@Override
	protected String getXmlElementName()
	{
		return "usgs-stream-rating";
	}
}
