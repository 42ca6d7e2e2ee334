/*
 * Adds a formula string to the common rating fields and writes it as a formula child of a
 * simple-rating element; a null formula becomes <formula/>.
 */
package hec.data.cwmsRating.io;

/**
 * A rating by formula.
 */
public class ExpressionRatingContainer extends AbstractRatingContainer
{
	public String expression;

	@Override
	protected String getXmlElementName()
	{
		return "simple-rating";
	}

	@Override
	protected void appendXmlBody(StringBuilder sb, String prefix, CharSequence indent)
	{
		element(sb, prefix, "formula", expression);
	}
}
