// Part of the stand-in for the outside CWMS database plugin wcds.dbi (not served by any registry).
package wcds.dbi;

import hec.data.RatingException;
import hec.data.RoundingException;
import hec.data.b.IRatingExtents;
import hec.data.b.IRatingSpecCatalog;
import hec.data.b.IRatingSpecification;
import hec.data.b.IRatingTemplate;
import hec.data.b.k;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.o;
import hec.data.cwmsRating.p;
import hec.data.location.LocationTemplate;
import hec.db.CwmsRatingDao;
import hec.db.DbIoException;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The rating specifications, templates and dates of the database, read from the
 * CWMS_V_RATING_SPEC, CWMS_V_RATING_TEMPLATE and CWMS_V_RATING tables. Rating values are not
 * computed and rating XML is not parsed here: those calls fail with a DbIoException.
 */
class OracleRatingDao extends OracleDao implements CwmsRatingDao
{
	private static final Comparator<Object> BY_NAME = Comparator.comparing(Object::toString);

	OracleRatingDao(OracleDataAccessFactory factory, Connection connection)
	{
		super(factory, connection);
	}

	/** The specifications of the office whose id matches the mask, as rating specs. */
	private NavigableSet<RatingSpec> specs(String officeId, String ratingSpecIdMask) throws DbIoException
	{
		NavigableSet<RatingSpec> specs = new TreeSet<>(BY_NAME);
		for (List<String> row : catalog("select office_id, rating_id, source_agency, date_methods, active_flag,"
				+ " auto_update_flag, auto_activate_flag, auto_migrate_ext_flag, ind_rounding_specs, dep_rounding_spec,"
				+ " description from cwms_v_rating_spec where office_id = ? and upper(rating_id) like ?"
				+ " and aliased_item is null order by rating_id", officeId == null ? officeId() : officeId,
				like(ratingSpecIdMask)).getRows())
		{
			String[] dateMethods = (row.get(3) + ",,").split(",", -1);
			try
			{
				specs.add(new RatingSpec(row.get(0), row.get(1), row.get(2), dateMethods[1], dateMethods[0],
						dateMethods[2], "T".equals(row.get(4)), "T".equals(row.get(5)), "T".equals(row.get(6)),
						"T".equals(row.get(7)), row.get(8).split("/"), row.get(9), row.get(10)));
			}
			catch (RatingException | RoundingException ex)
			{
				throw new DbIoException("Rating specification " + row.get(1) + ": " + ex.getMessage(), ex);
			}
		}
		return specs;
	}

	@Override
	public IRatingSpecCatalog retrieveRatingSpecificationCatalog(String officeId, String ratingSpecIdMask)
			throws DbIoException
	{
		Map<LocationTemplate, NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>>> map = new TreeMap<>();
		for (RatingSpec spec : specs(officeId, ratingSpecIdMask))
		{
			map.computeIfAbsent(spec.getLocationRef(), key -> new TreeMap<>(BY_NAME))
					.computeIfAbsent(spec.getTemplate(), key -> new TreeSet<>(BY_NAME)).add(spec);
		}
		return new IRatingSpecCatalog()
		{
			@Override
			public int size()
			{
				return map.size();
			}

			@Override
			public NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>> getSpecifications(
					LocationTemplate ltemplate)
			{
				return map.get(ltemplate);
			}

			@Override
			public Map<LocationTemplate, NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>>> getSpecifications()
			{
				return map;
			}
		};
	}

	@Override
	public NavigableMap<IRatingSpecification, NavigableSet<Date>> retrieveRatingDates(String officeId,
			String ratingSpecIdMask, Date minDate, Date maxDate) throws DbIoException
	{
		NavigableMap<IRatingSpecification, NavigableSet<Date>> dates = new TreeMap<>(BY_NAME);
		for (RatingSpec spec : specs(officeId, ratingSpecIdMask))
		{
			NavigableSet<Date> specDates = new TreeSet<>();
			try (java.sql.PreparedStatement statement = prepare("select effective_date from cwms_v_rating"
					+ " where office_id = ? and upper(rating_id) = upper(?) and (? is null or effective_date >= ?)"
					+ " and (? is null or effective_date <= ?) order by effective_date", spec.getOfficeId(),
					spec.getRatingSpecId(), stamp(minDate), stamp(minDate), stamp(maxDate), stamp(maxDate));
					ResultSet rs = statement.executeQuery())
			{
				while (rs.next())
				{
					specDates.add(new Date(rs.getTimestamp(1).getTime()));
				}
			}
			catch (SQLException ex)
			{
				throw new DbIoException(ex);
			}
			dates.put(spec, specDates);
		}
		return dates;
	}

