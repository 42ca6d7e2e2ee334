/*
 * Lazily created single instance of a fixed zoom action centred on the map, configured with a
 * factor of 1.0 / 0.7 (about 1.43) plus a tooltip and icons.
 */
package hec.metvue.nb.actions;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class FixedZoomOutAction extends FixedZoomActionBase
{
	private FixedZoomOutAction()
	{
		super("Zoom Out on Map Center", 1.0 / 0.7);
		
		this.putValue(Action.SHORT_DESCRIPTION, "Fixed zoom out on the center of the map panel"); 
		ImageIcon icon = new ImageIcon(this.getClass().getResource("/hec/metvue/nb/resources/icons/FixedZoomOut.gif"));
		putValue(SMALL_ICON, icon);
		putValue(LARGE_ICON_KEY, icon);
	}
	
	private static FixedZoomOutAction FixedZoomOutAction = null;
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized FixedZoomOutAction getInstance()
	{
		if (FixedZoomOutAction == null) FixedZoomOutAction = new FixedZoomOutAction();
		return FixedZoomOutAction;
	}
}
