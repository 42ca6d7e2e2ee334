/*
 * Lets map code reach the MapPanel shown by an application frame.
 */
package hec.map.appInterface;

import hec.map.MapPanel;

/**
 * A frame that shows a MapPanel.
 */
public interface MapApplicationFrame
{
	MapPanel getMapPanel();
}
