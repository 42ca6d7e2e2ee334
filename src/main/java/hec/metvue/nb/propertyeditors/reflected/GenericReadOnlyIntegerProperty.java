/*
 * Shows an Integer read from a target object by reflection as a read-only node property. Each read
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
public class GenericReadOnlyIntegerProperty extends PropertySupport.ReadOnly<Integer>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericReadOnlyIntegerProperty(Object target, Method getter, Method setter, String name,
			String displayName, String descriptionText)
	{
		super(name, Integer.class, displayName, descriptionText);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public Integer getValue() throws IllegalAccessException, InvocationTargetException
	{
		// A primitive int result is boxed by invoke, so the cast works. A long result would fail
		// with ClassCastException.
		return (Integer) getter.invoke(target);
	}
}
