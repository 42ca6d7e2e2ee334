/*
 * Menu action that opens a SetLocationDialog for the map panel and the given point. The dialog is
 * owned by, and placed relative to, the window of the currently activated top component. The
 * choice of rotation point is left to the dialog.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.dialogs.helpers.SetLocationDialog;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

public class SetUserDefinedImageRotationPointAction extends AbstractAction
{
	private final MapPanel _mapPanel;
	private final Point _loc;

	public SetUserDefinedImageRotationPointAction(MapPanel mapPanel, Point loc)
	{
		// The label is the UserDefined choice's text plus an ellipsis, which signals that a dialog
		// follows.
		super(ICommonWorkspaceSettings.ImageRotationCenterpointChoice.UserDefined + "...");
		_mapPanel = mapPanel;
		_loc = loc;

		putValue(SHORT_DESCRIPTION,
						 "This sets the user defined rotation point and also sets the mode to use the defined point.");
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// Uses the activated top component rather than the map panel to find the owner window for
		// the dialog.
		Component c = TopComponent.getRegistry().getActivated();
		SetLocationDialog sld = new SetLocationDialog(SwingUtilities.windowForComponent(c), false, _mapPanel, _loc);
		// Centers the dialog over the same owner window that was passed to its constructor.
		sld.setLocationRelativeTo(SwingUtilities.windowForComponent(c));
		sld.setVisible(true);

		if (sld.getExitOption() != JOptionPane.OK_OPTION) { return; }
	}

}
