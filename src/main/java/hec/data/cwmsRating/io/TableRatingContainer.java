/*
 * Supplies the XML of a table rating: its element name, and a body holding the table points and,
 * when set, the extension points. One shared helper writes each list as pairs of independent and
 * dependent values. The in-range and out-of-range method strings are held here but are not written
 * into this body.
 */
package hec.data.cwmsRating.io;

/**
 * A rating by table lookup: the table points, optional extension points and the lookup methods
 * inside and outside the table.
 */
public class TableRatingContainer extends AbstractRatingContainer
{
	public RatingValueContainer[] values;
	public RatingValueContainer[] extensionValues;
	public String inRangeMethod;
	public String outRangeLowMethod;
	public String outRangeHighMethod;

	@Override
	protected String getXmlElementName()
	{
		return "simple-rating";
	}

	@Override
	protected void appendXmlBody(StringBuilder sb, String prefix, CharSequence indent)
	{
		appendPoints(sb, prefix, indent, "rating-points", values);
		// The rating-points element is always written, and is empty when values is null; the
		// extension-points element is left out entirely when there are no extension values.
		if (extensionValues != null)
		{
			appendPoints(sb, prefix, indent, "extension-points", extensionValues);
		}
	}

	private static void appendPoints(StringBuilder sb, String prefix, CharSequence indent, String name,
			RatingValueContainer[] points)
	{
		sb.append(prefix).append("<").append(name).append(">\n");
		if (points != null)
		{
			for (RatingValueContainer point : points)
			{
				// Each point becomes one line, nested one indent deeper than its list tags, with
				// both values appended as StringBuilder prints them.
				sb.append(prefix).append(indent).append("<point><ind>").append(point.indValue)
						.append("</ind><dep>").append(point.depValue).append("</dep></point>\n");
			}
		}
		sb.append(prefix).append("</").append(name).append(">\n");
	}
}
