package hec.metvue.nb.util;

import hec.map.MapScale;
import hec.map.WorldRect;
import hec.metvue.base.tin.spatialUtil.ProjectTinToGrid;
import hec.metvue.base.tin.spatialUtil.UsagePrinter;
import hec.metvue.gui.gui.LegendPanel;
import hec.metvue.gui.prefs.workspace.WorkspaceMapPanelSettings;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.map.EncompassDataAction;
import hec.metvue.nb.clientsupport.RenderedImageWriter;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.IoProviderRegistry;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.LibraryPathUtil;
import hec.metvue.util.util.EdtUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Utility for creating rendered image of the map panel
 *
 */
public class ImageSnapshot {

    /**
     * A single cached panel is shared by rendering, the legend and the .prj step.
     */
    private static MapPanel mapPanel;

    public static void main(final String[] args) throws Exception {
        LibraryPathUtil.modifyLibraryPath(ImageSnapshot.class);
        LibraryPathUtil.modifyLibraryPath(ProjectTinToGrid.class);
        
        // This must be set before anything first uses java.util.prefs, because the preferences
        // factory is chosen only once, on first use.
        System.setProperty("java.util.prefs.PreferencesFactory", "hec.metvue.gui.prefs.g");
        IoProviderRegistry.Initialize();
        // Process command line arguments and save results in
        // ImageSnapshotUtilityArgResults object
        ImageSnapshotUtilityArgResults results = processInputs(args);
        // A single argument renders nothing
        if (args.length != 1) {

            // Initialize map settings from project file
            if (initializeMapSettings(results)) {

                // Generate buffered image
                BufferedImage bi = getRenderedImage(results);

                // If image was returned, write it to output file using specified format
                if (bi != null) {
                    // The legend is drawn onto the image before writing, and the world file is
                    // written after getRenderedImage, because setDrawingExtents stores the map
                    // scale the world file reads.
                    addLegend(bi, results);
                    writeImage(bi, results);
                    writeWorldFile(results);
                    try {
                        // getMapPanel returns the panel cached by the first successful lookup, so
                        // this is the same panel that was rendered, with the projection applied to
                        // it.
                        MapPanel panel = getMapPanel(results.sessionName, results.mapPanelName);
                        if (panel != null) {
                            ICoordinateConversion converter = panel.getMapPanelSettings().getMapProjectionCoordinateConverter();
                            String wkt = converter.getWKT();
                            writePrj(results.outputFile, wkt);

                        }
                    } catch (Exception ex) {
                        // A failure here only skips the .prj file; the image and world file are
                        // already written, and the program still exits normally.
                        Logger.getLogger(ImageSnapshot.class.getName()).log(Level.SEVERE, "Unable to write projection information.");
                    }
                } else {
                        Logger.getLogger(ImageSnapshot.class.getName()).log(Level.SEVERE, "Unable to render specified image.");
                }
                // Exit explicitly once the image has been handled
                System.exit(0);
            }
        }
    }

    /**
     * Draw legend panel on top of "bufferedImage" unless the legend display is
     * turned off from the command line
     *
     * @param bufferedImage BufferedImage image object
     * @param result ImageSnapshotUtilityArgResults object that contains needed
     * information
     * @throws Exception
     */
    private static void addLegend(final BufferedImage bufferedImage, ImageSnapshotUtilityArgResults result) throws Exception {
        if (result.legendEnabled) {
            LegendPanel legend = new LegendPanel();
            MapPanel panel = getMapPanel(result.sessionName, result.mapPanelName);
            // The legend takes the same settings as the rendered panel, so it matches what was
            // drawn.
            legend.setCommonSettings(panel.getMapPanelSettings());
            // The legend has a fixed size of 150 x 350 pixels and is drawn over the top-left
            // corner of the map.
            int legendWidth = 150;
            int legendHeight = 350;
            legend.setBounds(0, 0, legendWidth, legendHeight);
            // The legend is printed into an image with an alpha channel, so its unpainted parts
            // let the map show through.
            BufferedImage bi = new BufferedImage(legendWidth, legendHeight, BufferedImage.TYPE_4BYTE_ABGR);
            legend.print(bi.createGraphics());
            Graphics g = bufferedImage.getGraphics();
            ((Graphics2D)g).drawImage(bi, 0, 0, legendWidth, legendHeight, null);
        }
    }