	private static Timestamp stamp(Date date)
	{
		return date == null ? null : new Timestamp(date.getTime());
	}

	@Override
	public NavigableSet<IRatingTemplate> retrieveRatingTemplates(String officeId, String ratingTemplateIdMask)
			throws DbIoException
	{
		NavigableSet<IRatingTemplate> templates = new TreeSet<>(BY_NAME);
		for (RatingSpec spec : specs(officeId, "*"))
		{
			if (spec.getTemplateId().toUpperCase().matches(like(ratingTemplateIdMask).replace("%", ".*")
					.replace("_", ".")))
			{
				templates.add(spec.getTemplate());
			}
		}
		return templates;
	}

	@Override
	public k rate(hec.data.b.b ratingRequest, k ratingValues) throws DbIoException
	{
		throw new DbIoException("Ratings are not computed by the database stand-in");
	}

	@Override
	public k reverseRateSimple(hec.data.b.c ratingRequest, k ratingValues) throws DbIoException
	{
		throw new DbIoException("Ratings are not computed by the database stand-in");
	}

	@Override
	public IRatingExtents getRatingExtents(IRatingSpecification spec, Date effectiveDate) throws DbIoException
	{
		throw new DbIoException("Rating extents are not computed by the database stand-in");
	}

	@Override
	public void storeRatingSpec(p xRatingSpec, boolean replaceExisting) throws DbIoException
	{
		throw new DbIoException("Rating XML is not read by the database stand-in");
	}

	@Override
	public void storeRatingTemplate(o xRatingTemplate, boolean replaceExisting) throws DbIoException
	{
		throw new DbIoException("Rating XML is not read by the database stand-in");
	}

	@Override
	public String retrieveRatingsXml(String officeId, Date minEffectiveDate, Date maxEffectiveDate,
			String ratingSpecIdMask) throws DbIoException
	{
		throw new DbIoException("Rating XML is not written by the database stand-in");
	}

	@Override
	public void storeRatingsXml(InputStream ratingsXmlStream, boolean replaceExisting) throws DbIoException
	{
		throw new DbIoException("Rating XML is not read by the database stand-in");
	}

	@Override
	public void storeRatingsXml(InputStream ratingsXmlStream, boolean failIfExists, boolean replaceBaseTables)
			throws DbIoException
	{
		throw new DbIoException("Rating XML is not read by the database stand-in");
	}

	@Override
	public void deleteRatingCurve(IRatingSpecification spec, Date effectiveMinDate, Date effectiveMaxDate)
			throws DbIoException
	{
		update("delete from cwms_v_rating where office_id = ? and upper(rating_id) = upper(?)"
				+ " and effective_date between ? and ?", spec.getLocationRef().getOfficeId(), spec.toString(),
				stamp(effectiveMinDate), stamp(effectiveMaxDate));
	}

	@Override
	public void deleteRatingSpecification(IRatingSpecification spec, String cascadeDelete) throws DbIoException
	{
		String officeId = spec.getLocationRef().getOfficeId();
		if ("T".equalsIgnoreCase(cascadeDelete))
		{
			update("delete from cwms_v_rating where office_id = ? and upper(rating_id) = upper(?)", officeId,
					spec.toString());
		}
		update("delete from cwms_v_rating_spec where office_id = ? and upper(rating_id) = upper(?)", officeId,
				spec.toString());
	}

	@Override
	public void deleteRatingTemplate(IRatingTemplate spec, String cascadeDelete) throws DbIoException
	{
		update("delete from cwms_v_rating_template where office_id = ? and upper(template_id) = upper(?)",
				spec.getOfficeId().getOfficeId(), spec.toString());
	}
}
