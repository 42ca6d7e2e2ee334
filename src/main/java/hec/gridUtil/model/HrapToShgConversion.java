/*
 * Runs on the progress window's thread. run() converts each non-null grid of the input manager's
 * set with convert() and builds each output pathname from the operation data. It then passes the
 * grids, with the input set's DSS manager, to GridSet.setOutput. convert() works only on
 * coordinates: it projects the HRAP grid's corners to SHG to size the output, then maps every SHG
 * cell center back through latitude and longitude into an HRAP cell and copies that value, with no
 * interpolation. The four projection methods form two inverse pairs, HRAP and lat/lon on a sphere
 * and lat/lon and SHG on the ellipsoid, and the latter pair shares the static Albers constants.
 */
package hec.gridUtil.model;

import hec.client.ClientApp;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.map.transform.AlbersCoordinateInfo;
import hec.server.RemoteWrapper;

import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/**
 * The HRAP to SHG conversion of a grid set, run by the progress window: every grid is resampled
 * on the 2000 m SHG grid (USGS Albers equal-area on 29.5 and 45.5 N, origin 23 N 96 W) by taking
 * the HRAP cell (polar stereographic, true at 60 N, 105 W, the pole at cell 401, 1601) under each
 * SHG cell center.
 */
class HrapToShgConversion implements Runnable
{
	/**
	 * Sphere radius in meters used by both HRAP methods; HRAP_MESH is the cell size in meters
	 * where the scale is true (60 N), and SHG_CELL is the output cell size in meters.
	 */
	private static final double EARTH_RADIUS = 6371200.0;
	private static final double HRAP_MESH = 4762.5;
	private static final double SHG_CELL = 2000.0;

	/**
	 * _input supplies the grid set and the status and completion callbacks; _output may be null,
	 * and then the grids still go to setOutput with a null set and no manager is saved.
	 */
	private final GridDataManager _input;
	private final HrapToShgOperationData _data;
	private final GridDataManager _output;
	private final RemoteWrapper _progress;

	HrapToShgConversion(GridDataManager input, HrapToShgOperationData data, GridDataManager output, RemoteWrapper progress)
	{
		_input = input;
		_data = data;
		_output = output;
		_progress = progress;
	}

