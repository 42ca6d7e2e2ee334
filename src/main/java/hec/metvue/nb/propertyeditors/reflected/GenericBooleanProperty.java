/*
 * Links a Boolean node property to a target object through a getter and a setter that are called
 * by reflection. The property sheet reads and writes the object directly and keeps no copy of the
 * value.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows a mutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericBooleanProperty extends PropertySupport.ReadWrite<Boolean>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericBooleanProperty(Object target, Method getter, Method setter, String name,
			String displayName, String descriptionText)
	{
		super(name, Boolean.class, displayName, descriptionText);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public Boolean getValue() throws IllegalAccessException, InvocationTargetException
	{
		// The getter is invoked with no arguments, and a primitive boolean result comes back
		// boxed. Anything the getter throws arrives wrapped in InvocationTargetException.
		return (Boolean) getter.invoke(target);
	}

	@Override
	public void setValue(Boolean val)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// If the setter takes a primitive boolean, a null value makes invoke throw
		// IllegalArgumentException.
		setter.invoke(target, val);
	}
}
