/*
 * Maps positions between world coordinates and local coordinates, both directions.
 */
package hec.rss.client.jfx;

public interface Scale {
	double w2l(double worldPos);
	double l2w(double localPos);
}
