/*
 * Wraps a RatingSetContainer that must carry a rating specification, builds one from database
 * views, and writes one as XML. fromDatabase reads the specification row, fills in the template
 * through RatingTemplate, then reads the rating headers in effective-date order and filters them
 * by the window. toXmlString writes the template, the specification and each rating in that order,
 * and each rating writes itself.
 */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.RatingSetContainer;
import hec.data.cwmsRating.io.RatingSpecContainer;
import hec.data.cwmsRating.io.TableRatingContainer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * A rating specification with its ratings, one per effective date.
 */
public class RatingSet
{
	private final RatingSetContainer _container;

	public RatingSet(RatingSetContainer container) throws RatingException
	{
		// Only the specification is required. A null ratings array is allowed, and toXmlString
		// then writes no ratings.
		if (container.ratingSpecContainer == null)
		{
			throw new RatingException("A rating set needs a rating specification");
		}
		_container = container;
	}

	public RatingSetContainer getData()
	{
		// Returns the held container itself, so changes to it show in this set.
		return _container;
	}

	/**
	 * Reads the specification of the office and its ratings whose effective dates fall in the
	 * window (either end may be null) from the CWMS_V_RATING_SPEC and CWMS_V_RATING views. The
	 * ratings carry their header fields; their table points are not read.
	 */
	public static RatingSet fromDatabase(Connection conn, String officeId, String ratingSpecId,
			Long startMillis, Long endMillis) throws RatingException
	{
		RatingSpecContainer spec = new RatingSpecContainer();
		// Rating ids match ignoring case and aliased rows are excluded. Only the first returned
		// row is used.
		String specSql = "select office_id, rating_id, source_agency, date_methods, active_flag,"
				+ " auto_update_flag, auto_activate_flag, auto_migrate_ext_flag, ind_rounding_specs,"
				+ " dep_rounding_spec, description from cwms_v_rating_spec"
				+ " where office_id = ? and upper(rating_id) = upper(?) and aliased_item is null";
		String ratingSql = "select effective_date, create_date, active_flag, native_units, description"
				+ " from cwms_v_rating where office_id = ? and upper(rating_id) = upper(?)"
				+ " and aliased_item is null order by effective_date";
		// Timestamps are read in UTC so the epoch milliseconds do not depend on the default time
		// zone.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		List<AbstractRatingContainer> ratings = new ArrayList<>();
		try
		{
			try (PreparedStatement statement = conn.prepareStatement(specSql))
			{
				statement.setString(1, officeId);
				statement.setString(2, ratingSpecId);
				try (ResultSet rs = statement.executeQuery())
				{
					if (!rs.next())
					{
						throw new RatingException("No rating specification " + ratingSpecId + " for office " + officeId);
					}
					spec.officeId = spec.specOfficeId = rs.getString(1);
					spec.specId = rs.getString(2);
					// The id must have at least four dot-separated parts,
					// location.parameters.template-version.spec-version; with fewer, the indexing
					// throws.
					String[] parts = spec.specId.split("\\.");
					spec.locationId = parts[0];
					spec.templateId = parts[1] + "." + parts[2];
					spec.specVersion = parts[3];
					spec.sourceAgencyId = rs.getString(3);
					// date_methods lists the low, in-range and high methods in that order, and
					// missing ones become NULL. "NULL,LINEAR" gives low NULL, in-range LINEAR and
					// high NULL.
					String[] dateMethods = rs.getString(4).split(",");
					spec.outRangeLowMethod = dateMethods[0];
					spec.inRangeMethod = dateMethods.length > 1 ? dateMethods[1] : "NULL";
					spec.outRangeHighMethod = dateMethods.length > 2 ? dateMethods[2] : "NULL";
					// Flags are true only for exactly "T"; null or any other text is false.
					spec.active = "T".equals(rs.getString(5));
					spec.autoUpdate = "T".equals(rs.getString(6));
					spec.autoActivate = "T".equals(rs.getString(7));
					spec.autoMigrateExtensions = "T".equals(rs.getString(8));
					// One rounding spec per independent parameter, separated by slashes.
					spec.indRoundingSpecs = rs.getString(9).split("/");
					spec.depRoundingSpec = rs.getString(10);
					spec.specDescription = rs.getString(11);
				}
			}
			// The template is read for the requesting office, not for the office in the spec row.
			RatingTemplate template = RatingTemplate.fromDatabase(conn, officeId, spec.templateId);
			// The spec is rebuilt through RatingSpec and its template fields are filled in. The id
			// is then set again so the one read from the view is kept.
			RatingSpecContainer full = new RatingSpec(spec.officeId, spec.specId, spec.sourceAgencyId,
					spec.inRangeMethod, spec.outRangeLowMethod, spec.outRangeHighMethod, spec.active,
					spec.autoUpdate, spec.autoActivate, spec.autoMigrateExtensions, spec.indRoundingSpecs,
					spec.depRoundingSpec, spec.specDescription).getData(false);
			template.fillTemplate(full);
			full.specId = spec.specId;
			spec = full;
			// The rating query uses the caller's id, matched ignoring case like the spec query.
			try (PreparedStatement statement = conn.prepareStatement(ratingSql))
			{
				statement.setString(1, officeId);
				statement.setString(2, ratingSpecId);
				try (ResultSet rs = statement.executeQuery())
				{
					while (rs.next())
					{
						Timestamp effective = rs.getTimestamp(1, utc);
						// Both window ends are inclusive and a null end is open. With start 1000,
						// a rating effective at 1000 is kept and one at 999 is skipped.
						if ((startMillis != null && effective.getTime() < startMillis)
								|| (endMillis != null && effective.getTime() > endMillis))
						{
							continue;
						}
						// Each rating is a header-only table rating whose points are not set.
						TableRatingContainer rating = new TableRatingContainer();
						rating.officeId = officeId;
						rating.ratingSpecId = spec.specId;
						rating.effectiveDateMillis = effective.getTime();
						Timestamp created = rs.getTimestamp(2, utc);
						// A missing create date becomes 0.
						rating.createDateMillis = created == null ? 0 : created.getTime();
						rating.active = "T".equals(rs.getString(3));
						rating.unitsId = rs.getString(4);
						rating.description = rs.getString(5);
						// The rating methods are the first entries of the filled specification's
						// per-parameter method arrays.
						rating.inRangeMethod = spec.inRangeMethods[0];
						rating.outRangeLowMethod = spec.outRangeLowMethods[0];
						rating.outRangeHighMethod = spec.outRangeHighMethods[0];
						ratings.add(rating);
					}
				}
			}
		}
		catch (SQLException | hec.data.RoundingException ex)
		{
			// Database and rounding failures become a RatingException carrying only the original
			// message.
			throw new RatingException(ex.getMessage());
		}
		RatingSetContainer container = new RatingSetContainer();
		container.ratingSpecContainer = spec;
		container.abstractRatingContainers = ratings.toArray(new AbstractRatingContainer[0]);
		return new RatingSet(container);
	}

