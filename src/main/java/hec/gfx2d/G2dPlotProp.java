/*
 * Per-viewport settings: three axis property sets plus the scroll and label flags, all public for
 * the panel and template code to read and write.
 */
package hec.gfx2d;

/**
 * The look of one viewport: its axes and whether it scrolls.
 */
public class G2dPlotProp
{
	public G2dAxisProp x1AxisProp = new G2dAxisProp();
	public G2dAxisProp y1AxisProp = new G2dAxisProp();
	public G2dAxisProp y2AxisProp = new G2dAxisProp();
	public boolean hasXScroll = true;
	public boolean hasYScroll = true;
	public boolean hasX1Label = true;

	public G2dPlotProp()
	{
		// Each axis starts named by its id, the same id G2dPanelProp uses in its keys.
		x1AxisProp.name = "X1";
		y1AxisProp.name = "Y1";
		y2AxisProp.name = "Y2";
	}
}
