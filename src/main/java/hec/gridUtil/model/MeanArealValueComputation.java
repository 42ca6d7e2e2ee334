/*
 * positions() selects the indices of the set's grids whose pathname start time lies in the window,
 * and checkExtents() and compute() both work on that selection. The grid cell file maps each
 * subbasin name to its cells; each cell is a double array whose [0] and [1] are cell x and y and
 * whose [3] is an area weight. compute() averages each subbasin over every selected grid with
 * mean() and writes one time series per subbasin through the grid set's DSS manager. cellIndex()
 * is the shared lookup from a cell to a position in a grid's data array.
 */
package hec.gridUtil.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.GridCellFile;
import hec.io.TimeSeriesContainer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rma.util.RMAIO;

/**
 * Mean areal values: for every subbasin of a grid cell file, the area-weighted mean of its cells
 * in each grid of the set within the time window, written as a time series to the DSS file.
 */
public class MeanArealValueComputation
{
	private final GridCellFile _cellFile;
	private final GridSet _gridSet;
	private final String _dssFile;
	private final HecTime _start;
	private final HecTime _end;
	private final String _fPart;

	/**
	 * start, end and fPart may be null; a null or undefined start or end leaves that side of the
	 * window open.
	 */
	public MeanArealValueComputation(GridCellFile cellFile, GridSet gridSet, String dssFile, HecTime start, HecTime end, String fPart)
	{
		_cellFile = cellFile;
		_gridSet = gridSet;
		_dssFile = dssFile;
		_start = start;
		_end = end;
		_fPart = fPart;
	}

	private List<Integer> positions()
	{
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < _gridSet.getListSize(); i++)
		{
			HecTime t = new HecTime();
			GridInfo.getStartTimeFromPath(_gridSet.getPathName(i), t);
			// The bounds are inclusive, so a grid starting exactly at _start or _end is kept; a
			// grid whose start time can't be read from its pathname is always kept.
			if (_start != null && _start.isDefined() && t.isDefined() && t.lessThan(_start))
			{
				continue;
			}
			if (_end != null && _end.isDefined() && t.isDefined() && t.greaterThan(_end))
			{
				continue;
			}
			list.add(Integer.valueOf(i));
		}
		return list;
	}

	/**
	 * @return the names of the subbasins with cells off the first grid of the window
	 */
	public ArrayList checkExtents()
	{
		ArrayList<String> incomplete = new ArrayList<String>();
		List<Integer> positions = positions();
		// Only the first grid in the window is tested. With an empty window gi is null, and every
		// subbasin with at least one cell is reported; a subbasin with no cells is never reported.
		GridInfo gi = positions.isEmpty() ? null : _gridSet.getGridInfo(positions.get(0).intValue());
		for (Map.Entry<String, List<double[]>> e : _cellFile.getSubbasins().entrySet())
		{
			for (double[] cell : e.getValue())
			{
				if (gi == null || cellIndex(gi, cell) < 0)
				{
					incomplete.add(e.getKey());
					break;
				}
			}
		}
		return incomplete;
	}

	private static int cellIndex(GridInfo gi, double[] cell)
	{
		// The cast truncates toward zero. The result indexes the data row by row from the
		// lower-left cell: cell (12, 7) on a grid with lower-left (10, 5) and 4 columns gives 2·4
		// + 2 = 10.
		int col = (int) cell[0] - gi.getLowerLeftCellX();
		int row = (int) cell[1] - gi.getLowerLeftCellY();
		if (col < 0 || row < 0 || col >= gi.getNumberOfCellsX() || row >= gi.getNumberOfCellsY())
		{
			return -1;
		}
		return row * gi.getNumberOfCellsX() + col;
	}

	/**
	 * Computes and writes one time series a subbasin: /A/subbasin/C//E/F/ of the grid set's
	 * pathname, with the set's time step as E (e.g. "1HOUR") and the F part given.
	 */
	public void compute() throws RemoteException
	{
		List<Integer> positions = positions();
		if (positions.isEmpty())
		{
			return;
		}
		// The first selected grid's pathname supplies the A, C and F parts of every output
		// pathname.
		DSSPathname path = new DSSPathname(_gridSet.getPathName(positions.get(0).intValue()));
		String units = "";
		int[] times = new int[positions.size()];
		for (int k = 0; k < times.length; k++)
		{
			HecTime t = new HecTime();
			// Each value is stamped at its grid's end time, where period values are stamped.
			GridInfo.getEndTimeFromPath(_gridSet.getPathName(positions.get(k).intValue()), t);
			times[k] = t.value();
		}
		for (Map.Entry<String, List<double[]>> e : _cellFile.getSubbasins().entrySet())
		{
			double[] values = new double[times.length];
			for (int k = 0; k < times.length; k++)
			{
				GridData gd = _gridSet.getGridData(positions.get(k).intValue());
				// An unreadable grid gives NaN for that time instead of being dropped, so times
				// and values stay aligned; units end up as those of the last readable grid.
				values[k] = gd == null ? Double.NaN : mean(gd, e.getValue());
				if (gd != null)
				{
					units = gd.getGridInfo().getDataUnits();
				}
			}
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			DSSPathname out = new DSSPathname(path.getPathname());
			out.setBPart(e.getKey());
			out.setDPart("");
			// The E part is the set's time step with spaces removed and upper-cased, so "1 Hour"
			// becomes "1HOUR"; D is cleared because the times carry the dates.
			out.setEPart(RMAIO.removeChar(_gridSet.getTimeStep(), ' ').toUpperCase());
			// A null or empty F part keeps the first grid's F part.
			if (_fPart != null && !_fPart.isEmpty())
			{
				out.setFPart(_fPart);
			}
			tsc.fullName = out.getPathname();
			tsc.fileName = _dssFile;
			tsc.watershed = out.aPart();
			tsc.location = out.bPart();
			tsc.parameter = out.cPart();
			tsc.version = out.fPart();
			tsc.units = units;
			tsc.type = "PER-CUM";
			tsc.interval = HecTimeSeriesBase.getIntervalFromEPart(out.getEPart());
			// Every container gets the same times array; it has at least one entry because an
			// empty selection returned earlier.
			tsc.times = times;
			tsc.values = values;
			tsc.numberValues = times.length;
			tsc.startTime = times[0];
			tsc.endTime = times[times.length - 1];
			tsc.timeZoneID = "UTC";
			_gridSet._dssManager.write(tsc);
		}
	}

	/**
	 * Area-weighted mean over the cells that lie on the grid and hold a valid value: values 2 and
	 * 4 with weights 1 and 3 give (2 + 12) / 4 = 3.5. The result is NaN when no cell counts.
	 */
	private static double mean(GridData gd, List<double[]> cells)
	{
		GridInfo gi = gd.getGridInfo();
		double sum = 0;
		double area = 0;
		for (double[] cell : cells)
		{
			int k = cellIndex(gi, cell);
			if (k < 0 || !GridSet.isValid(gd.getData()[k]))
			{
				continue;
			}
			sum += gd.getData()[k] * cell[3];
			area += cell[3];
		}
		return area == 0 ? Double.NaN : sum / area;
	}
}