    /**
     * Get command line arguments and store them into
     * ImageSnapshotUtilityArgResults object
     *
     * @param args Commands specified from command line
     * @return ImageSnapshotUtilityArgResults object that contains all needed
     * information
     */
    private static ImageSnapshotUtilityArgResults processInputs(final String[] args) {
        ImageSnapshotUtilityArgResults result = new ImageSnapshotUtilityArgResults();
        String tinPath = null;

        // Flags are matched case-insensitively. The value after a flag is read by look-ahead and i
        // is not advanced, so that value is checked as a flag on the next pass. Ordinary values
        // fall through to default. If a flag is repeated, the last one wins.
        for (int i = 0; i < args.length; i++) {
            switch (args[i].toLowerCase()) {
                case "-help":
                case "-?":
                    // Printing usage does not stop parsing or rendering.
                    usage();
                    break;
                case Commands.sessionFlag:
                    String sessionName = getCommandInput(i, args, Commands.sessionFlag);
                    // Save session name into results object
                    if (sessionName != null) {
                        result.sessionName = sessionName.trim().replaceAll("\"", "");
                    }
                    break;
                case Commands.mapPanelFlag:
                    String mapPanelName = getCommandInput(i, args, Commands.mapPanelFlag);
                    // Save mapPanel name into results object
                    if (mapPanelName != null) {
                        result.mapPanelName = mapPanelName.trim().replaceAll("\"", "");
                    }
                    break;
                case Commands.projectFileFlag:
                    String projectFile = getCommandInput(i, args, Commands.projectFileFlag);

                    // Save project file into results object
                    if (projectFile != null) {
                        result.projectFile = projectFile.trim().replaceAll("\"", "");
                    }
                    break;
                case Commands.tinFileFlag:
                    // The request is recorded even when the value is missing. This still affects
                    // the zoom choice in setDrawingExtents.
                    result.tinFileRequested = true;
                    String tinFile = getCommandInput(i, args, Commands.tinFileFlag);
                    if (tinFile != null) {
                        tinFile = tinFile.trim().replaceAll("\"", "");
                        // Create TIN file data source object
                        result.tinFile = new TinFileObject(tinFile);
                    }
                    break;
                case Commands.tinPathFlag:
                    String tinPathCommand = getCommandInput(i, args, Commands.tinPathFlag);
                    if (tinPathCommand != null) {
                        tinPath = tinPathCommand.trim().replaceAll("\"", "");
                    }
                    break;
                case Commands.shapefileFlag:
                    result.shapefileRequested=true;
                    String shapefile = getCommandInput(i, args, Commands.shapefileFlag);
                    // Set shapefile information in results object
                    if (shapefile != null) {
                        result.shapefile = shapefile.trim().replaceAll("\"", "");
                    }
                    break;
                case Commands.zoomExtentsFlag:
                    String coords = getCommandInput(i, args, Commands.zoomExtentsFlag);
                    // Set zoom coordinates in results object
                    if (coords != null) {
                        String trimmedCoords = coords.trim().replaceAll("\"", "");
                        // Parse coordinates from command line
                        String[] coordArray = trimmedCoords.split(",");
                        // Make sure we have two longitude and two latitude
                        // values
                        if (coordArray.length != 4) {
                            Logger.getLogger(ImageSnapshot.class.getName())
                                    .log(Level.SEVERE, "Coordinates for zoome extents are not properly specified: {0}", coords);
                        } else {
                            // Both pairs are sorted, so either order works. For example,
                            // "-100,-90,35,30" gives a minimum of (lat 30, lon -100) and a maximum
                            // of (lat 35, lon -90). A non-numeric entry throws
                            // NumberFormatException out of parsing.
                            List<Double> longitudes = new ArrayList<>();
                            longitudes.add(Double.valueOf(coordArray[0]));
                            longitudes.add(Double.valueOf(coordArray[1]));
                            Collections.sort(longitudes);
                            List<Double> latitudes = new ArrayList<>();
                            latitudes.add(Double.valueOf(coordArray[2]));
                            latitudes.add(Double.valueOf(coordArray[3]));
                            Collections.sort(latitudes);
                            result.zoomExtents = new MinMaxBoxLL(new LatLonPoint(longitudes.get(0), latitudes.get(0)),
                                    new LatLonPoint(longitudes.get(1), latitudes.get(1)));
                        }
                    }
                    break;
                case Commands.outputFileFlag:
                    String outputFile = getCommandInput(i, args, Commands.outputFileFlag);
                    // Set output and world file names in results object
                    if (outputFile != null) {
                        outputFile = outputFile.trim().replaceAll("\"", "");
                        result.outputFile = outputFile;
                        // The world file name is the output name with its last character replaced
                        // by "w". For example, map.png becomes map.pnw. An empty name makes
                        // substring throw.
                        String basename = outputFile.substring(0, outputFile.length() - 1);
                        String worldFile = basename + "w";
                        result.worldFile = worldFile;
                    }
                    break;
                case Commands.prjFileFlag:
                    String prjFile = getCommandInput(i, args, Commands.prjFileFlag);
                        // Read projection text into results object
                        if (prjFile != null) {
                            prjFile = prjFile.trim().replaceAll("\"", "");
                            File dataFile = new File(prjFile);
                            try {
                                // The "\\Z" delimiter matches only at the end of input, so next()
                                // returns the whole file as one string.
                                result.projectionWkt = new Scanner(dataFile).useDelimiter("\\Z").next();
                            } catch (FileNotFoundException e) {
                                Logger.getLogger(ImageSnapshot.class.getName()).log(Level.SEVERE, "Unable to read projection file.");
                            }
                        }
                    break;
                case Commands.formatFlag:
                    String format = getCommandInput(i, args, Commands.formatFlag);
                    if (format != null) {
                        try{
                            String formatName = format.trim().replaceAll("\"", "");
                            // Matching is case-insensitive. "png" becomes PNG. An unknown name is
                            // logged and the JPG default is kept.
                            result.format = Format.valueOf(formatName.toUpperCase());
                        } catch (IllegalArgumentException ex){
                            Logger.getLogger(ImageSnapshot.class.getName()).log(Level.SEVERE, "Unrecognized output format: {0}", format);
                        }
                    }
                    break;
                case Commands.resolutionFlag:
                    String resolution = getCommandInput(i, args, Commands.resolutionFlag);
                    if (resolution != null) {
                        resolution = resolution.trim().replaceAll("\"", "");
                        String[] resArray = resolution.split(",");
                        // Only an exact "width,height" pair is applied. Anything else silently
                        // keeps the 1000 x 1000 default.
                        if (resArray.length == 2) {
                            result.width = Integer.valueOf(resArray[0]);
                            result.height = Integer.valueOf(resArray[1]);
                        }
                    }
                    break;
                case Commands.noLegendFlag:
                    result.legendEnabled = false;
                    break;
            default:
                break;
            }
        }
        // This runs after the loop, so -tinpath and -tinfile may come in either order. -tinpath
        // needs -tinfile with a value, because the TIN file's absolute path is read here.
        if (tinPath != null){
            result.tinDataObject = new DssDataObject(result.tinFile.getFile().getAbsolutePath(), 
                    tinPath, DssDataObject.DefaultDSSImageTimezone);
        }

        return result;
    }

