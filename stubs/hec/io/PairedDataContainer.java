// Stand-in for hec.io.PairedDataContainer of the outside data library: a paired data record.
package hec.io;

/** Paired data: numberOrdinates x ordinates and numberCurves curves of y ordinates, yOrdinates[curve][ordinate]. */
public class PairedDataContainer extends DataContainer {
	public double[] xOrdinates;
	public double[][] yOrdinates;
	public int numberOrdinates;
	public int numberCurves;
	public String[] labels;
	public boolean labelsUsed;
	public String xparameter;
	public String yparameter;
	public String xunits;
	public String yunits;
	public String xtype;
	public String ytype;
	public String[] parameters;
	public String[] units;
	public boolean switchXyAxis;

	public int getNumberCurves() {
		return numberCurves;
	}

	public int getNumberOrdinates() {
		return numberOrdinates;
	}

	public double[][] getYOridnates() {
		return yOrdinates;
	}

	public void setXOrdinates(double[] x) {
		xOrdinates = x;
		numberOrdinates = x == null ? 0 : x.length;
	}

	public void setYOrdinates(double[][] y) {
		yOrdinates = y;
		numberCurves = y == null ? 0 : y.length;
	}

	/** Copies this record into another container, arrays included. */
	public void clone(PairedDataContainer pdc) {
		copyInto(pdc);
	}

	/** A copy whose arrays are copies too. */
	@Override
	public PairedDataContainer clone() {
		PairedDataContainer pdc = (PairedDataContainer) super.clone();
		pdc.xOrdinates = xOrdinates == null ? null : xOrdinates.clone();
		if (yOrdinates != null) {
			pdc.yOrdinates = new double[yOrdinates.length][];
			for (int i = 0; i < yOrdinates.length; i++) {
				pdc.yOrdinates[i] = yOrdinates[i] == null ? null : yOrdinates[i].clone();
			}
		}
		pdc.labels = labels == null ? null : labels.clone();
		return pdc;
	}
}
