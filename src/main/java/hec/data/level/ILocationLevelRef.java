/*
 * Identifies a location level without its values: a location reference, a parameter type and a
 * duration, plus an attribute that callers must be ready to receive as null.
 */
package hec.data.level;

import hec.data.Duration;
import hec.data.ParameterType;
import hec.data.location.LocationTemplate;

/**
 * Names a location level: location, parameter type, duration and, for some levels, an attribute.
 */
public interface ILocationLevelRef
{
	public LocationTemplate getLocationRef();

	public ParameterType getParameterType();

	public Duration getDuration();

	/** The attribute of the level, or null. */
	public IAttributeParameterTypedValue getAttribute();
}
