/*
 * Shows a Date read from a target object by reflection as a read-only node property. Each read
 * calls the getter again, and nothing is cached.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.openide.nodes.PropertySupport;

/**
 * Allows an immutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericReadOnlyDateProperty extends PropertySupport.ReadOnly<Date>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericReadOnlyDateProperty(Object target, Method getter, Method setter, String name,
			String displayName, String descriptionText)
	{
		super(name, Date.class, displayName, descriptionText);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public Date getValue() throws IllegalAccessException, InvocationTargetException
	{
		// The getter is invoked with no arguments. A result that is not a Date fails the cast with
		// ClassCastException.
		return (Date) getter.invoke(target);
	}
}
