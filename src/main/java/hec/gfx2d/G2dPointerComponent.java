/*
 * Lets the pointer tool ask a component for a popup menu or a selection at a point, with the
 * number of clicks needed.
 */
package hec.gfx2d;

import hec.geometry.i;

/**
 * A component that reacts to the pointer tool: popup menus and selection at a pixel.
 */
public interface G2dPointerComponent
{
	boolean objectPopupMenu(i p,int clicksToTrigger);

	boolean objectSelect(i p,int clicksToTrigger);
}
