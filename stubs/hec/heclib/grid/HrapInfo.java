// Stand-in for hec.heclib.grid.HrapInfo of the outside data library: a grid header on the HRAP grid.
package hec.heclib.grid;

public class HrapInfo extends GridInfo {
	private String _dataSource;

	public void setDataSource(String dataSource) {
		_dataSource = dataSource;
	}

	@Override
	public void show(java.io.BufferedWriter writer) {
		super.show(writer);
		write(writer, "Data Source: " + _dataSource);
	}
}
