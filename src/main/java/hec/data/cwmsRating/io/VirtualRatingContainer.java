/*
 * Supplies the XML of a virtual rating: first the connections string, then one source-rating
 * element per source id. The source rating sets are not written.
 */
package hec.data.cwmsRating.io;

/**
 * A rating made by connecting the outputs and inputs of its source ratings.
 */
public class VirtualRatingContainer extends AbstractRatingContainer
{
	public String[] sourceRatingIds;
	public RatingSetContainer[] sourceRatings;
	public String connections;

	@Override
	protected String getXmlElementName()
	{
		return "virtual-rating";
	}

	@Override
	protected void appendXmlBody(StringBuilder sb, String prefix, CharSequence indent)
	{
		// Written even when connections is null; the helper then gets null.
		element(sb, prefix, "connections", connections);
		for (int ii = 0; sourceRatingIds != null && ii < sourceRatingIds.length; ii++)
		{
			element(sb, prefix, "source-rating", sourceRatingIds[ii]);
		}
	}
}