    /**
     * Utility command to extract argument following the process command
     *
     * @param commandIndex Index of command in argument string
     * @param args Command line arguments
     * @param commandName Name of command
     * @return Command argument
     */
    private static String getCommandInput(final int commandIndex, final String[] args, final String commandName) {
        String commandInput = null;
        // A flag given as the last argument has no value. This returns null and the caller leaves
        // its field unchanged.
        if (args.length > (commandIndex + 1)) {
            commandInput = args[commandIndex + 1];
        } else {
            Logger.getLogger(ImageSnapshot.class.getName())
                    .log(Level.SEVERE, "Unable to find argument for command:{0}", commandName);
        }
        return commandInput;
    }

    /**
     * Write buffered image to specified file using the format given (if any).
     * If format option is not specified or not recognized, default JPG format
     * is used
     *
     * @param bi BufferedImage image object
     * @param result ImageSnapshotUtilityArgResults object that contains needed
     * information
     */
    private static void writeImage(final BufferedImage bi, ImageSnapshotUtilityArgResults result) {
        try {
            File outputFile = new File(result.outputFile);
            FileOutputStream out = new FileOutputStream(outputFile);
            switch (result.format) {
                case PNG:
                    ImageIO.write(bi, "png", out);
                    break;
                case JPG:
                    ImageIO.write(bi, "jpg", out);
                    break;
                case GIF:
                    ImageIO.write(bi, "gif", out);
                    break;
            }
        } catch (IOException ioe) {
            Logger.getLogger(ImageSnapshot.class.getName()).log(Level.SEVERE, "Unable to write rendered image to file: {0}", result.outputFile);
        }
    }

