// Stand-in for hec.heclib.grid.GridData of the outside data library: a grid record's cell values with their header.
package hec.heclib.grid;

/** The cell values, row by row from the lower left cell, and the header they belong to. */
public class GridData implements java.io.Serializable {
	private final float[] _data;
	private final GridInfo _gridInfo;

	public GridData(float[] data, GridInfo gridInfo) {
		_data = data;
		_gridInfo = gridInfo;
	}

	public float[] getData() {
		return _data;
	}

	public GridInfo getGridInfo() {
		return _gridInfo;
	}

	/** Sets the header's maximum, minimum and mean of the cells with data. */
	public void updateStatistics() {
		float noData = GridInfo.getGridNodataValue();
		float max = noData;
		float min = noData;
		double sum = 0;
		int count = 0;
		for (float v : _data) {
			if (v == noData || Float.isNaN(v)) {
				continue;
			}
			max = count == 0 ? v : Math.max(max, v);
			min = count == 0 ? v : Math.min(min, v);
			sum += v;
			count++;
		}
		_gridInfo.setDataInfo(max, min, count == 0 ? noData : (float) (sum / count));
	}
}
