/*
 * Shows a Double read from a target object by reflection as a read-only node property. Each read
 * calls the getter again.
 */
package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows an immutable instance variable to manifest as a node property
 */
@Deprecated
public class GenericReadOnlyDoubleProperty extends PropertySupport.ReadOnly<Double>
{
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericReadOnlyDoubleProperty(Object target, Method getter, Method setter, String name,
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
		// A primitive double result is boxed by invoke, so the cast works. Getter exceptions
		// arrive wrapped in InvocationTargetException.
		return (Double) getter.invoke(target);
	}
}
