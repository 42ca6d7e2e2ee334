/*
 * Links a Long node property to a target object through a getter and a setter that are called by
 * reflection. The sheet reads and writes the object's value directly.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows a mutable instance variable to manifest as a node property
 */
public class GenericLongProperty extends PropertySupport.ReadWrite<Long>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericLongProperty(Object target, Method getter, Method setter, String name,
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

	@Override
	public void setValue(Long val)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// If the setter takes a primitive long, a null value makes invoke throw
		// IllegalArgumentException.
		setter.invoke(target, val);
	}
}
