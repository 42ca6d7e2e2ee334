/*
 * Turns on the station tool for the main map. It finds the workspace's station set and replaces
 * any station glyph already on the map with a new one for that set. It adds a stream alignment
 * glyph when the map has none, then installs the StationMouseAdapter on the viewport.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamAlignment;
import hec.watershed.model.StationSet;
import hec.watershed.model.StationSetDataList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the stations of the workspace's station set on the map and makes the map's mouse the
 * station tool: Ctrl-click places a station, a double click selects one for moving, the popup
 * edits or deletes it.
 */
@SuppressWarnings("serial")
public class StationsAction extends AbstractAction
{
	public StationsAction()
	{
		super("Stations");
	}

	public void actionPerformed(ActionEvent e)
	{
		ClientWorkspace ws = ClientApp.Workspace();
		StationSetDataList list = ws == null ? null
				: (StationSetDataList) ws.getCommonDataList(StationSet.class.getName(), "");
		StationSet set = list == null ? null : list.getStationSet();
		// A missing workspace, station list or station set all end here with an error.
		if (set == null)
		{
			ClientApp.app().postError("The workspace has no station set.", "Stations");
			return;
		}
		MapPanel mapPanel = ClientApp.frame().getMapPanel();
		// Removing the previous glyph keeps a single station layer on the map when the action is
		// run again.
		MapGlyph old = mapPanel.findGlyphOfClass(StudySystemGlyph.class.getName());
		if (old != null)
		{
			mapPanel.managerGlyphList().remove(old);
		}
		mapPanel.addManagerMap(null, new StudySystemGlyph(mapPanel, null, set), true);
		// the stream alignment the tool snaps stations to
		if (mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName()) == null)
		{
			StreamAlignmentIfc alignment = ClientApp.frame().getCurrentMode() instanceof WatershedConfigMode
					? ((WatershedConfigMode) ClientApp.frame().getCurrentMode()).getAlignment() : null;
			// Uses the current mode's alignment when the mode is a WatershedConfigMode and its
			// alignment is a StreamAlignment; otherwise an empty StreamAlignment is shown.
			StreamAlignment map = alignment instanceof StreamAlignment ? (StreamAlignment) alignment : new StreamAlignment();
			mapPanel.addManagerMap(map, new StreamAlignmentGlyph(mapPanel, map), true);
		}
		mapPanel.viewport().setMouseAdapter(new StationMouseAdapter(mapPanel, mapPanel.viewport()));
	}
}
