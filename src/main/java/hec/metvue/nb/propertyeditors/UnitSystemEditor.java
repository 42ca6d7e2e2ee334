/*
 * Shows the workstation manager's unit system as a string node property that is edited through an
 * in-place dropdown. The dropdown is given the UNITFAMILY names, the current unit system and a
 * UnitAliasEditorWrapperHelper for its custom editor. This object listens to the dropdown. When
 * the chosen text differs from the manager's current value, it is converted with
 * UNITFAMILY.valueOf and stored in the manager. Reads go straight to the manager, so the sheet
 * shows changes made elsewhere.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.UNITFAMILY;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class UnitSystemEditor extends PropertySupport.ReadWrite<String>
	implements PropertyChangeListener
{

	public static final String PROPERTYNAME = "UnitSystemEditor";
	public static final String PROPERTYDISPLAY = "Units System";
	public static final String PROPERTYDESCRIPTION =
		"Set the unit system to use for all Z unit values";
	private final IWorkstationManager workstationManager;
	private InPlaceDropdownPropertyEditor propertyEditor;

	public UnitSystemEditor(IWorkstationManager workstationManager)
	{
		super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
		this.workstationManager = workstationManager;
		propertyEditor = new InPlaceDropdownPropertyEditor(UNITFAMILY.getStrings(),
			this.workstationManager.getUnitSystem().toString(),
			new UnitAliasEditorWrapperHelper(this.workstationManager));
		// This registration is how a dropdown choice reaches the manager, because setValue below
		// stores nothing.
		propertyEditor.addPropertyChangeListener(this);
	}

	@Override
	public String getValue() throws IllegalAccessException, InvocationTargetException
	{
		return workstationManager.getUnitSystem().toString();
	}

	@Override
	public void setValue(String unitSystem)
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
	}

	@Override
	public PropertyEditor getPropertyEditor()
	{
		return propertyEditor;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String text = propertyEditor.getAsText();
		try
		{
			if (text != null)
			{
				// When the text equals the current unit system, no setUnitSystem call is made. An
				// editor event that carries no real change therefore does nothing.
				if (!text.equals(workstationManager.getUnitSystem().toString()))
				{
					workstationManager.setUnitSystem(UNITFAMILY.valueOf(text));
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			// wrapException returns its argument, so the IllegalArgumentException from valueOf is
			// rethrown as it is.
			throw wrapException(e);
		}
	}

	private static IllegalArgumentException wrapException(IllegalArgumentException e)
	{
		return e;
	}
}
