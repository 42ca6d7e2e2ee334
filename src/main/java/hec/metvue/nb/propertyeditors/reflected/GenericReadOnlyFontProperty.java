/*
 * Shows a Font read from a target object by reflection as a read-only node property. Each read
 * calls the getter again, and nothing is cached.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows an immutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericReadOnlyFontProperty extends PropertySupport.ReadOnly<Font>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericReadOnlyFontProperty(Object target, Method getter, Method setter, String name,
			String displayName, String descriptionText)
	{
		super(name, Font.class, displayName, descriptionText);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public Font getValue() throws IllegalAccessException, InvocationTargetException
	{
		// The getter is invoked with no arguments. A result that is not a Font fails the cast with
		// ClassCastException.
		return (Font) getter.invoke(target);
	}
}