	/** Returns the set as a "ratings" document: template, specification, then each rating. */
	public String toXmlString(String indent)
	{
		RatingSpecContainer spec = _container.ratingSpecContainer;
		// Nested elements use the indent twice, so an indent of two spaces gives four.
		String inner = indent + indent;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ratings>\n");
		try
		{
			sb.append(new RatingTemplate(spec).toXmlString(indent, 1));
		}
		catch (RatingException ex)
		{
			// A specification without template fields is written without its template.
		}
		// Free text goes through RatingTemplate.escape, while method names and booleans are
		// written as they are.
		sb.append(indent).append("<rating-spec office-id=\"").append(RatingTemplate.escape(spec.specOfficeId)).append("\">\n");
		sb.append(inner).append("<rating-spec-id>").append(RatingTemplate.escape(spec.specId)).append("</rating-spec-id>\n");
		sb.append(inner).append("<template-id>").append(RatingTemplate.escape(spec.templateId)).append("</template-id>\n");
		sb.append(inner).append("<location-id>").append(RatingTemplate.escape(spec.locationId)).append("</location-id>\n");
		sb.append(inner).append("<version>").append(RatingTemplate.escape(spec.specVersion)).append("</version>\n");
		sb.append(inner).append("<source-agency>").append(RatingTemplate.escape(spec.sourceAgencyId)).append("</source-agency>\n");
		sb.append(inner).append("<in-range-method>").append(spec.inRangeMethod).append("</in-range-method>\n");
		sb.append(inner).append("<out-range-low-method>").append(spec.outRangeLowMethod).append("</out-range-low-method>\n");
		sb.append(inner).append("<out-range-high-method>").append(spec.outRangeHighMethod).append("</out-range-high-method>\n");
		sb.append(inner).append("<active>").append(spec.active).append("</active>\n");
		sb.append(inner).append("<auto-update>").append(spec.autoUpdate).append("</auto-update>\n");
		sb.append(inner).append("<auto-activate>").append(spec.autoActivate).append("</auto-activate>\n");
		sb.append(inner).append("<auto-migrate-extension>").append(spec.autoMigrateExtensions).append("</auto-migrate-extension>\n");
		sb.append(inner).append("<description>").append(RatingTemplate.escape(spec.specDescription)).append("</description>\n");
		sb.append(indent).append("</rating-spec>\n");
		if (_container.abstractRatingContainers != null)
		{
			for (AbstractRatingContainer rating : _container.abstractRatingContainers)
			{
				// Each rating writes its own element at depth 1, in array order, which
				// fromDatabase makes effective-date order.
				sb.append(rating.toXml(indent, 1));
			}
		}
		sb.append("</ratings>\n");
		return sb.toString();
	}
}
