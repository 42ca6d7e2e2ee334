// Stand-in for hec.geometry.Scale of the outside HEC library (not served by any registry).
package hec.geometry;

/**
 * The scale of a plot: its x axis (0) and y axis (1).
 */
public class Scale implements IScale
{
	private final Axis[] _axes;

	public Scale(Axis xAxis, Axis yAxis)
	{
		_axes = new Axis[] {xAxis, yAxis};
	}

	public Axis getAxis(int index)
	{
		return _axes[index];
	}

	@Override
	public int e2x(double e)
	{
		return _axes[0].w2l(e);
	}

	@Override
	public int n2y(double n)
	{
		return _axes[1].w2l(n);
	}

	@Override
	public double x2e(int x)
	{
		return _axes[0].l2w(x);
	}

	@Override
	public double y2n(int y)
	{
		return _axes[1].l2w(y);
	}
}
