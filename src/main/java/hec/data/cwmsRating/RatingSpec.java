/*
 * Holds one rating specification and derives its template from the id. The constructors pass the
 * middle two dot-separated parts of the spec id to RatingTemplate, so the location, template and
 * spec version all come from one string. The spec's own lookup methods and rounding strings sit
 * beside the inherited template fields. getData writes both into one RatingSpecContainer, which
 * the second constructor reads back. The IRatingSpecification methods hand out the template either
 * as set through setTemplate or as a fresh view built from the inherited fields.
 */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.RoundingException;
import hec.data.Version;
import hec.data.b.IRatingSpecification;
import hec.data.b.IRatingTemplate;
import hec.data.cwmsRating.io.RatingSpecContainer;
import hec.data.location.LocationTemplate;

/**
 * A rating specification "Location.Ind1,Ind2;Dep.TemplateVersion.SpecVersion": a location, a
 * template, the lookup methods between effective dates and the rounding of the values.
 */
public class RatingSpec extends RatingTemplate implements IRatingSpecification
{
	private String _specOfficeId;
	private String _ratingSpecId;
	private String _sourceAgencyId;
	private RatingConst.RatingMethod _inRangeMethod;
	private RatingConst.RatingMethod _outRangeLowMethod;
	private RatingConst.RatingMethod _outRangeHighMethod;
	private boolean _active;
	private boolean _autoUpdate;
	private boolean _autoActivate;
	private boolean _autoMigrateExtensions;
	/**
	 * One ten-digit rounding string per independent parameter; the array reference is kept as
	 * passed, so the caller and this spec share it.
	 */
	private String[] _indRoundingSpecs;
	private String _depRoundingSpec;
	private String _specDescription;
	/**
	 * Set only through setTemplate; while null, getTemplate builds a view from the inherited
	 * template fields instead.
	 */
	private IRatingTemplate _template;
	/**
	 * Null until setSpecVersion is called; getSpecVersion then falls back to the last part of the
	 * spec id.
	 */
	private Version _specVersion;

	public RatingSpec(String officeId, String ratingSpecId, String sourceAgencyId, String inRangeMethod,
			String outRangeLowMethod, String outRangeHighMethod, boolean active, boolean autoUpdate,
			boolean autoActivate, boolean autoMigrateExtensions, String[] indRoundingSpecs,
			String depRoundingSpec, String description) throws RatingException, RoundingException
	{
		// The template fields come from the spec id alone, with a NULL method for each independent
		// parameter. Each helper call splits and checks the id again, so an id without four
		// dot-separated parts fails here with RatingException before any field is set.
		super(officeId, templateIdOf(ratingSpecId), nulls(ratingSpecId), nulls(ratingSpecId), nulls(ratingSpecId), null);
		_specOfficeId = officeId;
		_ratingSpecId = ratingSpecId;
		_sourceAgencyId = sourceAgencyId;
		// These three spec-level methods are parsed by RatingConst.RatingMethod.fromString and are
		// separate from the per-parameter template methods, which are all NULL for a spec built
		// this way.
		_inRangeMethod = RatingConst.RatingMethod.fromString(inRangeMethod);
		_outRangeLowMethod = RatingConst.RatingMethod.fromString(outRangeLowMethod);
		_outRangeHighMethod = RatingConst.RatingMethod.fromString(outRangeHighMethod);
		_active = active;
		_autoUpdate = autoUpdate;
		_autoActivate = autoActivate;
		_autoMigrateExtensions = autoMigrateExtensions;
		// The roundings are checked after the flags are assigned, but a bad one still throws out
		// of the constructor, so no object is returned.
		for (String rounding : indRoundingSpecs)
		{
			checkRounding(rounding);
		}
		checkRounding(depRoundingSpec);
		_indRoundingSpecs = indRoundingSpecs;
		_depRoundingSpec = depRoundingSpec;
		_specDescription = description;
	}

	public RatingSpec(RatingSpecContainer container) throws RatingException
	{
		// The container's template fields go through RatingTemplate's checks of the template id
		// and method counts; the rounding strings are taken from the container as they are.
		super(container);
		_specOfficeId = container.specOfficeId;
		_ratingSpecId = container.specId;
		_sourceAgencyId = container.sourceAgencyId;
		_inRangeMethod = RatingConst.RatingMethod.fromString(container.inRangeMethod);
		_outRangeLowMethod = RatingConst.RatingMethod.fromString(container.outRangeLowMethod);
		_outRangeHighMethod = RatingConst.RatingMethod.fromString(container.outRangeHighMethod);
		_active = container.active;
		_autoUpdate = container.autoUpdate;
		_autoActivate = container.autoActivate;
		_autoMigrateExtensions = container.autoMigrateExtensions;
		_indRoundingSpecs = container.indRoundingSpecs;
		_depRoundingSpec = container.depRoundingSpec;
		_specDescription = container.specDescription;
	}

	private static String templateIdOf(String ratingSpecId) throws RatingException
	{
		// Example: "Loc.Elev;Flow.Std.Prod" splits into Loc, "Elev;Flow", Std and Prod, giving the
		// template id "Elev;Flow.Std". A null id gives zero parts and so fails the count check.
		String[] parts = ratingSpecId == null ? new String[0] : ratingSpecId.split("\\.");
		if (parts.length != 4)
		{
			throw new RatingException("Invalid rating specification id: " + ratingSpecId);
		}
		return parts[1] + "." + parts[2];
	}

