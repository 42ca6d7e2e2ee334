package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.interfaces.palette.IPaletteManager;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationManager;
import hec.metvue.util.interfaces.scale.IScaleManager;
import hec.metvue.util.util.UNITFAMILY;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.util.List;

import javafx.geometry.Side;

import javax.swing.JComponent;

/**
 * Project-wide settings holding the work sessions, event names, display and printing options,
 * image and animation save options, and the shared managers.
 */
public interface IWorkstationManager extends IWorkspaceSettingsContainer<IWorkSession> {
    /**
     * These limits are fixed for every implementation. Changing one changes behaviour everywhere
     * it is read.
     */
    public static final int LazyGridPointThreshold = 2000000;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final int ShapefileInMemorySizeThreshold = 10 * 1024 * 1024; //10MB
    /**
     * This constant stays at 2. The value returned by getOptimizedDrawingPixelsPerCellLimit is
     * held per instance and can differ.
     */
    public static final int OptimizedDrawingPixelsPerCellLimit = 2;
    /**
     * With 100 per range node, 1000 TINs under one parent split into 1000 / 100 = 10 range nodes.
     */
    public static final int MaxTreeViewTinsPerParentNode = 1000;
    public static final int TreeViewTinsPerRangeNode = 100;
    
    
    
    //Keys//
    public static final String PROJECTKEY = "Project";
    
    //Events//
    public static final String WORKSESSIONADDED = "worksessionsadded";
    public static final String WORKSESSIONREMOVED = "worksessionremoved";
    public static final String WORKSESSIONGAINEDFOCUS = "worksessiongainedfocus";
    public static final String WORKSESSIONLOSTFOCUS = "worksessionlostfocus";
    public static final String MAPPANELGAINEDFOCUS = "mappanelgainedfocus";
    public static final String MAPPANELLOSTFOCUS = "mappanellostfocus";
    public static final String MAPPANELTINDATACHANGED = "mappaneltindatachanged";
    public static final String ZOOMOVERVIEWCHANGED = "zoomoverviewchanged";
    public static final String MOUSEMODECHANGED = "mousemodechanged";
    public static final String MOUSETRACKINGCHOICESCHANGED = "mousetrackingchoiceschanged";
    public static final String MOUSETRACKINGCHANGED = "mousetrackingchanged";
    public static final String MIMICMOUSECURSORCHANGED = "mimicmousecursorchanged";
    
    
    /**
     * @return the file from which the state of Workspace Settings reads from on a per
     * project basis
     */
    public File getPreferencesFile();
    
    /**
     * @return get the directory containing the preferences file
     */
    public File getProjectDirectory();
    
    /**
     * This is a separate accessor from getProjectDirectory, so callers writing files should ask
     * for this one.
     */
    public File getProjectDirectoryForSave();
    
    public String getRootPreferencesPath();
    
    /**
     * @param forceSave set the option that forces the file to be written to disk. 
     */
    public void setForceSave(boolean forceSave);
    
    /**
     * @return is the option set to force the file to be written to disk?
     */
    public boolean isForceSave();
    
    /**
     * This is stored as a separate flag from setForceSave. Each setting has its own setter and
     * getter.
     */
    public void setSavePathsAsRelative(boolean savePathsAsRelative);
    public boolean isSavePathsAsRelative();
    /**
     * @return are the 0 or more IWorkSessions in this collection
     */
    public List<IWorkSession> getWorkSessions();
    
    /**
     * @param workSession is the object to add to this collection
     * @return true if this IWorkSession was not previously in this collection, false
     * otherwise
     */
    public boolean addWorkSession(IWorkSession workSession);
    
    /**
     * @param workSession is the object to remove to this collection
     * @return true if this IWorkSession was present and is now removed, false otherwise
     */
    public boolean removeWorkSession(IWorkSession workSession);
    
    /**
     * @param workSession fire an event that notifies subscribers that this work session
     * has gained focus. This may cause changes to the state of the application
     * 
     * @param source Object that fired the event
     */
    public void fireWorkSessionGainedFocus(IWorkSession workSession, JComponent source);
    
    /**
     * @param workSession fire an event that notifies subscribers that this work session
     * has lost focus. This may cause changes to the state of the application
     * 
     * @param source Object that fired the event
     */
    public void fireWorkSessionLostFocus(IWorkSession workSession, JComponent source);
    
