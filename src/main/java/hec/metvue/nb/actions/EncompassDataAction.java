/*
 * Zooms the map panel so its scale fits the chosen overview extent; the static helper lets callers
 * do the same without an action instance.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class EncompassDataAction extends AbstractAction
{
	MapPanel _mapPanel;
	IWorkstationManager.ZoomOverviewChoice _overviewChoice;
	
	public EncompassDataAction(MapPanel mapPanel, String actionName, IWorkstationManager.ZoomOverviewChoice overviewChoice)
	{
		super(actionName);
		_mapPanel = mapPanel;
		_overviewChoice = overviewChoice;
	}
	
	@Override public void actionPerformed(ActionEvent event)
	{
		encompassZoomOverviewChoice(_overviewChoice, _mapPanel);
	}
	
	public static void encompassZoomOverviewChoice(
		IWorkstationManager.ZoomOverviewChoice overviewChoice, MapPanel mapPanel)
	{
		// The scale is reset first, then the map is invalidated and repainted so that the new
		// scale is drawn.
		mapPanel.initializeMapXYScale(overviewChoice, true);
		
		mapPanel.invalidateMap();
		mapPanel.repaint();
	}
}
