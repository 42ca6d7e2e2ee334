/*
 * Builds storm grids on demand. readTinGrid takes a StormOptions identifier and gets its centre
 * and orientation from placement. It gets the depth over each area for the identifier's time span
 * from windowDepths, which spreads the periods of arrangedPeriods; each period is a difference of
 * cumulativeDepth values. These are laid out through DepthAreaCurveToTin. When the span crosses a
 * 6-hour bound the result becomes a StormGrid, whose StormMetaData holds the bounds and whose
 * images are read back through the same singleton. The map panel must be set through
 * setMapPanelReference before the toolbar button can make a storm, and the last accepted storm
 * seeds the next dialog.
 */
package hec.metvue.stormprovider.hmr52;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.ellipse.ITinEllipseMetaData;
import hec.metvue.base.tin.io.ellipse.TinEllipseMetaData;
import hec.metvue.base.tin.primitives.EllipseTINGrid;
import hec.metvue.nb.actions.DisaggregateDiscreteImageAction;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileReadSettings;
import hec.metvue.stormprovider.hmr52.dialogs.StormAnalysisDialog;
import hec.metvue.storms.deptharea.DepthAreaCurveToTin;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.AlbersEqualAreaConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.IDiscreteImageProvider;
import hec.metvue.util.interfaces.IDiscreteMetaDataProvider;
import hec.metvue.util.interfaces.IHyetographContainer;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IStormAnalysisProvider;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.MetVueComputeLogging;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Makes HMR52 frequency storms. The depth-area-duration table is spread over 6-hour periods
 * (depths linear in duration between the table's durations), the periods are arranged with the
 * largest in the middle of the storm and the next ones alternately before and after it, and the
 * precipitation of a time span is laid as the standard elliptical pattern (axis ratio 2.5, the
 * isohyets of HMR52 enclosing 10 to 20,000 square miles) around the storm's centre. A storm
 * placed on a basin is centred on the basin's centroid with its major axis along the basin's.
 */
public class HMR52StormProvider extends TinProviderBase implements IStormAnalysisProvider
{
    /**
     * The only instance; StormGrid reads its period images through it.
     */
    private static final HMR52StormProvider INSTANCE = new HMR52StormProvider();
    private static final long PERIOD_HOURS = 6;
    private static final double AXIS_RATIO = 2.5;
    private static final int POINTS_PER_ELLIPSE = 16;
    private static final double[] ISOHYET_AREAS = {10, 25, 50, 100, 175, 300, 450, 700, 1000, 1500, 2150, 3000, 4500, 6500, 9500, 14000, 20000};

    /**
     * Set by setMapPanelReference; editStorm refuses to run while it is null.
     */
    private IMapPanel _mapPanel;
    /**
     * Copied into each new dialog and replaced only when a dialog is accepted, so a cancelled edit
     * leaves it as it was.
     */
    private StormOptions _lastOptions = new StormOptions();

    private HMR52StormProvider()
    {
    }

    public static HMR52StormProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public String getProviderName()
    {
        return "HMR52 Storm";
    }

    @Override
    public String getProviderDescription()
    {
        return "HMR52 frequency storms";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses()
    {
        return null;
    }

    /**
     * Holds the storm a map panel shows; storms are made with the toolbar's button, not chosen
     * from the TIN node.
     */
    @Override
    public ITINProviderReadSettings getTinProviderReadSettings(Preferences preferencesRootNode)
    {
        return new GenericFileReadSettings(preferencesRootNode, getProviderName())
        {
            @Override
            public Action getReadAction(ICommonWorkspaceSettings comSettings, IMapPanel mapPanel)
            {
                return null;
            }
        };
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMessages) throws Exception
    {
        // Builds the whole grid just to get its metadata, with a fresh cancel flag and no read
        // options; an identifier that is not a storm gives null.
        ITINGrid grid = readTinGrid(tinObject, null, errorMessages, new AtomicBoolean(), null);
        return grid == null ? null : grid.getTINMetaData();
    }

    /**
     * @return the storm's precipitation over the identifier's time span
     */
    @Override
    public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions readOpts, List<ErrorMessage> errorMessages, AtomicBoolean cancelFlag, ITINGrid tinGrid) throws Exception
    {
        // Any other identifier gives null rather than an error.
        if (!(tinObject instanceof StormOptions))
        {
            return null;
        }
        StormOptions storm = (StormOptions) tinObject;
        // Throws before any layout work when the storm has neither a basin to sit on nor a centre.
        double[] placement = placement(storm);
        double[] depths = windowDepths(storm, storm.getTinTimespan().getStartDate(), storm.getTinTimespan().getEndDate());
        // The table's areas widened to doubles for the generator, in the same order as the depths.
        double[] areas = new double[StormOptions.AREAS.length];
        for (int a = 0; a < areas.length; a++)
        {
            areas[a] = StormOptions.AREAS[a];
        }
        // a span without precipitation takes the shape of a unit storm, all zero
        boolean dry = depths[0] <= 0;
        // Zero depth over the first area marks a dry span. A curve of ones still gives the
        // ellipses a shape, and the loop below sets every point to 0.
        double[] curve = dry ? unitCurve(depths.length) : depths;
        // The storm's orientation is clockwise from north and the rotation passed here is
        // counterclockwise from east, hence 90 minus it: a storm at 30 degrees from north is
        // rotated 60 degrees from east.
        ITINGrid grid = DepthAreaCurveToTin.getInstance().generateTinFromDepthAreaCurve(areas, curve, ISOHYET_AREAS, true, false, curve[0],
                new XYPoint(placement[0], placement[1]), Math.toRadians(90 - placement[2]), AXIS_RATIO, POINTS_PER_ELLIPSE, 0);
        if (grid == null)
        {
            throw new Exception("The storm's depth-area curve can't be laid out; see the log.");
        }
        // Example: a span from the storm's start to 12 hours later gives the bounds start,
        // start+6h and end. Three bounds mean two periods, so the grid is rebuilt as a StormGrid
        // with two images. A span inside one period gives two bounds and stays a plain grid.
        List<Date> bounds = periodBounds(storm, storm.getTinTimespan().getStartDate(), storm.getTinTimespan().getEndDate());
        if (bounds.size() > 2)
        {
            grid = new StormGrid(storm, new StormMetaData((ITinEllipseMetaData) grid.getTINMetaData(), bounds));
        }
        for (ITINPoint pt : grid.getTinPoints())
        {
            // Negative depths from the layout are clipped to 0; in a dry span every point becomes
            // 0.
            pt.setZ(dry ? 0 : Math.max(0, pt.getZ()));
        }
        ITINMetaData md = grid.getTINMetaData();
        md.setTitle(storm.getDisplayName(null, null, null));
        md.setImageBegTime(storm.getTinTimespan().getStartDate());
        md.setImageEndTime(storm.getTinTimespan().getEndDate());
        md.setTimezoneOfDataEncoding(storm.getTimeZone());
        // PER_CUM: each value is the total over the image's span, as windowDepths sums it.
        md.setDssDataType(DssDataType.PER_CUM);
        // The storm itself is the storage object, so the grid can be read again from its metadata.
        md.setStorageObject(storm);
        // canSupport recognises this provider's grids by this class.
        md.setTINProviderClass(getClass());
        grid.setGridZUnits(UnitNames.INCH_NAME);
        // Triangulated last, after the Z values are final.
        grid.triangulate(false, null, cancelFlag);
        return grid;
    }

    /**
     * @return the storm's 6-hour period bounds that fall from 'from' to 'to', with 'from' and 'to'
     */
    static List<Date> periodBounds(StormOptions storm, Date from, Date to)
    {
        List<Date> bounds = new ArrayList<>();
        bounds.add(from);
        long period = PERIOD_HOURS * 3600000L;
        long start = storm.getStartTime().getTime();
        // The first bound is the first 6-hour multiple from the storm's start that comes after
        // 'from', or start+6h when 'from' is earlier; bounds stop before 'to'. Example: from =
        // start+8h and to = start+20h gives 8/6 = 1, so the bounds are from, start+12h, start+18h,
        // to. A 'from' on a bound is not repeated, because the added one steps past it.
        for (long t = start + (Math.max(0, from.getTime() - start) / period + 1) * period; t < to.getTime(); t += period)
        {
            bounds.add(new Date(t));
        }
        bounds.add(to);
        return bounds;
    }

    private static double[] unitCurve(int length)
    {
        double[] ones = new double[length];
        Arrays.fill(ones, 1.0);
        return ones;
    }

    /**
     * @return the depths, one an area of the table, that fall from 'from' to 'to'
     */
    static double[] windowDepths(StormOptions storm, Date from, Date to) throws Exception
    {
        double[][] periods = arrangedPeriods(storm);
        double[] depths = new double[StormOptions.AREAS.length];
        long start = storm.getStartTime().getTime();
        for (int p = 0; p < periods.length; p++)
        {
            long pStart = start + p * PERIOD_HOURS * 3600000L;
            long pEnd = pStart + PERIOD_HOURS * 3600000L;
            // Each period adds in proportion to its hours inside the window: a period of 2.0
            // inches over an area that is half inside adds 1.0. Periods outside the window have
            // overlap of zero or less and add nothing, so time before the start or after the last
            // period is dry.
            long overlap = Math.min(pEnd, to.getTime()) - Math.max(pStart, from.getTime());
            if (overlap <= 0)
            {
                continue;
            }
            for (int a = 0; a < depths.length; a++)
            {
                depths[a] += periods[p][a] * overlap / (double) (pEnd - pStart);
            }
        }
        return depths;
    }

    /**
     * @return the depths of the 6-hour periods in storm order, [period][area]
     */
    static double[][] arrangedPeriods(StormOptions storm) throws Exception
    {
        long last = StormOptions.DURATIONS[StormOptions.DURATIONS.length - 1];
        // Whole 6-hour periods up to the table's last duration, e.g. 12 for 72 hours; any
        // remainder is dropped by the integer division.
        int count = (int) (last / PERIOD_HOURS);
        double[][] increments = new double[count][StormOptions.AREAS.length];
        for (int a = 0; a < StormOptions.AREAS.length; a++)
        {
            double before = 0;
            for (int k = 0; k < count; k++)
            {
                // A period's depth is the rise of the interpolated cumulative depth across it, so
                // each area's periods add up to its depth at count times 6 hours.
                double cumulative = cumulativeDepth(storm, (k + 1) * PERIOD_HOURS, StormOptions.AREAS[a]);
                increments[k][a] = cumulative - before;
                before = cumulative;
            }
        }
        // largest period first, by its depth over the smallest area
        List<Integer> ranked = new ArrayList<>();
        for (int k = 0; k < count; k++)
        {
            ranked.add(k);
        }
        // Sorted in descending order; the sort is stable, so among equal periods the earlier one
        // ranks first. Whole rows move, keeping each period's areas together.
        Collections.sort(ranked, (k1, k2) -> Double.compare(increments[k2][0], increments[k1][0]));
        double[][] arranged = new double[count][];
        for (int r = 0; r < count; r++)
        {
            // the middle, then alternately before and after it
            int position = count / 2 + (r % 2 == 0 ? r / 2 : -(r + 1) / 2);
            arranged[position] = increments[ranked.get(r)];
        }
        return arranged;
    }

    private static double cumulativeDepth(StormOptions storm, long hours, long area) throws Exception
    {
        // Linear interpolation between table durations, starting from zero depth at zero hours.
        // Example: durations 6 and 12 with depths 10 and 14 give 10 + 4 × 3/6 = 12 at 9 hours.
        // Beyond the last duration the last depth is kept.
        long previous = 0;
        double previousDepth = 0;
        for (long duration : StormOptions.DURATIONS)
        {
            // Every duration up to the one that brackets 'hours' must have a depth, else the whole
            // read fails; later durations are not checked.
            Double depth = storm.getDepth(duration, area);
            if (depth == null || Double.isNaN(depth))
            {
                throw new Exception("The storm has no depth for " + duration + " hours over " + area + " square miles.");
            }
            if (hours <= duration)
            {
                return previousDepth + (depth - previousDepth) * (hours - previous) / (double) (duration - previous);
            }
            previous = duration;
            previousDepth = depth;
        }
        return previousDepth;
    }

    /**
     * @return the storm's centre (longitude, latitude) and orientation (degrees clockwise from
     *         north)
     */
    static double[] placement(StormOptions storm) throws Exception
    {
        // Without basin placement, or with no basin set, the storm's own centre and orientation
        // are used as given.
        if (!storm.isPlaceOnBasin() || storm.getBasin() == null)
        {
            if (Double.isNaN(storm.getCenterLon()) || Double.isNaN(storm.getCenterLat()))
            {
                throw new Exception("The storm has no centre.");
            }
            return new double[]{storm.getCenterLon(), storm.getCenterLat(), storm.getOrientation()};
        }
        IVectorDataReader basin = storm.getBasin();
        List<List<Point2D>> rings = basin.getShapeCoordsAsLL(0, 0, null, true);
        java.awt.geom.Rectangle2D extents = basin.getMapExtentsLL();
        // Albers equal-area projection centred on the basin's extents, with standard parallels 5
        // degrees either side of the centre and coordinates in miles.
        ICoordinateConversion albers = new AlbersEqualAreaConversion(extents.getCenterX(), extents.getCenterY(), extents.getCenterY() - 5, extents.getCenterY() + 5, UnitNames.MILE_NAME);
        // area, first and second moments of the basin's rings (shoelace sums)
        double area = 0, sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
        for (List<Point2D> ring : rings)
        {
            // Sums each pair of consecutive vertices; the edge from the last point back to the
            // first counts only if the ring repeats its first point at the end.
            for (int i = 0; i + 1 < ring.size(); i++)
            {
                IXYPoint p0 = albers.LLToXY(ring.get(i).getX(), ring.get(i).getY());
                IXYPoint p1 = albers.LLToXY(ring.get(i + 1).getX(), ring.get(i + 1).getY());
                double x0 = p0.getX(), y0 = p0.getY(), x1 = p1.getX(), y1 = p1.getY();
                double cross = x0 * y1 - x1 * y0;
                area += cross / 2;
                sx += (x0 + x1) * cross / 6;
                sy += (y0 + y1) * cross / 6;
                sxx += (x0 * x0 + x0 * x1 + x1 * x1) * cross / 12;
                syy += (y0 * y0 + y0 * y1 + y1 * y1) * cross / 12;
                sxy += (x0 * y1 + 2 * x0 * y0 + 2 * x1 * y1 + x1 * y0) * cross / 24;
            }
        }
        // The centroid divides by the area, so zero is refused.
        if (area == 0)
        {
            throw new Exception("The basin has no area.");
        }
        double cx = sx / area, cy = sy / area;
        // A clockwise ring gives a negative area and negatively signed moment sums; multiplying by
        // the sign makes the central moments positive either way.
        double sign = Math.signum(area);
        double cxx = sign * (sxx - area * cx * cx), cyy = sign * (syy - area * cy * cy), cxy = sign * (sxy - area * cx * cy);
        // Angle of the principal axis counterclockwise from east, from the central second moments;
        // half of atan2 keeps it in (-90, 90].
        double axisFromEast = Math.toDegrees(0.5 * Math.atan2(2 * cxy, cxx - cyy));
        // Turned to clockwise from north and wrapped into [0, 180): an axis 30 degrees from east
        // gives 60, one at -30 gives 120.
        double orientation = ((90 - axisFromEast) % 180 + 180) % 180;
        // The centroid goes back to longitude and latitude through the same projection.
        hec.metvue.util.interfaces.ILatLonPoint centre = albers.XYToLL(cx, cy);
        return new double[]{centre.getLon(), centre.getLat(), orientation};
    }

    /**
     * The storm over more than one 6-hour period; each period is an image of its own.
     */
    static class StormGrid extends EllipseTINGrid implements IDiscreteImageProvider
    {
        private final StormOptions _storm;

        StormGrid(StormOptions storm, StormMetaData md) throws Exception
        {
            super(md);
            _storm = storm;
        }

        @Override
        public ITINGrid getDiscreteImage(int index, ITINGrid reuse) throws Exception
        {
            IDiscreteMetaDataProvider md = (IDiscreteMetaDataProvider) getTINMetaData();
            // Reads the period as a storm of its own span through the singleton. No bound lies
            // inside that span, so the result is a plain grid and not another StormGrid. Messages
            // from the read are dropped, and the read can't be cancelled.
            return INSTANCE.readTinGrid(_storm.getTinStorageObject(md.getStartTimeOfImage(index), md.getEndTimeOfImage(index), index + 1, null),
                    null, new ArrayList<>(), new AtomicBoolean(), reuse);
        }
    }

    /**
     * The ellipse metadata of a storm grid with the spans of its periods.
     */
    static class StormMetaData extends TinEllipseMetaData implements IDiscreteMetaDataProvider
    {
        private final List<Date> _bounds;

        StormMetaData(ITinEllipseMetaData md, List<Date> bounds)
        {
            // Sized by the number of ellipse values, then every ellipse field is copied, so the
            // storm grid keeps the layout of the grid it replaces.
            super(md.getEllipseValues().length);
            copyMetaData(md);
            setEllipseValues(md.getEllipseValues());
            setEllipseTags(md.getEllipseTags());
            setAxisRatio(md.getAxisRatio());
            setCenterpointInStorageUnits(md.getCenterpointInStorageUnits());
            setMajorAxisRotationCC(md.getMajorAxisRotationCC());
            setEllipseArea(md.getEllipseArea());
            setMinimumPointsPerEllipse(md.getMinimumPointsPerEllipse());
            setMinDistanceBewteenPointsOnEllipse(md.getMinDistanceBewteenPointsOnEllipse());
            setMaxDistanceBewteenPointsOnEllipse(md.getMaxDistanceBewteenPointsOnEllipse());
            _bounds = bounds;
        }

        @Override
        public ITINMetaData clone()
        {
            // The clone shares the same bounds list with this object.
            return new StormMetaData(this, _bounds);
        }

        @Override
        public int getDiscreteImageCount()
        {
            // One image between each pair of bounds: bounds a, b, c give the images a to b and b
            // to c.
            return _bounds.size() - 1;
        }

        @Override
        public Date getStartTimeOfImage(int index)
        {
            return _bounds.get(index);
        }

        @Override
        public Date getEndTimeOfImage(int index)
        {
            return _bounds.get(index + 1);
        }
    }

    @Override
    public boolean canSupport(ITINGrid tinModel)
    {
        return tinModel != null && canSupport(tinModel.getTINMetaData());
    }

    @Override
    public boolean canSupport(ITINMetaData metaData)
    {
        // Matched by exact class, the one readTinGrid sets on its metadata.
        return metaData != null && metaData.getTINProviderClass() == getClass();
    }

    /**
     * @return a button that edits the storm and shows it in the map panel, and one that writes a
     *         TIN file of each of its periods
     */
    @Override
    public Component getComponentForToolbar(MetVueComputeLogging metVueComputeLogging)
    {
        JButton button = new JButton("HMR52 Storm...");
        button.setToolTipText("Make an HMR52 frequency storm in the map panel");
        // The owner window is looked up when the button is clicked, after the button has been
        // placed in a window.
        button.addActionListener(evt -> editStorm(SwingUtilities.getWindowAncestor(button)));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.setOpaque(false);
        panel.add(button);
        panel.add(new JButton(DisaggregateDiscreteImageAction.getAction(this)));
        return panel;
    }

    private void editStorm(java.awt.Window owner)
    {
        if (_mapPanel == null)
        {
            JOptionPane.showMessageDialog(owner, "Select a map panel first.");
            return;
        }
        // The dialog edits a copy, so a cancel leaves _lastOptions as it was.
        StormOptions storm = new StormOptions(_lastOptions);
        StormAnalysisDialog dlg = new StormAnalysisDialog(owner, true, storm, new ArrayList<>(), _mapPanel.getCoordinateConverter(), true, storm.getTimeZone());
        dlg.setLocationRelativeTo(owner);
        dlg.setVisible(true);
        if (dlg.getExitOption() != JOptionPane.OK_OPTION)
        {
            return;
        }
        // Only an accepted storm becomes the template for the next one.
        _lastOptions = storm;
        storm.setTinProviderClass(getClass());
        List<ITINIdentifier> ids = new ArrayList<>();
        ids.add(storm);
        _mapPanel.setTinGrid(ids, false);
    }

    @Override
    public IMapPanel getMapPanelReference()
    {
        return _mapPanel;
    }

    @Override
    public void setMapPanelReference(IMapPanel mapPanel)
    {
        _mapPanel = mapPanel;
    }

    /**
     * A storm's hyetographs are saved as they are.
     */
    @Override
    public void preSaveTimeSeries(TinEditor tinEditor, List<IHyetographContainer> hyetographContainerList, boolean forceUpdate)
    {
    }
}