	public void run()
	{
		GridSet in = _input.getGridSet();
		// A relative output file name is resolved against the workspace directory and written back
		// into _data, so setOutput below and later readers of _data see the full path.
		if (!RMAIO.isFullPath(_data.dssFile))
		{
			_data.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + _data.dssFile;
		}
		List<GridData> grids = new ArrayList<GridData>();
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < in.getListSize(); i++)
		{
			GridData gd = in.getGridData(i);
			// Missing grids are skipped, so grids and paths stay parallel but may have fewer
			// entries than the input set.
			if (gd == null)
			{
				continue;
			}
			_input.printStatus("Converting " + in.getPathName(i));
			grids.add(convert(gd));
			paths.add(GridSet.outputPath(_data, in.getPathName(i)));
		}
		GridSet out = _output == null ? null : _output.getGridSet();
		// The absolute times are cleared on the shared data object before it goes to setOutput;
		// every input grid is converted regardless of them.
		_data.absStartTime = null;
		_data.absEndTime = null;
		// Only a zero result with an output manager marks the output as SHG Albers and saves it to
		// the workspace under "gridUtil"; runComplete is called in every case.
		if (GridSet.setOutput(_data, out, grids, paths, in._dssManager) == 0 && _output != null)
		{
			_output.setCoordinateInfo(new AlbersCoordinateInfo(AlbersCoordinateInfo.SHG));
			ClientApp.Workspace().saveManager("gridUtil", _output);
		}
		_input.runComplete(_progress);
	}

	static GridData convert(GridData hrap)
	{
		GridInfo hi = hrap.getGridInfo();
		// The four corners are cell edges, so the upper and right ones use lower-left plus count;
		// they go to lat/lon, then to SHG meters, and their min and max form the output bounding
		// box.
		double[] sw = hrapToLatLon(hi.getLowerLeftCellX(), hi.getLowerLeftCellY());
		double[] ne = hrapToLatLon(hi.getLowerLeftCellX() + hi.getNumberOfCellsX(), hi.getLowerLeftCellY() + hi.getNumberOfCellsY());
		double[] nw = hrapToLatLon(hi.getLowerLeftCellX(), hi.getLowerLeftCellY() + hi.getNumberOfCellsY());
		double[] se = hrapToLatLon(hi.getLowerLeftCellX() + hi.getNumberOfCellsX(), hi.getLowerLeftCellY());
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (double[] ll : new double[][] { sw, ne, nw, se })
		{
			double[] xy = latLonToShg(ll[0], ll[1]);
			minX = Math.min(minX, xy[0]);
			minY = Math.min(minY, xy[1]);
			maxX = Math.max(maxX, xy[0]);
			maxY = Math.max(maxY, xy[1]);
		}
		// The box is snapped outward to whole 2000 m cells: minX = 1,234,567 gives x0 =
		// floor(617.28) = 617, and maxX = 1,500,001 gives ceil(750.0005) = 751, so nx = 134. x0
		// and y0 are SHG cell indices, not meters, and floor keeps negative coordinates in the
		// right cell.
		int x0 = (int) Math.floor(minX / SHG_CELL);
		int y0 = (int) Math.floor(minY / SHG_CELL);
		int nx = (int) Math.ceil(maxX / SHG_CELL) - x0;
		int ny = (int) Math.ceil(maxY / SHG_CELL) - y0;
		float[] data = new float[nx * ny];
		for (int r = 0; r < ny; r++)
		{
			for (int c = 0; c < nx; c++)
			{
				// Each output cell is sampled at its center, (index + 0.5) × 2000 m, and carried
				// back into fractional HRAP coordinates; floor picks the HRAP cell that contains
				// it.
				double[] ll = shgToLatLon((x0 + c + 0.5) * SHG_CELL, (y0 + r + 0.5) * SHG_CELL);
				double[] h = latLonToHrap(ll[0], ll[1]);
				int col = (int) Math.floor(h[0]) - hi.getLowerLeftCellX();
				int row = (int) Math.floor(h[1]) - hi.getLowerLeftCellY();
				// Centers outside the HRAP grid get the no-data value, including box cells beyond
				// the grid's curved edges; both grids store their values row by row from the
				// lower-left cell.
				data[r * nx + c] = col < 0 || row < 0 || col >= hi.getNumberOfCellsX() || row >= hi.getNumberOfCellsY()
						? GridInfo.getGridNodataValue() : hrap.getData()[row * hi.getNumberOfCellsX() + col];
			}
		}
		// The output info starts as a copy of the input's, and only the cell origin, counts and
		// size are replaced.
		GridInfo info = GridInfo.copy(hi);
		info.setCellInfo(x0, y0, nx, ny, (float) SHG_CELL);
		return GridSet.newGrid(data, info);
	}

	/** HRAP coordinates (cells) of a latitude and longitude, in degrees. */
	static double[] latLonToHrap(double lat, double lon)
	{
		double phi = Math.toRadians(lat);
		// Distance from the pole in HRAP cells; the (1 + sin 60°) factor makes the scale true at
		// 60 N, so there one cell spans exactly HRAP_MESH meters.
		double r = EARTH_RADIUS * Math.cos(phi) * (1 + Math.sin(Math.toRadians(60))) / (1 + Math.sin(phi)) / HRAP_MESH;
		double lam = Math.toRadians(lon + 105);
		// λ is measured from 105 W, so points on that meridian have x exactly 401 and y grows away
		// from the pole.
		return new double[] { r * Math.sin(lam) + 401, 1601 - r * Math.cos(lam) };
	}

	static double[] hrapToLatLon(double x, double y)
	{
		double dx = x - 401;
		double dy = y - 1601;
		double rr = (dx * dx + dy * dy) * HRAP_MESH * HRAP_MESH;
		double gi = EARTH_RADIUS * (1 + Math.sin(Math.toRadians(60)));
		gi = gi * gi;
		// rr is the squared distance from the pole in m²; since r² = gi·(1 − sin φ)/(1 + sin φ),
		// solving for sin φ gives (gi − rr)/(gi + rr).
		double lat = Math.toDegrees(Math.asin((gi - rr) / (gi + rr)));
		// atan2(dx, −dy) undoes x = r sin λ and y offset = −r cos λ, giving λ in (−180°, 180°]
		// before the 105 W shift.
		double lon = Math.toDegrees(Math.atan2(dx, -dy)) - 105;
		return new double[] { lat, lon };
	}

	/**
	 * A and E2 are the ellipsoid's semi-major axis in meters and its squared eccentricity (q and
	 * shgToLatLon take its root as e); the PHI and LAM constants are the Albers parallels and
	 * origin in radians.
	 */
	private static final double A = 6378137.0;
	private static final double E2 = 0.00669438002290;
	private static final double PHI1 = Math.toRadians(29.5);
	private static final double PHI2 = Math.toRadians(45.5);
	private static final double PHI0 = Math.toRadians(23.0);
	private static final double LAM0 = Math.toRadians(-96.0);

	/**
	 * Equal-area function of latitude on the ellipsoid; the radius of a parallel in the projection
	 * is A·sqrt(C − N·q)/N.
	 */
	private static double q(double phi)
	{
		double e = Math.sqrt(E2);
		double s = Math.sin(phi);
		return (1 - E2) * (s / (1 - E2 * s * s) - Math.log((1 - e * s) / (1 + e * s)) / (2 * e));
	}

	/**
	 * Parallel radius relative to A: cos φ / sqrt(1 − e² sin² φ).
	 */
	private static double mm(double phi)
	{
		double s = Math.sin(phi);
		return Math.cos(phi) / Math.sqrt(1 - E2 * s * s);
	}

	/**
	 * N, C and RHO0 are computed once when the class loads; static initializers run in textual
	 * order, so A, E2 and the PHI constants must stay declared above these lines.
	 */
	private static final double N = (mm(PHI1) * mm(PHI1) - mm(PHI2) * mm(PHI2)) / (q(PHI2) - q(PHI1));
	private static final double C = mm(PHI1) * mm(PHI1) + N * q(PHI1);
	private static final double RHO0 = A * Math.sqrt(C - N * q(PHI0)) / N;

	/** SHG (Albers) x, y in meters of a latitude and longitude, in degrees. */
	static double[] latLonToShg(double lat, double lon)
	{
		double rho = A * Math.sqrt(C - N * q(Math.toRadians(lat))) / N;
		// theta is the longitude offset from 96 W scaled by N; y is measured from the origin
		// parallel, so (23 N, 96 W) maps to (0, 0).
		double theta = N * (Math.toRadians(lon) - LAM0);
		return new double[] { rho * Math.sin(theta), RHO0 - rho * Math.cos(theta) };
	}

	static double[] shgToLatLon(double x, double y)
	{
		// Polar radius and angle about the cone's apex, which lies at y = RHO0; q is then
		// recovered from the radius.
		double rho = Math.sqrt(x * x + (RHO0 - y) * (RHO0 - y));
		double theta = Math.atan2(x, RHO0 - y);
		double qq = (C - rho * rho * N * N / (A * A)) / N;
		// Starts from the spherical estimate asin(q/2) and applies exactly ten latitude updates
		// with no convergence test; the bracketed term is zero once q(φ) equals qq.
		double phi = Math.asin(qq / 2);
		double e = Math.sqrt(E2);
		for (int i = 0; i < 10; i++)
		{
			double s = Math.sin(phi);
			double t = 1 - E2 * s * s;
			phi += t * t / (2 * Math.cos(phi)) * (qq / (1 - E2) - s / t + Math.log((1 - e * s) / (1 + e * s)) / (2 * e));
		}
		return new double[] { Math.toDegrees(phi), Math.toDegrees(LAM0 + theta / N) };
	}
}
