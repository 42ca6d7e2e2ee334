/*
 * Draws a MetVue image set on a map panel and keeps it in step with the time window and the
 * animation. Forecast-tab maps draw the image through the ImageGlyph superclass. Other maps hand
 * drawing to the TinGraphicElement given at construction. Time window changes become a start and
 * end time on the wrapped MetVueImageSet, and animation date changes set its current time, refill
 * the map and redraw it. The date getters read those same values back, and the nested mapping
 * class tells MapGlyphFactory to build this glyph for MetVueImageSet objects.
 */
package hec.metvue.client.util;

import com.rma.animation.event.DateProgressListener;
import com.rma.animation.model.DatesHolder;
import com.rma.client.MapWindow;
import com.rma.map.MapToolsGlyph;
import com.rma.model.Project;

import hec.heclib.util.HecTime;
import hec.map.MapGlyphFactory;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.image.ImageGlyph;
import hec.model.UserInterface;

import hec2.rts.map.RtsMapSchematic;
import hec2.rts.model.DataTimeWindow;
import hec2.rts.model.TimeIncrementType;
import hec2.rts.ui.RtsTabType;
import hec2.rts.ui.TimeWindowContainer;
import hec2.rts.ui.TimeWindowContainerListener;

import java.awt.Graphics;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetVueImageSetGlyph extends ImageGlyph  implements TimeWindowContainerListener, DateProgressListener, DatesHolder, MapToolsGlyph
{

	/**
	 * Optional; drawLegend does nothing until setLegendItem supplies one.
	 */
	MetVueLegendItem _legendItem = null;
	/**
	 * Renderer that draw uses for every map that is not a forecast map.
	 */
	TinGraphicElement _tge;


	public MetVueImageSetGlyph (MapPanel mapPanel,MetVueImageSet map,  TinGraphicElement tge)
	{
		super(mapPanel,map);
		_tge = tge;
	}
	
	void setLegendItem(MetVueLegendItem legendItem)
	{
		_legendItem = legendItem;
	}

	@Override
	public void draw(Graphics g, MapScale scl) {
		UserInterface ui = _mapPanel.getUserInterface();
		boolean isForecast = false;
		// Only an RtsMapSchematic can report a map type, so any other user interface is treated as
		// non-forecast.
		if( ui instanceof RtsMapSchematic){
		   isForecast = RtsTabType.FORECAST.equals(((RtsMapSchematic) ui).getMapType());
		}
		if( isForecast) {
			drawNow(g, scl);
		} else {  //non-forecast maps are drawn through the TIN graphic element
		   // Uses the panel's current scale rather than the scl argument.
		   _tge.draw(g, _mapPanel, _mapPanel.scale(), true, false);
		}
	}
	
	/**
	 * Skips the forecast check so callers can force the plain image draw.
	 */
	public void drawNow(Graphics g, MapScale scl) {
		super.draw(g, scl);
	}

	public void drawLegend(Graphics g, MapScale scl) {
		if (_legendItem != null && g != null) {
			// Removing the item before adding it keeps it from appearing twice in the viewport's
			// legend when this is called repeatedly.
			getMapPanel().viewport().removeMapLegendItem(_legendItem);
			getMapPanel().viewport().addMapLegendItem(_legendItem);
			getMapPanel().viewport().drawLegendItems(g, scl);
		}

	}
	
	@Override
	public void addMapMouseHandlers(MapWindow schematic) {
		
	}
	
	@Override
	public void removeMapMouseHandlers(MapWindow schematic) {
		
	}
	
	@Override
	public boolean isShown() {
		return true;
	}
	
	
	@Override
	public void timeWindowChanged(TimeWindowContainer twc) 
	{
		if ( twc !=  null )
		{
			
			MetVueImageSet img = (MetVueImageSet) getMap();
						
			DataTimeWindow timeWindow = twc.getDataTimeWindow();
			
			// Relative windows are anchored at the current clock time, converted from the JVM
			// default zone to the project zone; the true flag passed to setTimeWindow marks the
			// window as relative.
			if ( timeWindow.getTimeWindowType() == DataTimeWindow.TimeWindowType.RELATIVE )
			{
				
				HecTime now = new  HecTime();
				now.setCurrent();
				HecTime.convertTimeZone(now, TimeZone.getDefault(), Project.getCurrentProject().getTimeZone());
				HecTime endTime  = now;
				// now is shifted in place, so endTime and now refer to the same object.
				if ( timeWindow.getRelativeLookAheadType() == TimeIncrementType.DAYS  )
				{
					now.addDays(timeWindow.getRelativeLookAheadAmount());
					endTime = now;
				}
				else
				{
					now.addHours(timeWindow.getRelativeLookAheadAmount());
					endTime = now;
				}
				// The clone copies the time after the look-ahead has been added, so setCurrent
				// resets it to the clock before the look-back is subtracted. Example: a look-ahead
				// of 2 days and a look-back of 6 hours give an end 48 hours after the current time
				// and a start 6 hours before it.
				HecTime clone = (HecTime)now.clone();
				clone.setCurrent();
				HecTime.convertTimeZone(clone, TimeZone.getDefault(), Project.getCurrentProject().getTimeZone());
				HecTime startTime  = clone;
				if ( timeWindow.getRelativeLookbackType() == TimeIncrementType.DAYS  )
				{
					clone.subtractDays(timeWindow.getRelativeLookbackAmount());
					startTime = clone;
				}
				else
				{
					clone.subtractHours(timeWindow.getRelativeLookbackAmount());
					startTime = clone;
				}
				img.setTimeWindow(startTime, endTime, true);
			}
			else
			{
				// Absolute windows pass the stored start and end through unchanged, flagged false.
				HecTime startTime = timeWindow.getStartDateTime();
				HecTime endTime = timeWindow.getEndDateTime();
				
				img.setTimeWindow(startTime, endTime, false);
			}
		}
	}

	
	@Override
	public void dateChanged(HecTime ht, int index) {
		
		// With no map there is nothing to animate, so the problem is logged and the frame is
		// skipped.
		if(getMap() == null){
			Logger.getLogger(MetVueImageSetGlyph.class.getName()).log(Level.SEVERE, "problem animating metvue.");
			return;
		}
		((MetVueImageSet)getMap()).setCurrentTime(ht);
		// The map is refilled after the current time moves so that the next draw shows the new
		// frame.
		fillMap(true);
		
		getMapPanel().repaint();
		// Draws at once onto the panel's graphics, in addition to the repaint request.
		draw(getMapPanel().getGraphics(), getMapPanel().scale());
	}
	
	public void selectorWindowClosed()
	{
		getMapPanel().paintMap();
	}
	
	/**
	 * These getters give the animation controls the wrapped set's window; they cast getMap() to
	 * MetVueImageSet.
	 */
	@Override
	public HecTime getStartDate(){
		return ((MetVueImageSet)getMap()).getStartTime();
	}
	
	@Override
	public HecTime getEndDate(){
		return ((MetVueImageSet)getMap()).getEndTime();
	}
	
    public int getTimeIncrement(){
    	return ((MetVueImageSet)getMap()).getTimeIncrement();
    }
    
    public int getIncrementMultiplier(){
    	return ((MetVueImageSet)getMap()).getIncrementMultipler();
    }
	
		
	/** Class to create specific mapping.
	 *
	 */
	public static class MetVueImageSetGlyphMapping  implements MapGlyphFactory.MapGlyphMappingProvider
	{
		@Override
		public String getMapObjectInterfaceClass() {
			return MetVueImageSet.class.getName();
		}
	
		@Override
		public String getMapGlyphClass() {
			return MetVueImageSetGlyph.class.getName();
		}
	}


}
