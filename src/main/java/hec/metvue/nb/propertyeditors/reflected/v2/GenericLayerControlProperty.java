package hec.metvue.nb.propertyeditors.reflected.v2;

import hec.metvue.gui.prefs.workspace.InheritedLayerControl;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.nodes.PropertySupport;

public class GenericLayerControlProperty<T> extends PropertySupport.ReadWrite<T>
{
	private ILayerControlSettings settings;
	private final String getterName;
	private final Method getter;
	private final Method setter;

	public GenericLayerControlProperty(ILayerControlSettings settings, String getterName, Method getter, Method setter,
			String name, String displayName, String description)
	{
		super(name, (Class<T>) getter.getReturnType(), displayName, description);

		this.settings = settings;
		this.getterName = getterName;
		this.getter = getter;
		this.setter = setter;
	}

	@Override
	public T getValue() throws IllegalAccessException, InvocationTargetException
	{
		try
		{
			// getterName must name a no-argument method declared directly on the runtime class of
			// settings, since inherited methods are not found this way. Any failure yields null.
			Object layerControl = settings.getClass().getDeclaredMethod(getterName).invoke(settings);
			return (T) getter.invoke(layerControl);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	@Override
	public void setValue(T value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		try
		{
			// Runs before the lookup so an inherited parent layer control is replaced before the
			// write. Any exception from here on is discarded and the value is left unwritten.
			checkInheritance();
			Object layerControl = settings.getClass().getDeclaredMethod(getterName).invoke(settings);
			setter.invoke(layerControl, value);
		}
		catch (Exception e)
		{}
	}

	/**
	 * If the parent's layer control is inherited, replaces it with a new InheritedLayerControl built from the parent
	 * and its current layer control.
	 * @throws Exception - If anything fails here, it will propagate upward to the catch block in setValue()
	 */
	private void checkInheritance() throws Exception
	{
		if (settings.getParent().isLayerControlInherited())
		{
			InheritedLayerControl inheritedControl = new InheritedLayerControl(settings.getParent(),
					settings.getParent().getLayerControl());
			settings.getParent().setLayerControl(inheritedControl);
		}
	}
}
