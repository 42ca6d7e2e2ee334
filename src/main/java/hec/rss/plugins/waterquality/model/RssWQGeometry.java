/*
 * Marks geometry creation as succeeded by always returning true.
 */
package hec.rss.plugins.waterquality.model;

public class RssWQGeometry extends WQGeometry {

	public boolean createGeometry() {
		return true;
	}

}
