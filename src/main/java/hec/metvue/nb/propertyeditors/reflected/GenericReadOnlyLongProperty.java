/*
 * Shows a Long read from a target object by reflection as a read-only node property. Each read
 * calls the getter again.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows an immutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericReadOnlyLongProperty extends PropertySupport.ReadOnly<Long>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericReadOnlyLongProperty(Object target, Method getter, Method setter, String name,
			String displayName, String descriptionText)
	{
		super(name, Long.class, displayName, descriptionText);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public Long getValue() throws IllegalAccessException, InvocationTargetException
	{
		// A primitive long result is boxed by invoke before the cast. An int result would fail
		// with ClassCastException.
		return (Long) getter.invoke(target);
	}
}
