/*
 * Links a Float node property to a target object through a getter and a setter that are called by
 * reflection. Each read and write goes straight to the object.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows a mutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericFloatProperty extends PropertySupport.ReadWrite<Float>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericFloatProperty(Object target, Method getter, Method setter, String name,
			String displayName, String descriptionText)
	{
		super(name, Float.class, displayName, descriptionText);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public Float getValue() throws IllegalAccessException, InvocationTargetException
	{
		// A primitive float result is boxed by invoke before the cast. A getter that returns a
		// double instead fails with ClassCastException.
		return (Float) getter.invoke(target);
	}

	@Override
	public void setValue(Float val)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// If the setter takes a primitive float, a null value makes invoke throw
		// IllegalArgumentException.
		setter.invoke(target, val);
	}
}
