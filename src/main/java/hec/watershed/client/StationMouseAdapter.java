/*
 * Handles mouse input for stations drawn by the first StudySystemGlyph on the map. A click selects
 * the station under the cursor, and a double click also puts it into editing mode. In editing
 * mode, a press within 8 pixels of the station's location starts a move, drags draw an XOR square
 * that follows the mouse (sliding along the stream when the station is snapped), and the release
 * writes the new geometry, stream station and stream name to the station before repainting. A
 * control-release creates a station where none exists, and a popup trigger on press or release
 * opens the station menu. The fields carry state from one event to the next.
 */
package hec.watershed.client;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.watershed.model.Station;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.List;

public class StationMouseAdapter extends MapMouseAdapter {

	public StationMouseAdapter(MapPanel panel, MapCanvas canvas) {
		super(panel, canvas);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		// Each handler looks the glyph up again, because glyphs may be added to or removed from
		// the map between events.
		if(!findStationSetGlyph())
			return;
	
		LocalPt pt=new LocalPt();
		pt.init(e.getX(),e.getY());
		
		Station station = null;

		// AWT delivers a click count of 1 before the count of 2, so a double click first selects
		// the station and then switches to editing; only the second call passes true as the third
		// argument.
		if(e.getClickCount()==2)
		{
			station=_ssGlyph.selectStation(pt,false,true);	// double click starts editing of the point
			_editingPt = true;
			_station = station;
		}		
		else // single click
		{
			if(!findStationSetGlyph())
				return;
			
			station=_ssGlyph.selectStation(pt,false,false);	
			_editingPt = false;
			_station = station;
		}
		
		// A miss clears the edit mode and the stream, so a later press cannot start a move.
		if(station == null){
			_editingPt = false;
			_stream = null;
		} else {
			// The reach holding the station centroid is preferred; the nearest reach is used only
			// when none holds it. mousePressed and mouseReleased reuse this glyph.
			_alignmentGlyph=(StreamAlignmentGlyph)_mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
			if ( _alignmentGlyph != null){				
				Geometry geometry = station.getGeometry();
				Point centroid = geometry.getCentroid();
				_stream = _alignmentGlyph.findReach(new WorldPt(centroid.getX(), centroid.getY()));
				if (_stream == null){
					_stream = _alignmentGlyph.findNearestReach(new WorldPt(centroid.getX(), centroid.getY()));
				}
			}
		}
	}
	
	public void mousePressed(MouseEvent e)
	{
		// X11 gives the popup trigger on the press, other desktops on the release.
		if(e.isPopupTrigger() && findStationSetGlyph()){
			LocalPt pt=new LocalPt();
			pt.init(e.getX(),e.getY());
			_ssGlyph.stationPopupMenu(pt);
			return;
		}
		if(_editingPt && _station != null){
			if(!findStationSetGlyph())
				return;
			LocalPt pt=new LocalPt();
			pt.init(e.getX(),e.getY());
			WorldPt wpt;
			// A snapped station is located on its named reach at its stream station rather than at
			// its stored geometry.
			if (_station.isSnapToStreamElement()){ // need to stream align points
				_stream = _alignmentGlyph.findReach(_station.getStreamName());
				// If no reach has the station's stream name, the press is ignored.
				if (_stream == null) return;
				wpt = _stream.getLocationByStation(_station.getStreamStation());
			} else {
				//need to unsnap
				Point p = _station.getGeometry().getCentroid();
				wpt = new WorldPt(p.getX(), p.getY());				
			}
			
			LocalRect localRect = new LocalRect();
			LocalPt stationLocalPt = new LocalPt() ;
			_mapPanel.scale().wp2lp(wpt, stationLocalPt);
			// Builds a 16 by 16 pixel hit box centred on the station; for a station at (100, 50)
			// it spans x 92 to 108 and y 42 to 58, and presses outside it do nothing.
			localRect.init(stationLocalPt.x - 8,stationLocalPt.y - 8,stationLocalPt.x + 8,stationLocalPt.y + 8);
			if(!localRect.contains(pt))
				return;
			_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			Graphics g = _mapCanvas.getGraphics();
			// An XOR fill with white draws the square, and a second identical fill at the same
			// place erases it.
			g.setXORMode(new Color(255, 255, 255));
			g.fillRect(pt.x - 5, pt.y - 5, 10, 10);
			g.setPaintMode();
			g.dispose();
			// This flag, together with _editingPt and _station, is what mouseDragged and
			// mouseReleased check before acting.
			_moving = true;
		}
	}
	
