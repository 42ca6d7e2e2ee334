/*
 * Holds the fields all rating containers share and writes them as one XML element. Subclasses pick
 * the element name through getXmlElementName and add their own children through appendXmlBody,
 * which toXml calls after the common elements. clone copies only these shared fields into another
 * container.
 */
package hec.data.cwmsRating.io;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The fields every rating holds, as plain public data for reading, writing and XML output.
 */
public class AbstractRatingContainer
{
	public String officeId;
	public String ratingSpecId;
	public String unitsId;
	public boolean active;
	/**
	 * Times are milliseconds since the epoch; toXml treats 0 as unset for the transition start and
	 * create dates.
	 */
	public long effectiveDateMillis;
	public long transitionStartDateMillis;
	public long createDateMillis;
	public String description;
	/** The vertical datum information of an elevation rating, or null. */
	public Object vdc;

	/** Copies the fields of this class into the other container. */
	public void clone(AbstractRatingContainer other)
	{
		// Plain field copies, so vdc is the same object in both containers afterwards.
		other.officeId = officeId;
		other.ratingSpecId = ratingSpecId;
		other.unitsId = unitsId;
		other.active = active;
		other.effectiveDateMillis = effectiveDateMillis;
		other.transitionStartDateMillis = transitionStartDateMillis;
		other.createDateMillis = createDateMillis;
		other.description = description;
		other.vdc = vdc;
	}

	/** Returns the rating as a "rating" element, each line indented level times by indent. */
	public String toXml(CharSequence indent, int level)
	{
		// Level 0 gives no prefix; the children always sit one indent deeper than the element.
		String prefix = String.valueOf(indent).repeat(level);
		String inner = prefix + indent;
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append("<").append(getXmlElementName()).append(" office-id=\"")
				.append(escape(officeId)).append("\">\n");
		element(sb, inner, "rating-spec-id", ratingSpecId);
		element(sb, inner, "units-id", unitsId);
		// The effective date is always written, even when it is 0, which formats as
		// 1970-01-01T00:00:00Z.
		element(sb, inner, "effective-date", formatDate(effectiveDateMillis));
		if (transitionStartDateMillis != 0)
		{
			element(sb, inner, "transition-start-date", formatDate(transitionStartDateMillis));
		}
		if (createDateMillis != 0)
		{
			element(sb, inner, "create-date", formatDate(createDateMillis));
		}
		element(sb, inner, "active", String.valueOf(active));
		element(sb, inner, "description", description);
		appendXmlBody(sb, inner, indent);
		sb.append(prefix).append("</").append(getXmlElementName()).append(">\n");
		return sb.toString();
	}

	protected String getXmlElementName()
	{
		return "rating";
	}

	/** Adds the elements of a subclass inside the rating element. */
	protected void appendXmlBody(StringBuilder sb, String prefix, CharSequence indent)
	{
	}

	protected static void element(StringBuilder sb, String prefix, String name, String value)
	{
		// Null and empty values both become a self-closing element, for example <description/>.
		if (value == null || value.isEmpty())
		{
			sb.append(prefix).append("<").append(name).append("/>\n");
		}
		else
		{
			sb.append(prefix).append("<").append(name).append(">").append(escape(value))
					.append("</").append(name).append(">\n");
		}
	}

	protected static String escape(String text)
	{
		if (text == null)
		{
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String formatDate(long millis)
	{
		// SimpleDateFormat keeps mutable state, so a new one is made on each call and none is
		// shared. In UTC the XXX pattern prints the offset as Z.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}
}
