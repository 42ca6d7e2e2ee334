// Stand-in for hec.heclib.grid.SpecifiedGridInfo of the outside data library: a grid header with its own coordinate system.
package hec.heclib.grid;

public class SpecifiedGridInfo extends GridInfo {
	private String _srsName;
	private String _srsDefinition;
	private float _xCoordOfGridCellZero;
	private float _yCoordOfGridCellZero;

	/** Sets the coordinate system (its name and WKT definition) and where cell (0, 0) lies in it. */
	public void setSpatialReference(String srsName, String srsDefinition, float xCoordOfGridCellZero,
		float yCoordOfGridCellZero) {
		_srsName = srsName;
		_srsDefinition = srsDefinition;
		_xCoordOfGridCellZero = xCoordOfGridCellZero;
		_yCoordOfGridCellZero = yCoordOfGridCellZero;
	}

	public float getXCoordOfGridCellZero() {
		return _xCoordOfGridCellZero;
	}

	public float getYCoordOfGridCellZero() {
		return _yCoordOfGridCellZero;
	}

	@Override
	public void show(java.io.BufferedWriter writer) {
		super.show(writer);
		write(writer, "Coordinate System: " + _srsName);
		write(writer, "Coordinates of Cell Zero: (" + _xCoordOfGridCellZero + ", " + _yCoordOfGridCellZero + ")");
		write(writer, "Definition: " + _srsDefinition);
	}
}