    /**
     * Use the extents of the image to create a world file for locating the
     * image. The name of this file is based on the image file: its last
     * character is replaced by "w", so the world file associated with map.PNG
     * will be map.PNw. World files are lightweight metadata for spatially
     * correlating raster files to the real world.
     *
     * @param result ImageSnapshotUtilityArgResults that contains image extents and
     * other needed information
     */
    private static void writeWorldFile(ImageSnapshotUtilityArgResults result) {
        File outputFile = new File(result.worldFile);
        WorldRect rect = result.mapScale.getWorldRect();
        // This is map units per pixel. With w = -100, e = -90 and width 1000, it is 0.01. It
        // relies on width and height being the same values setDrawingExtents gave the view rect.
        double scaleX = (rect.e - rect.w) / result.width;
        // Rows run from north to south, so the pixel height is negative.
        double scaleY = (rect.s - rect.n) / result.height;

        // Half a pixel is added so the position refers to the center of the first pixel. With the
        // numbers above, this is -100 + 0.005 = -99.995.
        double translationX = rect.w + (scaleX / 2.0);
        double translationY = rect.n + (scaleY / 2.0);

        try (PrintWriter pw = new PrintWriter(outputFile);) {
            // The six lines are, in order: pixel width, two rotation terms (both zero), pixel
            // height, and then the x and y position.
            pw.printf(String.valueOf(scaleX));
            pw.println();
            pw.printf(String.valueOf(0.0));
            pw.println();
            pw.printf(String.valueOf(0.0));
            pw.println();
            pw.printf(String.valueOf(scaleY));
            pw.println();
            pw.printf(String.valueOf(translationX));
            pw.println();
            pw.printf(String.valueOf(translationY));
            pw.println();
        } catch (IOException ioe) {
            Logger.getLogger(ImageSnapshot.class.getName()).log(Level.SEVERE, "Unable to write world file: {0}", result.worldFile);
        }

    }

    private static boolean initializeMapSettings(final ImageSnapshotUtilityArgResults result) {
        boolean inited = false;
        if (result.projectFile != null) {
            File prjFile = new File(result.projectFile);
            inited = true;
            // The project file is set before the workstation manager is created, because the
            // manager is built from that file's state.
            WorkstationManager.setProjectFile(prjFile);
            try {
                WorkstationManager.createWorkstationManager();
                inited = true;
            } catch (Exception ex){
                
            }
        }
        if (!inited){
            Logger.getLogger(ImageSnapshot.class.getName()).log(Level.SEVERE, "Unable to initialize settings with file: {0}", result.projectFile);
        }
        
        return inited;
    }