    /**
     * @param mapPanel fire an event that notifies subscribers that this map panel
     * has gained focus. This may cause changes to the state of the application
     * 
     * @param source Object that fired the event
     */
    public void fireMapPanelGainedFocus(IMapPanelSettings mapPanel, JComponent source);
    
    /**
     * @param mapPanel fire an event that notifies subscribers that this map panel
     * has lost focus. This may cause changes to the state of the application
     * 
     * @param source Object that fired the event
     */
    public void fireMapPanelLostFocus(IMapPanelSettings mapPanel, JComponent source);
    
    /**
     * use this object as the payload in a new MAPPANELTINDATACHANGED event.
     * @param source Object that fired the event
     */
    public void fireMapPanelTinDataChanged(Object source);
    
    /**
     * @return the user-specified selection for how to deal with zooming a map
     * outside the area of the currently loaded data.
     */
    public IWorkstationManager.ZoomOverviewChoice getZoomOverviewChoice();
    
    /**
     * @param zoomOverviewChoice is the user-specified selection for how to deal with zooming
     * a map outside the area of the currently loaded data.
     * 
     * @see getZoomOverviewChoice
     */
    public void setZoomOverviewChoice(IWorkstationManager.ZoomOverviewChoice zoomOverviewChoice);
    
    /**
     * @return the user-specified selection for how to deal with tracking the mouse
     * within the current MapPanel.
     */
    public IWorkstationManager.MouseModeChoice getMouseMode();
    
    /**
     * @param mouseMode is the new MouseModeChoice
     * <br>
     * see getMouseMode
     */
    public void setMouseMode(IWorkstationManager.MouseModeChoice mouseMode);

    public IWorkstationManager.AnnotationLayerChoice getAnnotationLayerChoice();

    public void setAnnotationLayerChoice(IWorkstationManager.AnnotationLayerChoice annotationLayerChoice);
    
    /**
     * @return the user-specified selection for whether units of measurement will
     * be displayed in English or Metric system.
     */
    public UNITFAMILY getUnitSystem();

    /**
     * The choice set here is the one getUnitSystem returns for displaying units of measurement.
     */
    public void setUnitSystem(UNITFAMILY unitSystem);

    public void setEnableMouseTracking(boolean enableMouseTracking);

    public boolean isEnableMouseTracking();

    public void setMimicMouseCursor(boolean mimic);

    public boolean isMimicMouseCursor();

    public IWorkstationManager.SwitchBlackAndWhite getPrintingSwitchBlackAndWhite();

    public void setPrintingSwitchBlackAndWhite(IWorkstationManager.SwitchBlackAndWhite mapViewColorScheme);

    public boolean isPrintingAddTitle();

    public void setPrintingAddTitle(boolean addTitle);

    public Font getPrintingTitleFont();

    public void setPrintingTitleFont(Font titleFont);

    public Color getPrintingFontColor();

    public void setPrintingFontColor(Color fontColor);

    public boolean isPrintingIncludeLegend();

    public void setPrintingIncludeLegend(boolean includeLegend);

    public int getPrintingBorderWidth();

    public void setPrintingBorderWidth(int borderWidth);

    public Color getPrintingBorderColor();

    public void setPrintingBorderColor(Color borderColor);

//Image Save Settings
    public boolean isImageSizeOptimized();

    public void setImageSizeOptimized(boolean optimized);

    public int getImageSaveWidth();

    public void setImageSaveWidth(int width);

    public int getImageSaveHeight();

    public void setImageSaveHeight(int height);

    public String getImageSaveType();

    public void setImageSaveType(String type);

    public String getImageSaveDirectory();

    public void setImageSaveDirectory(String directory);

    public boolean isImageFilenameGeneratedFromTinName();

    public void setImageFilenameGeneratedFromTinName(boolean imageFilenameGeneratedFromTinName);

    /**
     * The default name and the unique-name flag sit alongside the option of building the filename
     * from the TIN name.
     */
    public String getDefaultImageFilename();

    public void setDefaultImageFilename(String filename);

    public boolean isGenerateUniqueImageFilename();

    public void setGenerateUniqueImageFilename(boolean generateUniqueFilename);

    public String getAnimationImageSaveType();

    public void setAnimationImageSaveType(String type);

