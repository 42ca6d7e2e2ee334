/*
 * Map layer over one StationSet. draw paints each station as a small square, red when selected and
 * blue otherwise. findStation does the hit test in screen pixels. selectStation, createStation and
 * the popup menu change the selection or the set's own station list directly, then repaint the
 * map. Editing opens a modal StationEditorDialog over every station of the set.
 */
package hec.watershed.client;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.watershed.model.Station;
import hec.watershed.model.StationSet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.util.Collections;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Draws the stations of a station set on the map and finds, selects, makes and edits them.
 */
public class StudySystemGlyph extends MapGlyph
{
	/** Pixels from a station's point within which it is hit. */
	static final int TOLERANCE = 8;

	private final StationSet _stationSet;
	/**
	 * The station drawn in red; it may be null, and deleting a station does not clear it.
	 */
	private Station _selected;

	public StudySystemGlyph(MapPanel mapPanel, MapObjectInterface map, StationSet stationSet)
	{
		super(mapPanel, map);
		_stationSet = stationSet;
	}

	public void draw(Graphics g, MapScale scale)
	{
		for (Station s : _stationSet.getStations())
		{
			Point p = s.getGeometry();
			int x = scale.e2x(p.getX());
			int y = scale.n2y(p.getY());
			g.setColor(s == _selected ? Color.red : Color.blue);
			// A 7 by 7 pixel square centered on the station's point, extending three pixels on
			// each side.
			g.fillRect(x - 3, y - 3, 7, 7);
		}
	}

	/**
	 * The station nearest the point within the tolerance, or null.
	 */
	public Station findStation(LocalPt pt)
	{
		MapScale scale = _mapPanel.scale(this);
		Station found = null;
		// Starting at the tolerance means a station 5 pixels away is hit and one 9 pixels away is
		// not. Because the test is d <= best, the later of two equally near stations in the list
		// wins.
		double best = TOLERANCE;
		for (Station s : _stationSet.getStations())
		{
			Point p = s.getGeometry();
			double d = Math.hypot(scale.e2x(p.getX()) - pt.x, scale.n2y(p.getY()) - pt.y);
			if (d <= best)
			{
				best = d;
				found = s;
			}
		}
		return found;
	}

	/**
	 * Selects the station at the point (none when there is none there) and, when edit is asked,
	 * opens it in the station editor.
	 */
	public Station selectStation(LocalPt pt, boolean add, boolean edit)
	{
		Station s = findStation(pt);
		// With add set and nothing hit, the current selection is kept; otherwise the selection
		// becomes the hit station, or null when there is none.
		if (s != null || !add)
		{
			_selected = s;
		}
		if (s != null && edit)
		{
			editStation(s);
		}
		_mapPanel.paintMap();
		return s;
	}

	/**
	 * Adds a station at the point to the set.
	 */
	public Station createStation(LocalPt pt)
	{
		// The click point is converted to world coordinates. The new station has only a point and
		// is appended to the set's list.
		WorldPt wp = _mapPanel.scale(this).lp2wp(pt);
		Station s = new Station();
		s.setGeometry(new GeometryFactory().createPoint(new Coordinate(wp.e, wp.n)));
		_stationSet.getStations().add(s);
		_selected = s;
		_mapPanel.paintMap();
		return s;
	}

	/**
	 * Edit and Delete for the station at the point.
	 */
	public void stationPopupMenu(LocalPt pt)
	{
		Station s = findStation(pt);
		// No menu appears unless a station is under the point.
		if (s == null)
		{
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		JMenuItem edit = new JMenuItem("Edit Station...");
		edit.addActionListener(e -> editStation(s));
		menu.add(edit);
		JMenuItem delete = new JMenuItem("Delete Station");
		delete.addActionListener(e -> {
			_stationSet.getStations().remove(s);
			_mapPanel.paintMap();
		});
		menu.add(delete);
		menu.show(_mapPanel.viewport(), pt.x, pt.y);
	}

	private void editStation(Station s)
	{
		Window owner = SwingUtilities.windowForComponent(_mapPanel);
		StationEditorDialog dlg = new StationEditorDialog(owner, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		// The dialog gets a read-only view of the list, with the clicked station selected and unit
		// system 1. The map is repainted after the modal dialog closes.
		dlg.fillPanel(Collections.unmodifiableList(_stationSet.getStations()), s, 1);
		dlg.pack();
		dlg.setLocationRelativeTo(owner);
		dlg.setVisible(true);
		_mapPanel.paintMap();
	}
}
