// Stand-in for hec.heclib.dss.HecPairedData of the outside data library: paired data record I/O (on the stand-in store of HecDataManager).
package hec.heclib.dss;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

public class HecPairedData extends HecDataManager {
	public HecPairedData() {
	}

	public HecPairedData(String dssFileName) {
		super(dssFileName);
	}

	/**
	 * Fills the container with the record of its fullName.
	 * @return 0, or -1 when there is no such paired data
	 */
	public int read(PairedDataContainer pdc) {
		DataContainer dc = get(fileFor(pdc), pdc.fullName);
		if (!(dc instanceof PairedDataContainer)) {
			return -1;
		}
		PairedDataContainer rec = (PairedDataContainer) dc;
		pdc.fileName = rec.fileName;
		pdc.xOrdinates = rec.xOrdinates;
		pdc.yOrdinates = rec.yOrdinates;
		pdc.numberOrdinates = rec.numberOrdinates;
		pdc.numberCurves = rec.numberCurves;
		pdc.labels = rec.labels;
		pdc.labelsUsed = rec.labelsUsed;
		pdc.xparameter = rec.xparameter;
		pdc.yparameter = rec.yparameter;
		pdc.xunits = rec.xunits;
		pdc.yunits = rec.yunits;
		pdc.xtype = rec.xtype;
		pdc.ytype = rec.ytype;
		pdc.parameters = rec.parameters;
		pdc.units = rec.units;
		pdc.location = rec.location;
		pdc.version = rec.version;
		pdc.watershed = rec.watershed;
		return 0;
	}

	/** @return 0, or -1 when the file can't be written */
	public int write(PairedDataContainer pdc) {
		return put(fileFor(pdc), pdc);
	}
}
