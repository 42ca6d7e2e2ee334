/*
 * Supplies the XML of a transitional rating. The body writes one source-rating element per source
 * id, then one when/then pair per condition, matching each condition with the evaluation at the
 * same index.
 */
package hec.data.cwmsRating.io;

/**
 * A rating that picks one of its source ratings by condition.
 */
public class TransitionalRatingContainer extends AbstractRatingContainer
{
	public String[] sourceRatingIds;
	public String[] conditions;
	public String[] evaluations;
	public RatingSetContainer[] sourceRatings;

	@Override
	protected String getXmlElementName()
	{
		return "transitional-rating";
	}

	@Override
	protected void appendXmlBody(StringBuilder sb, String prefix, CharSequence indent)
	{
		for (int ii = 0; sourceRatingIds != null && ii < sourceRatingIds.length; ii++)
		{
			element(sb, prefix, "source-rating", sourceRatingIds[ii]);
		}
		for (int ii = 0; conditions != null && ii < conditions.length; ii++)
		{
			element(sb, prefix, "when", conditions[ii]);
			// A condition with no evaluation at its index still gets a then element; the helper is
			// passed null for its value.
			element(sb, prefix, "then", evaluations != null && ii < evaluations.length ? evaluations[ii] : null);
		}
	}
}
