/*
 * Links a Font node property to a target object through a getter and a setter that are called by
 * reflection. The sheet reads and writes the object directly and keeps no copy.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows a mutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericFontProperty extends PropertySupport.ReadWrite<Font>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericFontProperty(Object target, Method getter, Method setter, String name,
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

	@Override
	public void setValue(Font val)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// The edited Font is passed as it is. Exceptions from the setter arrive wrapped in
		// InvocationTargetException.
		setter.invoke(target, val);
	}
}
