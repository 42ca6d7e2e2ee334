/*
 * Names a location by office and id, for use as a key and as a sort order. Equality requires the
 * same office exactly and the same id ignoring case. The hash ignores case, and ordering compares
 * the office first, then the id ignoring case.
 */
package hec.data.location;

import hec.data.ILocationRef;

import java.util.Objects;

/**
 * Names a location of the database by office and location id.
 */
public class LocationTemplate implements ILocationRef, Comparable<LocationTemplate>
{
	/**
	 * Public, and Location writes it directly; all three id getters return it.
	 */
	public String _name;
	protected String _officeId;

	public LocationTemplate(String officeId, String locationId)
	{
		_officeId = officeId;
		_name = locationId;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getLocationId()
	{
		return _name;
	}

	public String getName()
	{
		return _name;
	}

	/** The location id. */
	public String getLocation()
	{
		return _name;
	}

	/** The part of the location id before its first dash. */
	public String getBaseLocation()
	{
		int dash = _name.indexOf('-');
		// "Dam-Gate1" gives "Dam"; an id with no dash is returned whole.
		return dash < 0 ? _name : _name.substring(0, dash);
	}

	@Override
	public boolean equals(Object obj)
	{
		// A null id makes equals return false, even when an object is compared with itself.
		return obj instanceof LocationTemplate
				&& Objects.equals(_officeId, ((LocationTemplate) obj)._officeId)
				&& _name != null && _name.equalsIgnoreCase(((LocationTemplate) obj)._name);
	}

	@Override
	public int hashCode()
	{
		// The office is left out of the hash, so templates with the same id in different offices
		// share a hash but stay unequal; upper-casing keeps the hash consistent with the
		// case-blind equals.
		return _name == null ? 0 : _name.toUpperCase().hashCode();
	}

	/** Orders by office, then by location id ignoring case; a null sorts first. */
	@Override
	public int compareTo(LocationTemplate other)
	{
		// The office compare is case-sensitive while the id compare is not; for example, office
		// "nwd" sorts after "NWD" whatever the ids are.
		int cmp = Objects.compare(_officeId, other._officeId, java.util.Comparator.nullsFirst(String::compareTo));
		if (cmp == 0)
		{
			cmp = Objects.compare(_name, other._name, java.util.Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		}
		return cmp;
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
