/*
 * Getter and setter pairs for the station-name flag and font and for the met and observed station
 * colours; the property panel calls save after the setters.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

public interface StationSetDrawPropData
{
	
	public boolean isDrawName();
	
	public Font getNameFont();
	
	public void setDrawName(boolean draw);
	
	public void setNameFont(Font font);
	
	public void setObservedStationColor(Color color);
	
	public Color getObservedStationColor();
	
	public void setMetStationColor(Color color);
	
	public Color getMetStationColor();
	
	public void save();
	
}
