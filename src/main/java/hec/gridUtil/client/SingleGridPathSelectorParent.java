/*
 * Receives the close of the DSS catalog selector, copies the first chosen pathname into the
 * selector dialog's pathname field, then redraws its preview; a declined close or an empty choice
 * leaves both unchanged.
 */
package hec.gridUtil.client;

import hec.client.DSSListSelector;
import hec.client.DSSListSelectorParent;

import java.util.Vector;

/**
 * Takes the first pathname chosen in the DSS catalog selector and redraws the preview.
 */
class SingleGridPathSelectorParent implements DSSListSelectorParent
{
	private final SingleGridSelector _dialog;

	SingleGridPathSelectorParent(SingleGridSelector dialog)
	{
		_dialog = dialog;
	}

	public void dssListSelectorClosed(boolean accepted, DSSListSelector selector)
	{
		if (!accepted || selector.getSelectedPathnames() == null)
		{
			return;
		}
		Vector<String> paths = selector.getSelectedPathnames().getPathnameSet();
		if (paths != null && !paths.isEmpty())
		{
			// Only the first of several chosen pathnames is used.
			_dialog._dssPathFld.setText(paths.get(0));
			_dialog.updateMapPanel();
		}
	}
}
