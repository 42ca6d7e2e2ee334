/*
 * A string node property that returns the fixed value given to its constructor. It answers the
 * suppressCustomEditor attribute with TRUE, so the property sheet offers no custom editor button
 * for it. Any other attribute name goes to the inherited lookup.
 */
package hec.metvue.nb.propertyeditors;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class WorkspaceSettingsPropertySet$ROProp extends PropertySupport.ReadWrite<String>
{
	String value;

	public WorkspaceSettingsPropertySet$ROProp(String name, String shortDescription,
			String longDesscription, String value)
	{
		super(name, String.class, shortDescription, longDesscription);
		this.value = value;
	}

	public Object getValue(String attributeName)
	{
		try
		{
			// A null attributeName throws NullPointerException here, and the catch below does not
			// handle it.
			if (attributeName.equals("suppressCustomEditor"))
			{
				return Boolean.TRUE;
			}
		}
		catch (IllegalArgumentException e)
		{
			// The exception is rethrown as it is, because wrapException returns its argument.
			throw wrapException(e);
		}
		return super.getValue(attributeName);
	}

	@Override
	public String getValue() throws IllegalAccessException, InvocationTargetException
	{
		return value;
	}

	@Override
	public void setValue(String val)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
	}

	@Override
	public boolean canWrite()
	{
		return true;
	}

	private static IllegalArgumentException wrapException(IllegalArgumentException e)
	{
		return e;
	}
}
