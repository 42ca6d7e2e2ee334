// Stand-in for hec.export.WorldRegionToShapefile of the outside HEC library (not served by any registry).
package hec.export;

import hec.io.Identifier;
import hec.map.WorldRegionHolder;
import hec.map.crs.CoordinateReferenceSystem;
import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Exports the regions of projects (pools, storage areas, impact areas, ...) to a polygon
 * shapefile, one shape per project named after it.
 */
public class WorldRegionToShapefile
{
	/**
	 * Writes the shapefile at the path of the identifier; the projects that hold no lines are
	 * skipped. Tells the user and returns false when it cannot be written.
	 */
	public static boolean exportToShapefile(Component parent, List projects, Identifier fileId,
		CoordinateReferenceSystem crs)
	{
		ShapefileWriter writer = new ShapefileWriter(ShapefileWriter.POLYGON, new String[] {"NAME"},
			new int[] {64});
		for (Object project : projects)
		{
			if (!(project instanceof WorldRegionHolder))
			{
				continue;
			}
			WorldRegionHolder holder = (WorldRegionHolder) project;
			List parts = new ArrayList();
			for (int i = 0; i < holder.getRegionCount(); i++)
			{
				parts.add(ShapefileWriter.ring(holder.getRegionAt(i).pts));
			}
			if (!parts.isEmpty())
			{
				writer.addShape(parts, String.valueOf(project));
			}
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
