// Stand-in for hec.geometry.IScale of the outside HEC library (not served by any registry).
package hec.geometry;

/**
 * Maps between world coordinates (east, north) and pixel coordinates (x, y).
 */
public interface IScale
{
	int e2x(double e);

	int n2y(double n);

	double x2e(int x);

	double y2n(int y);
}
