/*
 * Adapts a PairedDataContainer to G2dData: every curve shares the container's x ordinates, and
 * each row of yOrdinates is one curve's y values. setData copies the name and units across; the
 * curve count is the number of y rows.
 */
package hec.gfx2d;

import hec.io.PairedDataContainer;

/**
 * Paired data to plot: the x ordinates against each curve's y ordinates.
 */
public class PairedDataSet extends G2dData
{
	public PairedDataContainer _pairedData;

	public PairedDataSet()
	{
	}

	public PairedDataSet(PairedDataContainer pdc)
	{
		setData(pdc);
	}

	public void setData(PairedDataContainer pdc)
	{
		_pairedData = pdc;
		// A null container is stored, but name and units keep their earlier values.
		if (pdc == null)
			return;
		// A name set earlier wins; the container's fullName only fills an empty one.
		if (name == null || name.isEmpty())
			name = pdc.fullName == null ? "" : pdc.fullName;
		xunits = pdc.xunits == null ? "" : pdc.xunits;
		yunits = pdc.yunits == null ? "" : pdc.yunits;
	}

	public int getCurveCount()
	{
		// No container, or no y ordinates, counts as zero curves.
		return _pairedData == null || _pairedData.yOrdinates == null ? 0 : _pairedData.yOrdinates.length;
	}

	public double[] getXValues(int curve)
	{
		// The curve index is ignored: every curve gets the same x array.
		return _pairedData == null || _pairedData.xOrdinates == null ? new double[0] : _pairedData.xOrdinates;
	}

	public double[] getYValues(int curve)
	{
		return _pairedData.yOrdinates[curve];
	}
}
