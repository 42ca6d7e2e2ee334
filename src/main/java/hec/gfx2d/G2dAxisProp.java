/*
 * Plain holder of one axis's settings, with public fields read and set directly and no checks on
 * them; min and max default to 0 and 1.
 */
package hec.gfx2d;

/**
 * The look of one plot axis: the name that curves refer to, its label, whether it runs
 * reversed, its type (0 numbers, 1 time) and fixed limits when isDefaultLimits is false.
 */
public class G2dAxisProp
{
	public String name = "";
	public String label = "";
	public boolean isReversed = false;
	public int type = 0;
	public boolean isDefaultLimits = true;
	public double min = 0;
	public double max = 1;
	public int numTicLabelLayers = 1;

	public G2dAxisProp()
	{
	}
}
