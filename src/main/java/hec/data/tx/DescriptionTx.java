/*
 * Parses a six-part time-series id split on dots. It checks the parameter, type, interval and
 * duration parts by building their objects, and keeps the raw parts so the getters can rebuild
 * those objects on demand. Equality and hashing go through the rebuilt id text, ignoring case,
 * with the office compared exactly. The user privilege travels with the description but takes no
 * part in equality.
 */
package hec.data.tx;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Duration;
import hec.data.ITimeSeriesDescription;
import hec.data.Interval;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.data.Version;
import hec.data.location.LocationTemplate;

/**
 * A time-series identifier of the database, "Location.Parameter.Type.Interval.Duration.Version",
 * with its office. The parts are checked when the identifier is given; only the version can
 * change afterwards.
 */
public class DescriptionTx implements ITimeSeriesDescription
{
	private final String _officeId;
	private final String[] _parts;
	private final Version _version;
	private int _userPrivilege;

	public DescriptionTx(String id) throws DataSetIllegalArgumentException
	{
		this(null, id);
	}

	public DescriptionTx(String officeId, String id) throws DataSetIllegalArgumentException
	{
		if (id == null)
		{
			throw new DataSetIllegalArgumentException("No time series identifier given");
		}
		// The -1 limit keeps trailing empty parts, so "Dam.Flow.Inst.1Hour.0." splits into six
		// parts with an empty sixth, rather than five.
		String[] parts = id.split("\\.", -1);
		if (parts.length != 6)
		{
			// A location id or version that contains a dot lands here, since every dot splits the
			// id.
			throw new DataSetIllegalArgumentException("Time series identifier must have six parts: " + id);
		}
		// These objects are built only for the checks their constructors make and are then
		// discarded; a bad part aborts construction before any field is set.
		new Parameter(parts[1]);
		new ParameterType(parts[2]);
		new Interval(parts[3]);
		new Duration(parts[4]);
		_officeId = officeId;
		_parts = parts;
		// The version alone is held as an object, and toString reads it on every call.
		_version = new Version(parts[5]);
	}

	public DescriptionTx(DescriptionTx other)
	{
		_officeId = other._officeId;
		// The parts array is shared with the copy, but the version is a new object, so changing
		// one copy's version leaves the other's as it was.
		_parts = other._parts;
		_version = new Version(other._version.getVersion());
		_userPrivilege = other._userPrivilege;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public LocationTemplate getLocationID()
	{
		// Builds a new template on each call with this description's office, for example location
		// "Dam-Gate1" from "Dam-Gate1.Flow.Inst.1Hour.0.raw".
		return new LocationTemplate(_officeId, _parts[0]);
	}

	public Parameter getParameter()
	{
		try
		{
			return new Parameter(_parts[1]);
		}
		catch (DataSetIllegalArgumentException ex)
		{
			// Checked when the identifier was given.
			throw new IllegalStateException(ex);
		}
	}

	public ParameterType getParameterType()
	{
		try
		{
			return new ParameterType(_parts[2]);
		}
		catch (DataSetIllegalArgumentException ex)
		{
			// Cannot fail for a constructed description, since this part was checked then.
			throw new IllegalStateException(ex);
		}
	}

	public Interval getInterval()
	{
		try
		{
			return new Interval(_parts[3]);
		}
		catch (DataSetIllegalArgumentException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** True when the interval is regular */
	public boolean isRegular()
	{
		// Builds a new Interval on every call to get the answer.
		return getInterval().isRegular();
	}

	public Duration getDuration()
	{
		try
		{
			return new Duration(_parts[4]);
		}
		catch (DataSetIllegalArgumentException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** The version part; a change of it changes the identifier. */
	public Version getVersion()
	{
		return _version;
	}

	/** The privilege the user holds on this time series, as the catalog query reports it. */
	public int getUserPrivilege()
	{
		return _userPrivilege;
	}

	public void setUserPrivilege(int userPrivilege)
	{
		_userPrivilege = userPrivilege;
	}

	@Override
	public boolean equals(Object obj)
	{
		// The id text compares ignoring case but the office compares exactly, so the same id under
		// offices "SWT" and "swt" gives unequal descriptions.
		return obj instanceof DescriptionTx && toString().equalsIgnoreCase(obj.toString())
				&& java.util.Objects.equals(_officeId, ((DescriptionTx) obj)._officeId);
	}

	@Override
	public int hashCode()
	{
		// The office is left out of the hash, which stays consistent with equals because equal
		// descriptions share the same upper-cased text.
		return toString().toUpperCase().hashCode();
	}

	@Override
	public String toString()
	{
		// The version is printed from its object on every call, so a version change shows up in
		// the id; the other parts print exactly as they were given.
		return _parts[0] + "." + _parts[1] + "." + _parts[2] + "." + _parts[3] + "." + _parts[4] + "." + _version;
	}
}
