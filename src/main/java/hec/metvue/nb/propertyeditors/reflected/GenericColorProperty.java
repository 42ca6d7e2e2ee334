/*
 * Links a Color node property to a target object through a getter and a setter that are called by
 * reflection. Every read and write goes to the object itself, so the sheet always shows the
 * current colour.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows a mutable instance variable of type Color to manifest as a node
 * property.
 */
@Deprecated
public class GenericColorProperty extends PropertySupport.ReadWrite<Color>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericColorProperty(Object target, Method getter, Method setter, String name,
			String displayName, String descriptionText)
	{
		super(name, Color.class, displayName, descriptionText);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public Color getValue() throws IllegalAccessException, InvocationTargetException
	{
		// The cast throws ClassCastException if the getter returns something that is not a Color.
		return (Color) getter.invoke(target);
	}

	@Override
	public void setValue(Color val)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// Exceptions thrown by the setter come back wrapped in InvocationTargetException.
		setter.invoke(target, val);
	}
}
