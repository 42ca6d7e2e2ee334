/*
 * Property editor for the unit system, whose text is read from the workstation manager each time
 * rather than kept in the editor. getAsText reads through getValue, and setAsText hands its text
 * to setValue, which stores nothing. Its custom editor is a unit alias dialog built around the
 * same manager.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.dialogs.units.UnitAliasDialog;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.openide.windows.WindowManager;

class UnitAliasEditorWrapperHelper extends PropertyEditorSupport
{
	private final IWorkstationManager workstationManager;

	/** Creates a new instance of UnitAliasEditorWrapperHelper */
	public UnitAliasEditorWrapperHelper(IWorkstationManager workstationManager)
	{
		this.workstationManager = workstationManager;
	}

	public String getAsText()
	{
		return (String) getValue();
	}

	public void setAsText(String text)
		throws IllegalArgumentException
	{
		setValue(text);
	}

	/**
	 * If the manager throws anything, getAsText gets an empty string and the exception goes no
	 * further.
	 */
	public Object getValue()
	{
		try
		{
			return workstationManager.getUnitSystem().toString();
		}
		catch (Exception ex)
		{
			return "";
		}
	}

	public void setValue(Object obj)
	{
	}

	public Component getCustomEditor()
	{
		// A new dialog is built on every call and centred over the main window.
		UnitAliasDialog unitAliasDialog = new UnitAliasDialog(
			WindowManager.getDefault().getMainWindow(), true, workstationManager);
		unitAliasDialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
		return unitAliasDialog;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}
}
