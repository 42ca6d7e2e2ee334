/*
 * Shows one value of any target object as a read-only NetBeans node property, reading it each time
 * by reflectively invoking the supplied getter on that target.
 */
package hec.metvue.nb.propertyeditors.reflected.v2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

public class GenericReadOnlyTypedProperty<T> extends PropertySupport.ReadOnly<T>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericReadOnlyTypedProperty(Object target, Method getter, Method setter, String name,
			String displayName, String description)
	{
		super(name, (Class<T>) getter.getReturnType(), displayName, description);

		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public T getValue() throws IllegalAccessException, InvocationTargetException
	{
		// Any exception thrown by the getter propagates to the caller wrapped in
		// InvocationTargetException.
		return (T) getter.invoke(target);
	}

}
