package hec.rss.model;

import java.io.Serializable;

/**
 * The choice of an alternative of which data to write to DSS.
 */
public class WriteDSSOutputDataTable implements Serializable {

	boolean _writeAllInputData = true;

	/**
	 * Tells whether the interpolated input data are written with the output.
	 */
	public boolean writeAllInputData() {
		return _writeAllInputData;
	}
}
