// Stand-in for hec.export.WorldPointToShapefile of the outside HEC library (not served by any registry).
package hec.export;

import hec.io.Identifier;
import hec.map.WorldPointHolder;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.Field;
import hec.map.crs.CoordinateReferenceSystem;
import java.awt.Component;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Exports the points of a holder to a point shapefile with their attribute fields.
 */
public class WorldPointToShapefile
{
	/**
	 * Writes the shapefile at the path of the identifier; tells the user and returns false when it
	 * cannot be written.
	 */
	public boolean exportToShapefile(Component parent, WorldPointHolder points, Identifier fileId,
		CoordinateReferenceSystem crs)
	{
		List<AiShapeFieldDescriptor> descriptors = points.getFieldDescriptors();
		String[] names = new String[descriptors.size()];
		int[] lengths = new int[descriptors.size()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = descriptors.get(i).toString();
			lengths[i] = descriptors.get(i).getLength();
		}
		ShapefileWriter writer = new ShapefileWriter(ShapefileWriter.POINT, names, lengths);
		for (int i = 0; i < points.getPointCount(); i++)
		{
			WorldPt pt = points.getPointAt(i);
			List<Field> fields = points.getFields(i);
			String[] values = new String[fields.size()];
			for (int j = 0; j < values.length; j++)
			{
				values[j] = fields.get(j).toString();
			}
			writer.addShape(Collections.singletonList(Collections.singletonList(pt)), values);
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
