/*
 * Menu action, labelled with one rotation-centerpoint choice, that stores that fixed choice in the
 * map panel's settings each time it fires.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetImageRotationCenterpointChoiceAction extends AbstractAction
{
	private final MapPanel _mapPanel;
	private final Point _loc;
	private final ICommonWorkspaceSettings.ImageRotationCenterpointChoice _thisChoice;

	public SetImageRotationCenterpointChoiceAction(MapPanel mapPanel, Point loc,
																								 ICommonWorkspaceSettings.ImageRotationCenterpointChoice rcpc)
	{
		// The label is the choice's toString, so the menu text matches how the choice prints
		// elsewhere.
		super(rcpc.toString());
		_mapPanel = mapPanel;
		_loc = loc;
		_thisChoice = rcpc;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only the setting changes here; any redraw depends on the settings object.
		_mapPanel.getMapPanelSettings().setRotationCenterpointChoice(_thisChoice);
	}

}
