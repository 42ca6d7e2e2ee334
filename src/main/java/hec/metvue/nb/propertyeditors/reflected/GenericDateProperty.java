/*
 * Links a Date node property to a target object through a getter and a setter that are called by
 * reflection. Each read and write goes directly to the object, and nothing is cached.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.openide.nodes.PropertySupport;

/**
 * Allows a mutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericDateProperty extends PropertySupport.ReadWrite<Date>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericDateProperty(Object target, Method getter, Method setter, String name,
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

	@Override
	public void setValue(Date val)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// The edited Date is passed as it is. Any exception from the setter arrives wrapped in
		// InvocationTargetException.
		setter.invoke(target, val);
	}
}
