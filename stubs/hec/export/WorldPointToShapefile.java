// Stand-in for hec.export.WorldPointToShapefile of the outside HEC library (not served by any registry).
package hec.export;

import hec.io.Identifier;
import hec.map.WorldPt;
import hec.map.crs.CoordinateReferenceSystem;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointDataList;
import java.awt.Component;
import java.io.IOException;
import java.util.Collections;
import javax.swing.JOptionPane;

/**
 * Exports computation points to a point shapefile with their names and descriptions.
 */
public class WorldPointToShapefile
{
	/**
	 * Writes the shapefile at the path of the identifier; tells the user and returns false when it
	 * cannot be written.
	 */
	public boolean exportToShapefile(Component parent, ComputationPointDataList points, Identifier fileId,
		CoordinateReferenceSystem crs)
	{
		ShapefileWriter writer = new ShapefileWriter(ShapefileWriter.POINT, new String[] {"ID_NAME", "DESC"},
			new int[] {32, 50});
		for (int i = 0; i < points.getPointCount(); i++)
		{
			WorldPt pt = points.getPointAt(i);
			ComputationPoint cp = (ComputationPoint) points.getObjects()[i];
			writer.addShape(Collections.singletonList(Collections.singletonList(pt)), cp.getName(),
				cp.getDescription());
		}
		try
		{
			writer.write(fileId.getPath(), crs);
			return true;
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(parent, "Unable to write " + fileId.getPath() + ": " + e.getMessage(),
				"Export to Shapefile", JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
}
