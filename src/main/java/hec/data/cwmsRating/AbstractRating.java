/*
 * Holds the fields every rating shares and moves them to and from rating containers. Subclasses
 * supply getData and usually override setData, calling _setData for the shared fields.
 * getData(container) fills the shared fields of a new container. Each setter, and each bulk load,
 * notifies observationTarget when one is set. getRatingSpecification builds a specification from
 * the spec id, which must have four dot-separated parts.
 */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.b.IRatingSpecification;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.RatingSpecContainer;
import hec.lang.Observable;

import java.util.Arrays;

/**
 * The part every rating shares: the specification it belongs to, its units ("Ind1,Ind2;Dep"),
 * effective and create dates, active flag and description. Observers of observationTarget hear
 * of changes.
 */
public abstract class AbstractRating
{
	/**
	 * Optional; while it is null, changes notify no one.
	 */
	protected Observable observationTarget;
	protected String _officeId;
	protected String _ratingSpecId;
	protected String _unitsId;
	protected boolean _active;
	protected long _effectiveDate;
	protected long _transitionStartDate;
	protected long _createDate;
	protected String _description;
	protected Object _vdc;

	/** Returns the rating as a new container. */
	public abstract AbstractRatingContainer getData();

	public void setData(AbstractRatingContainer container) throws RatingException
	{
		_setData(container);
	}

	/** Takes the shared fields from the container. */
	protected void _setData(AbstractRatingContainer container)
	{
		_officeId = container.officeId;
		_ratingSpecId = container.ratingSpecId;
		_unitsId = container.unitsId;
		_active = container.active;
		_effectiveDate = container.effectiveDateMillis;
		_transitionStartDate = container.transitionStartDateMillis;
		_createDate = container.createDateMillis;
		_description = container.description;
		_vdc = container.vdc;
		// Notifies once, after every field is copied, so observers never see a half-loaded rating.
		changed();
	}

	/** Puts the shared fields into the container. */
	protected void getData(AbstractRatingContainer container)
	{
		container.officeId = _officeId;
		container.ratingSpecId = _ratingSpecId;
		container.unitsId = _unitsId;
		container.active = _active;
		container.effectiveDateMillis = _effectiveDate;
		container.transitionStartDateMillis = _transitionStartDate;
		container.createDateMillis = _createDate;
		container.description = _description;
		container.vdc = _vdc;
	}

	private void changed()
	{
		if (observationTarget != null)
		{
			observationTarget.notifyObservers(this);
		}
	}

	public String getRatingSpecId()
	{
		return _ratingSpecId;
	}

	public void setRatingSpecId(String ratingSpecId)
	{
		_ratingSpecId = ratingSpecId;
		changed();
	}

	/** The specification named by the rating's spec id, with no template methods. */
	public IRatingSpecification getRatingSpecification() throws hec.data.DataSetException
	{
		// Example: "Loc.Elev,Stor;Flow.Linear.Production" gives location "Loc", template
		// "Elev,Stor;Flow.Linear" and version "Production". Any other part count, or a null id,
		// throws IllegalStateException.
		String[] parts = _ratingSpecId == null ? new String[0] : _ratingSpecId.split("\\.");
		if (parts.length != 4)
		{
			throw new IllegalStateException("Invalid rating specification id: " + _ratingSpecId);
		}
		RatingSpecContainer container = new RatingSpecContainer();
		container.officeId = container.specOfficeId = _officeId;
		container.specId = _ratingSpecId;
		container.locationId = parts[0];
		container.templateId = parts[1] + "." + parts[2];
		container.specVersion = parts[3];
		// Counts the independent parameters before the semicolon, so "Elev,Stor;Flow" gives 2.
		// Without a semicolon the substring is empty and the count is 1.
		int count = parts[1].substring(0, Math.max(parts[1].indexOf(';'), 0)).split(",").length;
		String[] methods = new String[count];
		Arrays.fill(methods, RatingConst.RatingMethod.NULL.toString());
		// The three per-parameter fields share this one array, filled with NULL.
		container.inRangeMethods = container.outRangeLowMethods = container.outRangeHighMethods = methods;
		container.inRangeMethod = container.outRangeLowMethod = container.outRangeHighMethod
				= RatingConst.RatingMethod.NULL.toString();
		try
		{
			return new RatingSpec(container);
		}
		catch (RatingException ex)
		{
			// A rejected container is rethrown unchecked, the same way as a malformed id.
			throw new IllegalStateException(ex);
		}
	}

	/** The units of the parameters, independent ones first. */
	public String[] getDataUnits()
	{
		// Splits on commas and semicolons, so "ft,ft;cfs" gives ft, ft, cfs.
		return _unitsId == null ? new String[0] : _unitsId.split("[,;]");
	}

	public void setDataUnitsId(String unitsId)
	{
		_unitsId = unitsId;
		changed();
	}

	public long getEffectiveDate()
	{
		return _effectiveDate;
	}

	public void setEffectiveDate(long effectiveDate) throws hec.data.RatingException
	{
		_effectiveDate = effectiveDate;
		changed();
	}

	public long getCreateDate()
	{
		return _createDate;
	}

	public void setCreateDate(long createDate)
	{
		_createDate = createDate;
		changed();
	}

	public boolean isActive()
	{
		return _active;
	}

	public void setActive(boolean active)
	{
		_active = active;
		changed();
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
		changed();
	}
}