    public String getAnimationFilenameTemplatePrefix();

    public void setAnimationFilenameTemplatePrefix(String templatePrefix);

    public boolean isAnimationKeepImages();

    public void setAnimationKeepImages(boolean keepImages);

    public boolean isAnimationModeAccumulate();

    public void setAnimationModeAccumulate(boolean modeAccumulate);

    public boolean isAnimationShowLegend();

    public void setAnimationShowLegend(boolean animationShowLegend);

    public boolean isAnimateTileLegend();

    public void setAnimateTileLegend(boolean animateTileLegend);

    /**
     * Side comes from JavaFX and is one of TOP, BOTTOM, LEFT or RIGHT, while the rest of this
     * interface uses AWT and Swing types.
     */
    public Side getAnimateLegendTileSide();

    public void setAnimateLegendTileSide(Side animateLegendTileSide);

    public int getAnimateLegendTileXSize();

    public void setAnimateLegendTileXSize(int animateLegendTileXSize);

    public int getAnimateLegendTileYSize();

    public void setAnimateLegendTileYSize(int animateLegendTileYSize);

    /**
     * java.awt.Rectangle is mutable. Whether the returned value is shared with the stored setting
     * is up to the implementation.
     */
    public Rectangle getAnimateLegendLayeredRect();

    public void setAnimateLegendLayeredRect(Rectangle rect);

    public void setAnimateLegendLayerBkgTransparent(boolean layerBkgTransparent);

    public boolean isAnimateLegendLayerBkgTransparent();
    
    /**
     * Unlike the scale, palette, attribute and pattern managers, this has no setter. The same
     * holds for the temporal transformation and coordinate system managers below.
     */
    public IGage2TinOptions getGage2TinOptions();
   
    public IScaleManager getScaleManager();

    public void setScaleManager(IScaleManager scaleManager);

    public IPaletteManager getPaletteManager();

    public void setPaletteManager(IPaletteManager paletteManager);
    
    public IAttributeManager getAttributeManager();

    public void setAttributeManager(IAttributeManager attributeManager);
    
    public IPatternManager getPatternManager();
    
    public void setPatternManager(IPatternManager patternManager);
    
    /**
     * The only accessor is a getter, so the manager is supplied by the implementation rather than
     * replaced through this interface.
     */
    public ITemporalTransformationManager getTemporalTransformationPatternManager();
    
    public ICoordinateSystemManager getCoordinateSystemManager();

    public boolean isReverseMouseWheel();
    
    public void setReverseMouseWheel(final boolean val);

    public boolean isShowDms();

    public void setShowDms(final boolean showDms);

    public boolean isAutoEncompassMapsWhenAdded();

    public void setAutoEncompassMapsWhenAdded(final boolean autoEncompassMapsWhenAdded);

    /**
     * Optimized drawing is a flag, and the pixels-per-cell limit is a separate setting. The
     * constant OptimizedDrawingPixelsPerCellLimit does not track the value set here.
     */
    public boolean isAllowOptimizedDrawing();

    public void setAllowOptimizedDrawing(boolean allowOptimizedDrawing);

    public int getOptimizedDrawingPixelsPerCellLimit();

    public void setOptimizedDrawingPixelsPerCellLimit(int optimizedDrawingScale);

    /** What a mouse drag on the map does */
    public enum MouseModeChoice {
        Unknown, ZoomIn, ZoomOut, Pan, Translate, Rotate, Scale, DefinePolygon
    }

    /** What a zoom to the overview encompasses */
    public enum ZoomOverviewChoice {
        EncompassTin, EncompassMaps, EncompassBoth
    }

    /** How annotations are placed on the map */
    public enum AnnotationLayerChoice {
        None, Relative, Absolute
    }

    /** What the status bar shows for the mouse position */
    public enum MouseTrackingChoice {
        ProjectionCoords, LatLonCoords, ClosestPointLatLon, ClosestPointZ, ClosestPointLabel, ClosestPointType, PointArrayIndex, InterpolatedZ
    }

    /** When printing swaps black and white */
    public enum SwitchBlackAndWhite {
        yes, no, whenBackgroundIsBlack;

        public static String[] getNames() {
            SwitchBlackAndWhite[] values = values();
            String[] names = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                names[i] = values[i].name();
            }
            return names;
        }
    }
}
