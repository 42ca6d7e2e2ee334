/*
 * Orders map panel settings by ascending z-order. For example, z-orders 3 and 1 give 3 - 1 = 2, a
 * positive result, so the panel with z-order 1 sorts first.
 */
package hec.metvue.nb.topcomponents;

import hec.metvue.util.interfaces.prefs.IMapPanelSettings;

import java.util.Comparator;

class ViewRainSessionTopComponent$ZOrderSorter implements Comparator<IMapPanelSettings> {
	final ViewRainSessionTopComponent topComponent;

	private ViewRainSessionTopComponent$ZOrderSorter(ViewRainSessionTopComponent topComponent) {
		this.topComponent = topComponent;
	}

	ViewRainSessionTopComponent$ZOrderSorter(ViewRainSessionTopComponent topComponent, ViewRainSessionTopComponent$1 unused) {
		this(topComponent);
	}

	@Override
	public int compare(IMapPanelSettings o1, IMapPanelSettings o2) {
		return o1.getZOrder() - o2.getZOrder();
	}
	
}
