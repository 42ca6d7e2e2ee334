/*
 * Exposes a location level through read-only getters for its location reference, its parameter and
 * the date the level takes effect.
 */
package hec.data.level;

import hec.data.Parameter;
import hec.data.location.LocationTemplate;

import java.util.Date;

/**
 * A level of a location: the location, the parameter and the date the level takes effect.
 */
public interface ILocationLevel
{
	public LocationTemplate getLocationRef();

	public Parameter getParameter();

	public Date getDate();
}
