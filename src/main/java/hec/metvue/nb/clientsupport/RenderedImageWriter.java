/*
 * Renders a map panel's active layers into a BufferedImage and writes that image, and optionally
 * the legend, as PNG bytes into a memory-mapped file framed by a task id. getMapImage builds the
 * paintables from the panel and paints them one at a time on a single-thread executor. Meanwhile
 * the calling thread loops, and when currentTaskId[0] reaches this request's id it kills the
 * layers that have not finished. writeImageToMappedFile calls getMapImage, passes the file writing
 * to a new thread and returns the TIN's image begin and end times. currentTaskId is a one-element
 * array read as the id of the latest request.
 */
package hec.metvue.nb.clientsupport;

import hec.map.MapScale;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.gui.gui.LegendPanel;
import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings.Layer;
import hec.metvue.util.interfaces.prefs.ILayerObject;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.util.EdtUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.openide.util.Exceptions;

public class RenderedImageWriter {

    /**
     * Fully transparent; used as the legend's background while it is printed.
     */
    private final static Color transparentColor = new Color(0, 0, 0, 0);
    /**
     * Used for performing the TIN rendering task on a single thread.
     */
    private final static ExecutorService paintExecutor = Executors.newFixedThreadPool(1);

    
    /**
     * Returns an empty list when no image was rendered or anything throws, and otherwise the two
     * TIN times. The file is written on its own thread, so the list can come back before the file
     * exists.
     */
    public static List<Date> writeImageToMappedFile(final String sessionId, final String mapPanelName, MapPanel mapPanel, final String pathToMappedFile,
            String pathToLegendFile, LegendPanel legendPanel, String coordinateProjection, MapScale mapScale, final long taskId, final Long[] currentTaskId) {
        List<Date> timeListPara = new ArrayList<>();
        try {
            //Render the map image
            final BufferedImage bufferedImage = getMapImage(mapPanel, mapScale, coordinateProjection, true, taskId, currentTaskId);
            if (bufferedImage != null) {
                final ITINGrid tin = getTinGrid(mapPanel);
                //Time to write the file
                Thread imageThread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The write is skipped when currentTaskId[0] already equals this
                            // task's id; a null entry always lets it go ahead.
                            if(currentTaskId[0] != null){
                                if (taskId == currentTaskId[0]){
                                    return;
                                }
                            }
                            
                            writeFile(pathToMappedFile, bufferedImage, taskId);
                            // The legend is written only when a path is given, and after the map
                            // file.
                            if (pathToLegendFile != null) {
                                printLegend(pathToLegendFile, legendPanel, taskId);
                            }
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                });
                imageThread.start();

                timeListPara.add(tin.getTINMetaData().getImageBegTime());
                timeListPara.add(tin.getTINMetaData().getImageEndTime());
            }

        } catch (Exception ex) {
            Logger.getLogger(RenderedImageWriter.class.getName()).log(java.util.logging.Level.INFO, "Unknown exception occurred during tin rendering", ex);
        }

        return timeListPara;

    }

    private static void printLegend(String pathToLegendFile, LegendPanel legend, long taskId) throws FileNotFoundException, IOException {
        //The legend is printed on a fully transparent background
        try {
            // A fixed 150 by 350 canvas, so anything the legend prints outside it is lost.
            BufferedImage bufImage = new BufferedImage(150, 350, BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g = bufImage.createGraphics();
            // The override is set back to null right after printing, so the transparent background
            // applies only to this capture.
            legend.setBackgroundColorOverride(transparentColor);
            legend.print(g);
            legend.setBackgroundColorOverride(null);
            writeFile(pathToLegendFile, bufImage, taskId);
        } catch (IOException ex) {
            Logger.getLogger(RenderedImageWriter.class.getName()).log(Level.SEVERE, "Unable to write legend image to file.", ex);
        }

    }

    /**
     * Synchronized on the class, so map and legend writes from several threads run one at a time.
     * File layout: taskId (8 bytes), image length (8), PNG bytes, taskId (8). A 1000-byte PNG maps
     * 1024 bytes: id at 0, length at 8, image at 16..1015, id again at 1016. Matching head and
     * tail ids show that the write reached the end. Opening with "rw" does not truncate, so bytes
     * left past the frame by an earlier, larger write stay in the file.
     */
    private static synchronized void writeFile(String strFileName, BufferedImage im, long taskId) throws IOException {
        //time to write the file
        try (RandomAccessFile raf = new RandomAccessFile(strFileName, "rw")) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //Write as a PNG to cache.  
            //As a PNG we can have transparent pixels in the image.
            ImageIO.write(im, "png", baos);

            //Creates a MappedByteBuffer that can hold this image and has room for three 8 byte longs 
            MappedByteBuffer map = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, baos.size() + (8 + 8 + 8));

            baos.flush();
            byte[] imageBytes = baos.toByteArray();

            //Put the taskId at the head of the file, then put the length in bytes of the image, then the contents, then the taskId at the tail
            map.putLong(taskId);
            // The int size is widened to a long to fit the 8-byte length slot.
            map.putLong(baos.size());
            ByteBuffer wrap = ByteBuffer.wrap(imageBytes);
            map.put(wrap);
            map.putLong(taskId);
        }
    }

    /**
     * Uses the panel's TIN when it has one. Otherwise the provider manager loads the grid with
     * property-change firing switched off, turns firing back on, and pushes the grid back through
     * setTinGrid so the panel can return it. The result can still be null, which getMapImage
     * treats as "nothing to draw".
     */
    public static ITINGrid getTinGrid(MapPanel mapPanel) {
        ITINGrid tin = mapPanel.getTinGrid();
        //If we couldn't find it (maybe because the tin is still loading) go on and get the tin via a more time consuming method.
        if (tin == null) {
            final ITINProviderManager itpm = mapPanel.getMapPanelSettings().getTinProviderManager();
            EdtUtil.InvokeLaterButBlock(new Runnable() {
                @Override
                public void run() {
                    itpm.setFirePropertyChanges(false);
                }
            });
            itpm.getTinGrid(true, true, false, true);

            // Firing is turned back on here on the calling thread, not inside an event-thread
            // Runnable like the switch-off above.
            itpm.setFirePropertyChanges(true);
            itpm.setTinGrid(itpm.getTinGrid(), true, true);
            tin = mapPanel.getTinGrid();

        }
        return tin;
    }

    
    /**
     * The double cast through a raw List lets the untyped layer list be iterated as ILayerObject.
     * Inactive layers are always dropped, and the internet map is dropped only when noInternetMap
     * is true.
     */
    private static List<ILayerObject> getLayersToPaint(MapPanel mapPanel, boolean noInternetMap) {
        List<ILayerObject> layersList = new ArrayList<>();
        
        //We pick up all active layers, leaving out the internet map when requested.
        for (ILayerObject lo : (List<ILayerObject>) (List) mapPanel.getMapPanelSettings().getLayerControl().getLayers()) {
            if (lo.isActive() && !(noInternetMap && lo.getLayer().equals(Layer.internetmap)) ) {
                layersList.add(lo);
            }
        }

        return layersList;
    }
    
    /**
     * When the panel is not found, the session and then the map panel are activated, and the
     * lookup is repeated once; the result can still be null.
     */
    public static MapPanel getMapPanel(String sessionId, String mapPanelName) throws Exception{
        MapPanel mapPanel = SessionAndMapPanelHelpers.findAssociatedMapPanel(sessionId, mapPanelName);

        if (mapPanel == null) {
            SessionAndMapPanelHelpers.activateSession(sessionId);
            SessionAndMapPanelHelpers.activateMapPanel(sessionId, mapPanelName, false, false);
            mapPanel = SessionAndMapPanelHelpers.findAssociatedMapPanel(sessionId, mapPanelName);
        }
        return mapPanel;
    }
    
    public static BufferedImage getMapImage(MapPanel panel, MapScale mapScale, String coordinateProjection, boolean noInternetMap, long taskId, final Long[] currentTaskId) {
        // Converts the projection name to a converter and passes a null background and the "png"
        // format, so the image starts fully transparent.
        return getMapImage(panel, mapScale, GeotoolsCoordinateConverter.getCoordinateConverter(coordinateProjection), null, noInternetMap, "png", taskId, currentTaskId);
    }

    /*
    * Paints the map layers asynchronously into an image.
    * Returns null when no TIN is available or the rendering fails.
    */
    public static BufferedImage getMapImage(MapPanel panel, MapScale mapScale, ICoordinateConversion cc, Color bgColor, boolean noInternetMap, String format, long taskId, final Long[] currentTaskId){
        try {
            final List<ILayerObject> layersList = getLayersToPaint(panel, noInternetMap);

            // The image matches the view rectangle's size with its origin at 0,0.
            Rectangle rrect = new Rectangle(0, 0, mapScale.getViewRect().width(), mapScale.getViewRect().height());

            ITINGrid tin = getTinGrid(panel);
            if (tin == null) {
                return null;
            }
            double[] zScaleForImageWrites = panel.getZScale();

            // Basin averages are computed first when missing, because panel.getBasinAvg() is
            // passed into the paintables built below.
            if(panel.getBasinAvg() == null){
                recomputeBasinAveragesAndStall(panel);
            }

            final List<IBackgroundPaintable> paintables = MapPanel.getLayersToPaint(panel.getTinEditor(), rrect, layersList,
                    panel.getMapPanelSettings(), tin, panel.getBasinAvg(), cc,
                    mapScale, zScaleForImageWrites, panel.getPalette(), panel.getAttributeDefinitions(), true);

            // Only "jpg" gives an opaque RGB image; any other format, null included, gets ABGR
            // with alpha.
            int bufferedImageFormat = ((format != null && format.equals("jpg")) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_4BYTE_ABGR);
            BufferedImage image = new BufferedImage(rrect.width, rrect.height, bufferedImageFormat);
            Graphics2D tinGraphics = image.createGraphics();

            // With no background colour the new ABGR image keeps its initial fully transparent
            // pixels.
            if (bgColor != null) {
                tinGraphics.setColor(bgColor);
                tinGraphics.setBackground(bgColor);
                tinGraphics.clearRect(0, 0, rrect.width, rrect.height);
            }

            final Graphics2D tinGraphicsPass = tinGraphics;

            final Rectangle rrectPass = rrect;

            // Set by the painter after its loop, whether it finished, broke off or threw, and that
            // ends the wait loop below.
            final AtomicBoolean done = new AtomicBoolean(false);
            //Asynchronously paints each layer into the image, stopping when a newer task has come in
            paintExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {

                        for (IBackgroundPaintable p : paintables) {

                            // The painter stops before the next layer once currentTaskId[0] is
                            // equal to or newer than this id; with taskId 5 and currentTaskId[0] 6
                            // it breaks at once.
                            if(currentTaskId[0] != null){
                                if (currentTaskId[0] >= taskId){
                                    break;
                                }
                            }
                            // Each layer is painted onto its own transparent image and then drawn
                            // over the result, so layers stack in list order with later ones on
                            // top.
                            BufferedImage tileImage = new BufferedImage((int) rrectPass.width, (int) rrectPass.height, BufferedImage.TYPE_4BYTE_ABGR);
                            Graphics2D tinGraphics = tileImage.createGraphics();
                            
                            tinGraphics.setClip(0, 0, rrectPass.width, rrectPass.height);

                            p.paint(tinGraphics);
                            tinGraphicsPass.drawImage(tileImage, 0, 0, null);
                        }
                    } catch (Exception ex) {
                        // The exception is not logged, and done is still set, so the caller gets
                        // whatever layers were drawn before the failure.
                        Logger.getLogger(RenderedImageWriter.class.getName()).log(Level.FINE, "draw crashed");
                    }
                    done.set(true);
                }
            });

            List<IBackgroundPaintable> dones = new ArrayList<>();
            // The calling thread loops without sleeping until the painter sets done.
            while (!done.get()) {
                for (IBackgroundPaintable p : paintables) {
                    if (dones.contains(p)) {
                        continue;
                    }
                    if (!p.paintCompleted()) {
                        // An unfinished paintable is killed once a same or newer id appears;
                        // adding it to dones stops a second kill.
                        if (currentTaskId[0] != null && currentTaskId[0] >= taskId) {
                            //a newer task has come in, stop this paintable
                            p.kill(true);
                            dones.add(p);
                        }
                    }
                }
            }
            
            tinGraphics.dispose();
            return image;

        } catch (FileNotFoundException ex) {
            Logger.getLogger(RenderedImageWriter.class.getName()).log(Level.SEVERE, "unable to write image to mapped file", ex);
            return null;
        } catch (IOException ex) {
            // An interrupted channel is logged at a lower level than other IO failures; both
            // return null.
            if (ex instanceof ClosedByInterruptException) {
                Logger.getLogger(RenderedImageWriter.class.getName()).log(java.util.logging.Level.FINER, "Thread stopped to write another image:", ex);
            } else {
                Logger.getLogger(RenderedImageWriter.class.getName()).log(java.util.logging.Level.INFO, "unable to write image to mapped file", ex);
            }
            return null;

        } catch (Exception ex) {
            Logger.getLogger(RenderedImageWriter.class.getName()).log(java.util.logging.Level.INFO, "Unknown exception occurred during tin rendering", ex);
            return null;
        }

    }

    private static void recomputeBasinAveragesAndStall(MapPanel mapPanel) throws InterruptedException {
        mapPanel.doBasinAverageComps(true, true);
    }
}
