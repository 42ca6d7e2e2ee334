package hec.metvue.nb.propertyeditors.reflected;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

/**
 * Allows an immutable instance variable to manifest as a node property <br/>
 * Differs from GenericBooleanProperty because its parent class uses
 * PropertySupport.ReadOnly vs PropertySupport.ReadWrite
 */
@Deprecated
public class GenericReadOnlyBooleanProperty extends PropertySupport.ReadOnly<Boolean>
{
	/**
	 * Only getter is invoked here. The ReadOnly parent reports the property as not writable.
	 */
	private final Object target;
	private final Method getter;
	private final Method setter;

	public GenericReadOnlyBooleanProperty(Object target, Method getter, Method setter, String name,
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
		// The getter must take no arguments. A primitive boolean is boxed, and exceptions arrive
		// as InvocationTargetException.
		return (Boolean) getter.invoke(target);
	}

}
