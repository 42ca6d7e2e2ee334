// Stand-in for hec.dataTable.HecDataTableFrame of the outside data library: a window with a table of records.
package hec.dataTable;

import hec.io.DataContainer;

import java.util.List;

import javax.swing.JFrame;

public class HecDataTableFrame extends JFrame {
	/** A window tabulating the time series of the containers. */
	public HecDataTableFrame(List<DataContainer> containers) {
		TimeSeriesDataModel model = new TimeSeriesDataModel();
		model.setData(containers, false, 0);
		getContentPane().add(new HecDataTable(model));
		pack();
	}
}
