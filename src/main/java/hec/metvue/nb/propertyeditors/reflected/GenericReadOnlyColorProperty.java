/*
 * Shows a Color read from a target object by reflection as a read-only node property. Each read
 * calls the getter again, so the sheet shows the object's current colour.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows an immutable instance variable of type Color to manifest as a
 * node property.
 */
@Deprecated
public class GenericReadOnlyColorProperty extends PropertySupport.ReadOnly<Color>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericReadOnlyColorProperty(Object target, Method getter, Method setter, String name,
			String displayName, String descriptionText)
	{
		super(name, Color.class, displayName, descriptionText);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public Color getValue() throws IllegalAccessException, InvocationTargetException
	{
		// The cast throws ClassCastException if the getter returns something that is not a Color.
		// Getter exceptions arrive wrapped in InvocationTargetException.
		return (Color) getter.invoke(target);
	}
}
