/*
 * Links an Integer node property to a target object through a getter and a setter that are called
 * by reflection. Each read and write goes to the object directly.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows a mutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericIntegerProperty extends PropertySupport.ReadWrite<Integer>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericIntegerProperty(Object target, Method getter, Method setter, String name,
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
		// A primitive int result is boxed by invoke, so the cast to Integer works. A long or short
		// result would fail with ClassCastException.
		return (Integer) getter.invoke(target);
	}

	@Override
	public void setValue(Integer val)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// If the setter takes a primitive int, a null value makes invoke throw
		// IllegalArgumentException.
		setter.invoke(target, val);
	}
}
