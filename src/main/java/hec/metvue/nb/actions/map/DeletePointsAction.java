/*
 * Deletes TIN points by index through the map panel's TinEditor, given either one index or a list
 * of them. It then invalidates the basin polygons and the map and repaints. Exceptions thrown
 * during the delete are caught inside actionPerformed.
 */
package hec.metvue.nb.actions.map;

import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.edit.TinEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class DeletePointsAction implements ActionListener
{
	MapPanel mapPanel;
	List<Integer> indexes;

	public DeletePointsAction(MapPanel mp, int idx)
	{
		mapPanel = mp;
		indexes = new ArrayList<Integer>();
		indexes.add(idx);
	}	
	/**
	 * The list is stored as passed, not copied.
	 */
	public DeletePointsAction(MapPanel mp, List<Integer> idxs)
	{
		mapPanel = mp;
		indexes = idxs;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		try
		{
			TinEditor editor = mapPanel.getTinEditor();
			if (editor != null)
			{
				// All indexes go to the editor in one call, along with the panel's coordinate
				// converter.
				editor.deletePoints(indexes, mapPanel.getCoordinateConverter());
				mapPanel.invalidateBasinPolygons();
			}
			// The map is invalidated and repainted even when the panel has no editor.
			mapPanel.invalidateMap();
			mapPanel.repaint();
		}
		catch (Exception ex)
		{
			// TODO logging
		}
	}

}
