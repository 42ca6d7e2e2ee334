// Stand-in for hec.dataTable.SavableDataFrame of the outside data library: a frame whose time series can be saved.
package hec.dataTable;

import hec.io.TimeSeriesContainer;

public interface SavableDataFrame {
	/** @return false when the save was cancelled */
	boolean save(TimeSeriesContainer tsc);

	/** @return false when the save was cancelled */
	boolean saveAs(TimeSeriesContainer tsc);
}