	private static RatingConst.RatingMethod[] nulls(String ratingSpecId) throws RatingException
	{
		String params = templateIdOf(ratingSpecId);
		// One slot per independent parameter: for "Elev,Gate;Flow.Std" the part before ';' is
		// "Elev,Gate", so the result is two NULL methods.
		RatingConst.RatingMethod[] methods = new RatingConst.RatingMethod[params.substring(0, params.indexOf(';')).split(",").length];
		java.util.Arrays.fill(methods, RatingConst.RatingMethod.NULL);
		return methods;
	}

	/** A rounding specification is ten digits. */
	private static void checkRounding(String rounding) throws RoundingException
	{
		// A null, or anything but exactly ten digits (such as nine digits or a leading sign),
		// throws; matches requires the whole string to fit the pattern.
		if (rounding == null || !rounding.matches("\\d{10}"))
		{
			throw new RoundingException("Invalid rounding specification: " + rounding);
		}
	}

	public String getRatingSpecId()
	{
		return _ratingSpecId;
	}

	/** The specification as the rating interfaces see it. */
	public IRatingSpecification getRatingSpecification() throws hec.data.DataSetException
	{
		return this;
	}

	public String getSourceAgencyId()
	{
		return _sourceAgencyId;
	}

	public String getLocationId()
	{
		// Text before the first dot, so "Loc" for "Loc.Elev;Flow.Std.Prod".
		return _ratingSpecId.substring(0, _ratingSpecId.indexOf('.'));
	}

	/** The specification version, the last part of the id. */
	public String getVersion()
	{
		return _ratingSpecId.substring(_ratingSpecId.lastIndexOf('.') + 1);
	}

	public RatingConst.RatingMethod getInRangeMethod()
	{
		return _inRangeMethod;
	}

	public RatingConst.RatingMethod getOutRangeLowMethod()
	{
		return _outRangeLowMethod;
	}

	public RatingConst.RatingMethod getOutRangeHighMethod()
	{
		return _outRangeHighMethod;
	}

	public boolean isActive()
	{
		return _active;
	}

	public boolean isAutoUpdate()
	{
		return _autoUpdate;
	}

	public boolean isAutoActivate()
	{
		return _autoActivate;
	}

	public boolean isAutoMigrateExtensions()
	{
		return _autoMigrateExtensions;
	}

	public String[] getIndRoundingSpecStrings()
	{
		return _indRoundingSpecs;
	}

	@Override
	public String getDescription()
	{
		return _specDescription;
	}

	/** Returns the specification, with the template fields when withTemplate is true. */
	public RatingSpecContainer getData(boolean withTemplate)
	{
		RatingSpecContainer container = new RatingSpecContainer();
		if (withTemplate)
		{
			fillTemplate(container);
		}
		// officeId and templateId are written again so they are present even when withTemplate is
		// false. The rounding array is this spec's own array, so changing it through the container
		// changes this spec.
		container.officeId = _officeId;
		container.specOfficeId = _specOfficeId;
		container.specId = _ratingSpecId;
		// locationId and specVersion are derived from the id; the container constructor does not
		// read them back.
		container.locationId = getLocationId();
		container.specVersion = getVersion();
		container.templateId = _templateId;
		container.sourceAgencyId = _sourceAgencyId;
		container.inRangeMethod = _inRangeMethod.toString();
		container.outRangeLowMethod = _outRangeLowMethod.toString();
		container.outRangeHighMethod = _outRangeHighMethod.toString();
		container.active = _active;
		container.autoUpdate = _autoUpdate;
		container.autoActivate = _autoActivate;
		container.autoMigrateExtensions = _autoMigrateExtensions;
		container.indRoundingSpecs = _indRoundingSpecs;
		container.depRoundingSpec = _depRoundingSpec;
		container.specDescription = _specDescription;
		return container;
	}

	@Override
	public RatingSpecContainer getData()
	{
		return getData(true);
	}

	@Override
	public IRatingTemplate getTemplate()
	{
		// A template set through setTemplate wins. Otherwise each call builds a new view, and a
		// checked DataSetException is rethrown as IllegalStateException.
		if (_template != null)
		{
			return _template;
		}
		try
		{
			return getRatingTemplate();
		}
		catch (hec.data.DataSetException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setTemplate(IRatingTemplate template)
	{
		_template = template;
	}

	@Override
	public Version getSpecVersion()
	{
		// Without an explicit version, a new Version is built from the id's last part on every
		// call.
		return _specVersion == null ? new Version(getVersion()) : _specVersion;
	}

	@Override
	public void setSpecVersion(Version version)
	{
		_specVersion = version;
	}

	/** A specification with one independent parameter. */
	@Override
	public boolean isSimple()
	{
		// Counts the names before ';' in the template id, so "Elev;Flow.Std" is simple and
		// "Elev,Gate;Flow.Std" is not.
		return getIndParameters().length == 1;
	}

	@Override
	public LocationTemplate getLocationRef()
	{
		return new LocationTemplate(_specOfficeId, getLocationId());
	}

	public String getLocation()
	{
		return getLocationId();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Ids match ignoring case, while offices must match exactly (two nulls count as equal).
		// hashCode upper-cases the id so that equal specs hash alike.
		return obj instanceof RatingSpec && _ratingSpecId.equalsIgnoreCase(((RatingSpec) obj)._ratingSpecId)
				&& java.util.Objects.equals(_specOfficeId, ((RatingSpec) obj)._specOfficeId);
	}

	@Override
	public int hashCode()
	{
		return _ratingSpecId.toUpperCase().hashCode();
	}

	@Override
	public String toString()
	{
		return _ratingSpecId;
	}
}