	/**
	 * The last XOR square drawn while dragging; it is set to null after a move ends.
	 */
	LocalPt _dragPt=new LocalPt();
	
	public void mouseDragged(MouseEvent e)
	{
		super.mouseDragged(e);
		
		LocalPt pt=new LocalPt();
		pt.init(e.getX(),e.getY());
		
		if(!findStationSetGlyph())
			return;
		
		MapScale scl=_mapPanel.scale(_ssGlyph);
		
		if(_station != null && _editingPt && _moving)
		{
			Graphics g = _mapCanvas.getGraphics();
			// Filling the previous square again in XOR mode erases it before the new one is drawn.
			if(_dragPt!=null)
			{
				g.setXORMode(new Color(255, 255, 255));
				g.fillRect(_dragPt.x - 5, _dragPt.y - 5, 10, 10);	
			}
			else
			{
				_dragPt=new LocalPt();
			}
			
			// The mouse position is converted to a distance along the reach and back to a
			// location, so the square stays on the stream.
			if (_station.isSnapToStreamElement() && _stream != null){ // need to stream align points
				double stationByLocation = _stream.getStationByLocation(scl.lp2wp(pt));
				WorldPt wp = _stream.getLocationByStation(stationByLocation);
				_dragPt = scl.wp2lp(wp);
			} else {
				_dragPt.init(pt);	//don't snap
			}
			
			g.fillRect(_dragPt.x - 5, _dragPt.y - 5, 10, 10);
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
		if(!findStationSetGlyph())
			return;
		LocalPt pt=new LocalPt();
		pt.init(e.getX(),e.getY());
		Station station=null;
		// With control held, a station is created only if none is found at the cursor.
		if(e.isControlDown())
		{
			station=_ssGlyph.findStation(pt);
			if(station!=null)
			{
				return;
			}
			
			station=_ssGlyph.createStation(pt);
		}else if(e.isPopupTrigger())
		{
			_ssGlyph.stationPopupMenu(pt);
		}
		
		else if(_moving)
		{
			WorldPt lp2wp = _mapPanel.scale(_ssGlyph).lp2wp(pt); // world point 
			double stationByLocation = 0;
			String streamName = "";
			// A snapped station is projected onto its reach; an unsnapped one keeps the mouse
			// position and takes the station and name of the nearest reach, or 0.0 and an empty
			// name when there is no alignment glyph or reach.
			if ( _station.isSnapToStreamElement()){
				stationByLocation = _stream.getStationByLocation(lp2wp);
				lp2wp = _stream.getLocationByStation(stationByLocation);
				streamName = _stream != null ? _stream.getName() : "";
			} else {
				_stream = _alignmentGlyph != null ? _alignmentGlyph.findNearestReach(lp2wp) : null;
				stationByLocation = _stream != null ?_stream.getStationByLocation(lp2wp) : 0.0;
				streamName = _stream != null ? _stream.getName() : "";
			}

			_station.setStreamStation(stationByLocation);
			_station.setStreamName(streamName);
			// The new geometry is a point at the world easting and northing.
			_station.setGeometry(new GeometryFactory().createPoint(new Coordinate(lp2wp.e, lp2wp.n)));
			_moving=false;
			_dragPt=null;
			// The full repaint also clears the XOR square; _editingPt stays set, so the station
			// can be moved again without another double click.
			_mapPanel.paintMap();
		}
		
		_mapPanel.viewport().setCursor(getCursor());
	}
	
	/**
	 * Stores the first StudySystemGlyph from a copy of the combined glyph list in _ssGlyph and
	 * returns true, or leaves _ssGlyph null and returns false when there is none.
	 */
	protected boolean findStationSetGlyph()
	{
		_ssGlyph=null;
		List gvec=_mapPanel.cloneCombinedGlyphList();
		for(int i=0;i<gvec.size();i++)
		{
			MapGlyph g=(MapGlyph)gvec.get(i);
			if(g!=null&&g instanceof StudySystemGlyph)
			{
				_ssGlyph=(StudySystemGlyph)g;
				break;
			}
		}
		
		if(_ssGlyph==null)
		{
			System.out.println("StationMouseAdapter:failed to find StudySystemGlyph");
			return false;
		}
		return true;
	}

	StreamAlignmentGlyph _alignmentGlyph=null;
	StudySystemGlyph _ssGlyph=null;
	StreamElement _stream=null;
	Station _station = null;
	boolean _editingPt = false;
	boolean _moving = false;
}
