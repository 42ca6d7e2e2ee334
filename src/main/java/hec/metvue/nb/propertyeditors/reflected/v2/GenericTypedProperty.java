/*
 * Shows one value of any target object as an editable NetBeans node property, invoking the
 * supplied getter and setter reflectively on that same target.
 */
package hec.metvue.nb.propertyeditors.reflected.v2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

public class GenericTypedProperty<T> extends PropertySupport.ReadWrite<T>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericTypedProperty(Object target, Method getter, Method setter, String name, String displayName,
			String description)
	{
		// The property's type is the getter's return type, so the setter must accept a value of
		// that type.
		super(name, (Class<T>) getter.getReturnType(), displayName, description);

		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public T getValue() throws IllegalAccessException, InvocationTargetException
	{
		return (T) getter.invoke(target);
	}

	@Override
	public void setValue(T value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// Any exception thrown by the setter propagates wrapped in InvocationTargetException.
		setter.invoke(target, value);
	}
}