    private static BufferedImage getRenderedImage(ImageSnapshotUtilityArgResults result) {

        // Get MapPanel
        MapPanel panel = null;
        try {
            panel = getMapPanel(result.sessionName, result.mapPanelName);
            if (panel == null) {
                Logger.getLogger(ImageSnapshot.class.getName())
                    .log(Level.SEVERE, "Unable to find map panel: {0} in session: {1}", new Object[]{result.mapPanelName, result.sessionName});
                return null;
            }
        } catch (Exception ex) {
            Logger.getLogger(ImageSnapshot.class.getName())
                    .log(Level.SEVERE, "Unable to find map panel: {0} in session: {1}", new Object[]{result.mapPanelName, result.sessionName});
            return null;
        }

        try {
            // Apply projection read from the projection file, if any
            if (result.projectionWkt != null){
                // The projection from -prjfile replaces the panel's saved projection. This
                // projection is also the one later written to the .prj file.
                ICoordinateConversion converter = GeotoolsCoordinateConverter.getCoordinateConverter(result.projectionWkt);
                panel.getMapPanelSettings().setMapProjectionCoordinateConverter(converter);
            }

            // Update TIN data if requested
            if (result.tinDataObject != null) {
                // Drawing a tin data object, so need to update TIN grid
                panel.getMapPanelSettings().getTinProviderManager().stopTinGridGetter(true);
                panel.getMapPanelSettings().getTinProviderManager().getTinGrid(false, false, false, true);
                panel.getMapPanelSettings().getTinProviderManager().setResultantDataObjectsStale(true);
                panel.getMapPanelSettings().getTinProviderManager().setTinFileObjects(Collections.singletonList(result.tinDataObject));
                panel.getMapPanelSettings().getTinProviderManager().setFirePropertyChanges(true);
            } else if (result.tinFileRequested) {
                panel.getMapPanelSettings().getTinProviderManager().setTinFileObjects(Collections.singletonList(result.tinFile));
            }
            // Update shapefile if requested
            if (result.shapefileRequested) {
                IVectorDataReader reader = GeoDataIO.getGeoDataProcessor(result.shapefile);
                if (reader == null) {
                    Logger.getLogger(ImageSnapshot.class.getName()).log(Level.SEVERE, "Unable to read shapefile: {0}", result.shapefile);
                    // If the shapefile cannot be read, the whole render is abandoned, not drawn
                    // without it.
                    return null;
                } else {
                    // The shapefile replaces all borders and layers of the panel with this single
                    // reader.
                    panel.getMapPanelSettings().setBordersAndLayers(Collections.singletonList(reader));
                }
            }
            panel.invalidateMap();
            panel.repaint();
        } catch (Exception e) {
            Logger.getLogger(ImageSnapshot.class.getName()).log(Level.SEVERE, "Unable to find map panel: {0} in session: {1}", new Object[]{result.mapPanelName, result.sessionName});
            return null;
        }
        // Update map bounds if requested
        setDrawingExtents(panel, result);

        // Generate rendered image
        BufferedImage img = RenderedImageWriter.getMapImage(panel, 
                panel.getMapScale(),
                panel.getMapPanelSettings().getMapProjectionCoordinateConverter(),
                Color.WHITE,
                false,
                    result.format.toString().toLowerCase(),
                0,
                new Long[]{null});
            return img;
    }

    /**
     * Get workstation manager that has the state of the program from the
     * project file. From the workstation manager extract the map panel
     * specified by the command line arguments
     * 
     * @param sessionName Name of work session that holds the map panel
     * @param mapPanelName Name of map panel to use
     * @return MapPanel object for specified map panel name
     * @throws Exception 
     */
    private static MapPanel getMapPanel(String sessionName, String mapPanelName) throws Exception {
        // The first panel found is cached in a static field, and later calls return it whatever
        // names they pass. A lookup that finds nothing is not cached, so the next call searches
        // again.
        if (mapPanel == null) {
            WorkstationManager wm = (WorkstationManager) WorkstationManager.getWorkstationManager();
            List<IWorkSession> sessions = wm.getWorkSessions();
            for (IWorkSession session : sessions){
                if (session.getName().equals(sessionName)){
                    List<IMapPanelSettings> panels = session.getMapPanels();
                    for (IMapPanelSettings settings: panels){
                        // Names are compared exactly, with case and spaces mattering. If several
                        // panels share the name, the last one found replaces the earlier ones.
                        if (settings.getName().equals(mapPanelName)) {
                            ((WorkspaceMapPanelSettings)settings).loadSettings();
                            mapPanel = new MapPanel(settings);
                            mapPanel.postCreate();
                        }
                    }
                }
            }

        }
        return mapPanel;
    }
    
    /**
     * Utility for printing program usage
     */
    private static void usage() {
        UsagePrinter.usage("hec/metvue/nb/resources/ImageSnapshot.usage");
    }

