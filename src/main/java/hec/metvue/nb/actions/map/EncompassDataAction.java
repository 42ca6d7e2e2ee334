package hec.metvue.nb.actions.map;

import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to set the map panel to encompass the extents of the data. The current zoom overview setting is a parameter of the action.
 *
 */
public class EncompassDataAction extends AbstractAction{

	MapPanel _mapPanel;

	IWorkstationManager.ZoomOverviewChoice _overviewChoice;

	public EncompassDataAction(MapPanel mapPanel, String name, IWorkstationManager.ZoomOverviewChoice overviewChoice) {
		super(name);

		_mapPanel = mapPanel;

		_overviewChoice = overviewChoice;

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		encompassZoomOverviewChoice(_overviewChoice, _mapPanel);

	}

	/**
	 * Static so it can be called without an action instance. The order matters: the scale is reset
	 * first, then the map is invalidated so the new scale is applied, then it is repainted.
	 */
	public static void encompassZoomOverviewChoice(IWorkstationManager.ZoomOverviewChoice overviewChoice,MapPanel mapPanel){

		// reset scale
		mapPanel.initializeMapXYScale(overviewChoice, true);

		// apply new scale
		mapPanel.invalidateMap();

		//repaint map
		mapPanel.repaint();

	}

}
