// Stand-in for hec.io.GridCellFile of the outside data library: a file of the grid cells of each subbasin.
package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads blocks of lines "SUBBASIN: name", then "GRIDCELL: x y travelLength area" per cell, then
 * "END:"; other lines are passed over.
 */
public class GridCellFile implements java.io.Serializable {
	private final Map<String, List<double[]>> _subbasins = new LinkedHashMap<String, List<double[]>>();
	public Map<String, List<double[]>> getSubbasins() { return _subbasins; }

	/** @return false when the file can't be read or a cell line is not four numbers */
	public boolean readFile(Identifier id) {
		_subbasins.clear();
		HecFile file = id.getFile();
		BufferedReader reader = file == null ? null : file.getBufferedReader();
		if (reader == null) {
			return false;
		}
		try {
			List<double[]> cells = null;
			String line;
			while ((line = reader.readLine()) != null) {
				String t = line.trim();
				String key = t.indexOf(':') < 0 ? "" : t.substring(0, t.indexOf(':')).trim().toUpperCase();
				String rest = t.substring(t.indexOf(':') + 1).trim();
				if (key.equals("SUBBASIN")) {
					cells = new ArrayList<double[]>();
					_subbasins.put(rest, cells);
				} else if (key.equals("GRIDCELL") && cells != null) {
					String[] v = rest.split("\\s+");
					if (v.length < 4) {
						return false;
					}
					cells.add(new double[] {Double.parseDouble(v[0]), Double.parseDouble(v[1]),
						Double.parseDouble(v[2]), Double.parseDouble(v[3])});
				} else if (key.equals("END")) {
					cells = null;
				}
			}
			return true;
		} catch (IOException | NumberFormatException e) {
			return false;
		} finally {
			file.close();
		}
	}
}