    /**
     * Set view rectangle of specified map panel based on map drawing extents and
     * image size arguments passed on command line. If image drawing extents are 
     * not passed on command line, image extents set to that of the map panel.
     * @param panel MapPanel used for creating the rendered image
     * @param result ImageSnapshotUtilityArgResults that contains image extents and
     * other needed information
     */
    private static void setDrawingExtents(MapPanel panel, ImageSnapshotUtilityArgResults result) {
        final IWorkstationManager.ZoomOverviewChoice choice;
        
        // TIN only gives EncompassTin, and shapefile only gives EncompassMaps. Both or neither
        // gives EncompassBoth.
        if (result.tinFileRequested && !result.shapefileRequested){
            choice = IWorkstationManager.ZoomOverviewChoice.EncompassTin;
        } else if (!result.tinFileRequested && result.shapefileRequested){
            choice = IWorkstationManager.ZoomOverviewChoice.EncompassMaps;
        } else {
            choice = IWorkstationManager.ZoomOverviewChoice.EncompassBoth;
        }
        // This runs the zoom on the event thread and waits for it, so it finishes before the view
        // size below is set.
        EdtUtil.InvokeLaterButBlock(() -> {
            EncompassDataAction.encompassZoomOverviewChoice(choice, panel);
        });
        
        // Set image size
        panel.getMapScale().setViewRect(new Dimension(result.width, result.height));
        
        // If image extents not passed on command line, use panel extents
        if (result.zoomExtents == null) {
            WorldRect rect = panel.getMapScale().getRegionExtents();
            result.zoomExtents = new MinMaxBoxLL(new LatLonPoint(rect.e, rect.s), new LatLonPoint(rect.w, rect.n));
        } else {
            // If image extents passed on command line, set panel extents
            panel.processZoomCommand(result.zoomExtents, true, false);
        }
        // The scale is kept for writeWorldFile, which runs after rendering.
        result.mapScale = panel.getMapScale();
    }
    
    private static void writePrj(String outputFile, String wkt) throws Exception {
        File file = new File(outputFile);
        File parent = file.getParentFile();
        String basename = file.getName();
        // Only the last extension is removed, so out/map.png becomes out/map.prj. With index > 0,
        // a name that only starts with a dot, or has no dot, is kept whole. For a bare name, the
        // parent is null and the file is resolved against the working directory.
        int index = basename.lastIndexOf('.');
        if (index > 0){
            basename = basename.substring(0, index);
        }
        File prjFile = new File(parent, basename + ".prj");
        // An existing .prj file with the same name is overwritten.
        try (PrintWriter pw = new PrintWriter(prjFile);) {
            pw.println(wkt);
        }
    }
    
    /**
     * Defaults apply when a flag is absent or its value is rejected: JPG, 1000 x 1000 pixels,
     * legend shown.
     */
    private static class ImageSnapshotUtilityArgResults {
        String sessionName;
        String mapPanelName;
        String projectFile;
        TinFileObject tinFile;
        /**
         * This is set only when -tinpath is given. Otherwise it stays null and the plain TIN file
         * is used.
         */
        DssDataObject tinDataObject = null;
        String shapefile;
        MinMaxBoxLL zoomExtents;
        String outputFile;
        String worldFile;
        MapScale mapScale;
        String projectionWkt;
        /**
         * If -format is absent or unrecognized, JPG is used.
         */
        Format format = Format.JPG;
        private boolean shapefileRequested = false;
        private boolean tinFileRequested = false;
        private int width = 1000;
        private int height = 1000;
        private boolean legendEnabled = true;

        private ImageSnapshotUtilityArgResults() {
        }
    }

    /**
     * Flags must stay all lowercase, because each argument is lowercased before it is matched
     * against them.
     */
    private static class Commands {
        // Command line inputs
        private static final String projectFileFlag = "-projectfile";
        private static final String sessionFlag = "-session";
        private static final String mapPanelFlag = "-mappanel";
        private static final String tinFileFlag = "-tinfile";
        private static final String tinPathFlag = "-tinpath";
        private static final String shapefileFlag = "-shapefile";
        private static final String outputFileFlag = "-outputfile";
        private static final String formatFlag = "-format";
        private static final String zoomExtentsFlag = "-zoomextents";
        private static final String prjFileFlag = "-prjfile";
        private static final String resolutionFlag = "-resolution";
        private static final String noLegendFlag = "-nolegend";

        private Commands() {
        }
    }

    /**
     * Enumeration of supported image formats
     */
    private static enum Format {GIF, JPG, PNG }
}
