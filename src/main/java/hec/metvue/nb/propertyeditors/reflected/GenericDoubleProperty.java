/*
 * Links a Double node property to a target object through a getter and a setter that are called by
 * reflection. The sheet reads and writes the object's value directly.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows a mutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericDoubleProperty extends PropertySupport.ReadWrite<Double>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericDoubleProperty(Object target, Method getter, Method setter, String name,
			String displayName, String descriptionText)
	{
		super(name, Double.class, displayName, descriptionText);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public Double getValue() throws IllegalAccessException, InvocationTargetException
	{
		// A primitive double result is boxed by invoke, so the cast to Double works. Exceptions
		// from the getter come wrapped in InvocationTargetException.
		return (Double) getter.invoke(target);
	}

	@Override
	public void setValue(Double val)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// If the setter takes a primitive double, a null value makes invoke throw
		// IllegalArgumentException.
		setter.invoke(target, val);
	}
}
