/*
 * Shows the TIN images that the MetVue client renders for one map panel of a model alternative, as
 * a graphic element in the RTS browser, and gives that element its tree icon and its actions. Each
 * draw call decides whether to paint. On the forecast tab that depends on the tree-selection flag;
 * on other tabs it depends on the caller's selected argument. When it paints, it starts a Painter.
 * Painters run one at a time behind a one-permit semaphore. Each one requests an image and legend
 * from the client, builds or updates the image set and its glyph, and draws onto the viewport.
 * Edit events and refresh actions mark the element dirty and update the icon. The constructor
 * registers a tree listener, which removeListeners must detach.
 */
package hec.metvue.client.util;

import com.rma.client.Browser;
import com.rma.client.MapSchematic;

import hec.heclib.util.HecTime;
import hec.map.GlyphDataRecord;
import hec.map.LegendItem;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.image.ImageGlyphDataRecord;
import hec.metvue.client.interfaces.IMetVueConstants.TinStatus;
import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.rtsplugin.dialogs.TinDisplayPropertiesDialog;
import hec.metvue.client.rtsplugin.dialogs.TinTransformationDialog;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternative;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager;
import hec.metvue.client.rtsplugin.mvalt.OutputDataSet;
import hec.model.RunTimeWindow;

import hec2.map.GraphicElement;
import hec2.plugin.action.GraphicElementAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.client.RTS;
import hec2.rts.model.DataTimeWindow;
import hec2.rts.model.ForecastRunTimeWindow;
import hec2.rts.ui.ForecastTab;
import hec2.rts.ui.RtsTabType;
import hec2.rts.ui.TimeWindowTab;
import hec2.rts.ui.tree.ForecastRunTreeNode;
import hec2.rts.ui.tree.GraphicElementTreeNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.services.ServiceLookup;

/**
 * A graphic element that two instances treat as equal when they share session name, map panel name
 * and tab type; the tree-selection and icon logic rely on that equality.
 */
@SuppressWarnings("serial")
public class TinGraphicElement extends GraphicElement implements ITINEditListener {

  /**
   * Created on the first Painter pass that has an image set. Until then it is null, and
   * drawImageGlyph logs and skips drawing.
   */
  private transient MetVueImageSetGlyph _imgGlyph = null;
  private final String _mapPanelName;
  private final transient MetVuePluginClient _client;
  /**
   * Copy of the panel scale from the last updateMapInfo. contains uses it to hit-test.
   */
  private transient MapScale _scale;
  private final String _sessionName;
  /**
   * Coordinate reference system of the last painted panel, as WKT, sent with every image request.
   */
  private String _wkt;
  private MapPanel _mapPanel;
  /**
   * Alpha applied to the glyph's data record. getTransparency reports 1 minus this, so the 0.5
   * default gives 0.5 either way.
   */
  private float _opacity = 0.5f;
  /**
   * Null until the first image arrives. Its nullness is passed to the client on each request, and
   * later images are added into it.
   */
  private MetVueImageSet _imageMap = null;
  private ImageIcon _icon = null;
  /**
   * Both action lists are filled on first request and then reuse the same action instances.
   */
  private final List<GraphicElementAction> _tinInputActions = new ArrayList<>();
  private final List<TinGraphicElementAction> _tinVizActions = new ArrayList<>();
  
  /**
   * Whether the last draw call decided to paint. It also gates contains and the DRAWING icon
   * status.
   */
  private boolean _selected = false;
  
  private boolean _aggregateDrawMode = false;
  /**
   * Start, end and increment (in milliseconds) of the requested image time window. An increment of
   * 0 means a static image. The Date objects are final and changed in place with setTime.
   */
  private final Date _startDate = new Date();
  private final Date _endDate = new Date();
  private long _timeIncrement = 0l;
  /**
   * Set by edit events, refresh and getImageSetGlyph, and cleared at the end of each completed
   * updateImage. While selected, it makes the icon show DRAWING.
   */
  private boolean _isDirty;
  /**
   * The most recent painter. A new draw sets this painter's cancel flag before replacing it.
   */
  private transient Painter _painter = null;
  /**
   * One permit, so only one Painter fetches and draws at a time. Later painters block in run until
   * the earlier one releases.
   */
  private final Semaphore _paintingLock = new Semaphore(1);
  private boolean _drawLegend = true;
  private LegendItem.LegendLocation _legendLocation = LegendItem.LegendLocation.UpperLeft;
  private RtsTabType _tabType;
  /**
   * When present with a rectangle, draw reuses its stamp and rectangle, and updateImage keeps it
   * only while the view's east edge still matches.
   */
  private RemoteChangeInfo _remoteChangeInfo = null;
  /**
   * Set by the tree listener: true only when this element's own tree node is selected under a
   * forecast run that holds its alternative. It drives painting on the forecast tab and the icon
   * border.
   */
  private boolean _drawing = false;
  private final MyForecastTreeListener _treeListener = new MyForecastTreeListener();
  /**
   * True when the open forecast has more than one run. It is computed once in the constructor and
   * left false if no forecast is open.
   */
  private boolean _multiForecastModel;

  private static final String NO_ACTIVE_TAB_SET_FOR_THIS_OPERATION = "No active tab set for this operation";

  /**
   * The session name is the alternative's name. The listener added at the end keeps this element
   * referenced by the forecast tree until removeListeners is called.
   */
  public TinGraphicElement(MetVuePluginClient client, String mapPanelName, ModelAlternative modelAlt, RtsTabType tabType) {
    super();
    _mapPanelName = mapPanelName;
    _client = client;
    _sessionName = modelAlt.getName();
    _tabType = tabType;
    setModelAlternative(modelAlt);
    
    if ( RTS.getBrowserFrame().getForecastTab().getForecast() != null ) {
      _multiForecastModel = RTS.getBrowserFrame().getForecastTab().getForecast().getForecastRuns().size() > 1;
    }
    
    RTS.getBrowserFrame().getForecastTab().getModelsPanel().getForecastTree().addTreeSelectionListener(_treeListener);
  }
  
  @Override
  public String getDescription(){
    return "MetVue Map Panel: " + _mapPanelName  + "\nGreen icon indicates extracted data is being displayed.\nGray icon indicates the displayed data contains user edits.\nBlue icon indicates compute results are being displayed.\nRed icon indicates data not loaded properly.\nClock icon indicates waiting for Metvue to load or render data.";
  }
  
  /**
   * True only when the selected tree path ends in a GraphicElementTreeNode whose user object
   * equals this element under the session/panel/tab equality in equals.
   */
  private boolean isSelected() {
    final TreePath path = RTS.getBrowserFrame().getForecastTab().getSelectedTreePath();
    if (path == null || !(path.getLastPathComponent() instanceof GraphicElementTreeNode)) {
      return false;
    }

    final GraphicElementTreeNode geNode = (GraphicElementTreeNode) path.getLastPathComponent();
    return geNode.getUserObject().equals(this);
  }
  
  @Override
  public void draw(Graphics g, MapPanel panel, MapScale scale, boolean selected, boolean drawSynchronous) {
    
    // Tabs are compared by ordinal. The forecast tab ignores the caller's selected flag and paints
    // only when the tree listener has set _drawing.
    if ( RtsTabType.FORECAST.getTabOrdinal() == _tabType.getTabOrdinal() ) {
      _selected = _drawing;
    } else {
      // Other tabs first pull the start and end from the data-visualization tab's time window,
      // keeping the current increment.
      updateTimingInformationForVisualizationTab();
      _selected = selected;
    } 
    
    // only draw if selected
    if ( _selected ) {
      // The clock icon is shown while painting. The Painter's finally block calls refreshIcon to
      // replace it with the computed status.
      redrawIconForStatus(TinStatus.LOADING);
      WorldRect rect = null;
      long stamp;
      // A stored remote change supplies both stamp and rectangle. Otherwise the stamp is the
      // current time and the rectangle stays null.
      if ( _remoteChangeInfo != null && _remoteChangeInfo._rect != null){
        stamp = _remoteChangeInfo._stamp;
        rect = _remoteChangeInfo._rect;
      } else {
        stamp = System.currentTimeMillis();
      }
      
      // Cancelling only sets the old painter's flag. If that painter is still waiting on the
      // semaphore, it returns right after acquiring it; if it is fetching, the client request sees
      // the same flag.
      if ( _painter != null ) {
        _painter._canceled.set(true);
      }
      _painter = new Painter(g, panel, scale, stamp, rect);
      // A synchronous draw runs the painter on the caller's thread; otherwise each draw starts a
      // new thread.
      if (drawSynchronous){
        _painter.run(); 
      } else {
        (new Thread(_painter)).start();
      }
    }
  }
  
  void updateTimingInformationForVisualizationTab() {
    // Raw time-zone offset in minutes, for example UTC-5 gives -18000000 / 60000 = -300. It is
    // passed to getTimeInMillis for both window ends.
    int offset = ServiceLookup.getTimeZoneDisplayService().getTimeZone().getRawOffset() / (60 * 1000);
    DataTimeWindow tw = RTS.getBrowserFrame().getDataVisTab().getTimeWindow();
    Date startDate = new Date(tw.getStartDateTime().getTimeInMillis(offset));
    Date endDate = new Date(tw.getEndDateTime().getTimeInMillis(offset));
    setTimingInformation(startDate, endDate, _timeIncrement);
  }
  
  /**
   * Reruns the last painter on the caller's thread. A painter that has already been cancelled
   * acquires the lock and returns without drawing.
   */
  public void forceRepaint(){
    if ( _painter != null ) {
      _painter.run();
    }
  }
  
  @Override
  public void draw(Graphics g, MapPanel panel, boolean selected, boolean editing) {
    // Uses the panel's own scale and always paints asynchronously.
    draw(g, panel, panel.scale(), selected, false);
  }

  @Override
  synchronized public void tinEditEventOccurred(ModelAlternative alt, String mapPanel, Long stamp, WorldRect rect) {
    if (alt.getName().equals(getModelAlternative().getName()) 
      && _mapPanelName.endsWith(mapPanel)
      && _tabType.getTabOrdinal() == MetVuePluginClient.getCurrentTabType().getTabOrdinal()) {
      setupRemoteZoomEvent(stamp, rect);
      setDirty(true);
      SwingUtilities.invokeLater(() -> {
        refreshIcon();
        refreshButtons();
      });
    }
  }

  private void setupRemoteZoomEvent(Long stamp, WorldRect rect) {
  }
  
  @Override
  public String getElementType() {
    return "Spatial Data";
  }

  public String getWkt() {
    return _wkt;
  }
  
  /**
   * Origin of the last painted panel's scale. If nothing has been drawn yet, it logs a warning and
   * returns a default WorldPt.
   */
  public WorldPt getMapOrigin(){
    if (_mapPanel != null && _mapPanel.scale() != null) {
      return _mapPanel.scale().getOrigin();
    }
    Logger.getLogger(TinGraphicElement.class.getName()).log(Level.WARNING, "Unable to perform TIN operation. No data displayed.");
    return new WorldPt();
  }

  public void setShowLegend(boolean selected) {
    _drawLegend = selected;
  }

  public void setLegendLocation(LegendItem.LegendLocation selectedItem) {
    _legendLocation = selectedItem;
  }

  public boolean getShowLegend() {
    return _drawLegend;
  }

  public LegendItem.LegendLocation getLegendLocation() {
    return _legendLocation;
  }

  /**
   * One render pass with the graphics, panel, scale, stamp and rectangle captured at draw time.
   * Its cancel flag is shared with the client's image request.
   */
  public class Painter implements Runnable {

    AtomicBoolean _canceled = new AtomicBoolean(false);
    MapPanel _panel;
    Graphics _g;
    MapScale _scale;
    long _stamp;
    WorldRect _worldRect = null;

    public Painter(Graphics g, MapPanel panel, MapScale scale, long stamp, WorldRect rect ) {
      _panel = panel;
      _g = g;
      _scale = scale;
      _stamp = stamp;
      _worldRect = rect;
    }

    @Override
    public void run() {
      try {
        // Blocks until the previous painter releases. The finally block always releases and then
        // refreshes the tree icon.
        _paintingLock.acquire();
        // Checked after acquiring, so a painter superseded while it waited does nothing.
        if (_panel == null || _canceled.get() ) {
          return;
        }
          
        updateImage(_panel, _scale, true, _worldRect, _canceled);
        // A cancel that arrives during the fetch skips drawing, so stale images are not painted
        // over newer ones.
        if ( _canceled.get() ) {
          return;
        }  
        drawImageGlyph(_panel, _scale);
      } catch (InterruptedException ex) {
        Logger.getLogger(TinGraphicElement.class.getName()).log(Level.WARNING, null, ex);
        return;
      } finally {
        _paintingLock.release();
        refreshIcon();
      }
    }

    /**
     * Opacity is applied first. The glyph is then drawn into both the viewport's buffered graphics
     * and its live graphics, and the legend is drawn only on the live graphics.
     */
    synchronized private void drawImageGlyph(MapPanel mp, MapScale scale) {
      
      if (_imgGlyph == null) {
        Logger.getLogger(TinGraphicElement.class.getName()).log(Level.FINE, "No image can be drawn for TIN.");
        return;
      }
      
      Graphics g = mp.viewport().getBufferedGraphics();
      Graphics g2 = mp.viewport().getGraphics();
      setProperties();
      _imgGlyph.fillMap(true);

      ((MetVueImageMap) _imgGlyph.getMap()).setScale(scale);
      _imgGlyph.setMapPanel(mp);
      _imgGlyph.drawNow(g, scale);
      _imgGlyph.drawNow(g2, scale);
      _imgGlyph.drawLegend(g2, scale);
    }

    /**
     * Records the panel state, requests the "image" and "legend" bitmaps from the client, and
     * stores them into the image set and glyph. The dirty flag is cleared only when the pass is
     * not cancelled.
     */
    private void updateImage(final MapPanel panel, final MapScale mapScale, boolean editing, WorldRect rect, AtomicBoolean cancelled ) {
      updateMapInfo(panel);

      // The Painter always passes editing as true, so this early return does not occur on painter
      // runs and every pass fetches.
      if (!editing && _imgGlyph != null && !_isDirty) {
        return;
      }
      // The scale is passed in a one-element array and read back as scale[0], so any replacement
      // made by the client call is seen here.
      final MapScale[] scale = {new MapScale(mapScale)};
      
      // Keeps the remote rectangle only while the current view's east edge is within 0.1% of it.
      // For example, 1000.5 against 1000 gives 0.0005, which is kept. Otherwise the remote info is
      // dropped for this and later passes.
      if ( _remoteChangeInfo != null &&
           Math.abs((mapScale.getWorldRect().e - _remoteChangeInfo._rect.e) / _remoteChangeInfo._rect.e) < .001 &&
           Math.abs((mapScale.getWorldRect().e - _remoteChangeInfo._rect.e) / _remoteChangeInfo._rect.e) < .001 &&
           Math.abs((mapScale.getWorldRect().e - _remoteChangeInfo._rect.e) / _remoteChangeInfo._rect.e) < .001 &&
           Math.abs((mapScale.getWorldRect().e - _remoteChangeInfo._rect.e) / _remoteChangeInfo._rect.e) < .001) {
        rect = _remoteChangeInfo._rect;
      } else {
        rect = null;
        _remoteChangeInfo = null;
      }
      
      // The boolean arguments tell the client whether no image set exists yet and whether a time
      // increment is set. The stamp, the rectangle and the cancel flag are passed through.
      final Map<String, BufferedImage> images = _client.getMetVueTinImage(
        getModelAlternative(), 
        _sessionName, 
        _mapPanelName, 
        scale, 
        _wkt, 
        _imageMap == null, 
        _startDate, 
        _endDate, 
        _timeIncrement > 0, 
        _stamp, 
        rect,
        cancelled);
      
      // Returns before touching image state, so a cancelled pass leaves the dirty flag and the
      // existing image set untouched.
      if ( cancelled.get() )
        return; 
      
      // With no image returned, the existing set is cleared so the old picture is not shown for
      // the new request.
      if ( images.get("image") != null && !cancelled.get() ) {
        addImageToImageSetGlyph(panel, mapScale, scale, images);
      } else {
        if ( _imageMap != null ) {
          _imageMap.clear();
        }
      }
      
      // The glyph and legend are only created or rebound once an image set exists.
      if (_imageMap != null && !cancelled.get() ) {
        addLegendToMetvueImageSetGlyph(panel, images);
      }
      setDirty(false);
    }

    /**
     * If the returned scale's x scale differs from the requested one by more than 1e-6, the
     * panel's extents are grown to the returned region. The map scale is then zoomed back to the
     * world rectangle it had before.
     */
    private void addImageToImageSetGlyph(final MapPanel panel, final MapScale mapScale, final MapScale[] scale, final Map<String, BufferedImage> images) {
      if (Math.abs(mapScale.getXScale() - scale[0].getXScale()) > 1e-6) {
        WorldRect rect = new WorldRect(mapScale.getWorldRect());
        panel.growRegionExtents(scale[0].getRegionExtents());
        mapScale.zoomIn(rect);
      }

      // The first image creates the set with the time window and an increment in minutes, for
      // example 3600000 ms becomes 60. Later images are added at a zero HecTime, and the set's
      // scale and extents are updated.
      if (_imageMap == null) {
        _imageMap = new MetVueImageSet(_sessionName,
            images.get("image"),
            
            panel.scale(),
            new HecTime(_startDate, 0),
            new HecTime(_endDate, 0),
            (int) _timeIncrement / (60 * 1000), scale[0].getRegionExtents());
      } else {
        _imageMap.addImage(new HecTime(0, 0), images.get("image") );
        _imageMap.setScale(panel.scale());
        _imageMap.setExtents(scale[0].getRegionExtents());
      }
    }

    /**
     * Remembers the panel, a copy of its scale and its coordinate system. Both the WKT sent on
     * requests and the element's own reference system follow the panel last painted.
     */
    private void updateMapInfo(final MapPanel panel) {
      _mapPanel = panel;
      _scale = new MapScale(panel.scale());
      _wkt = panel.getCoordinateReferenceSystem().toWKT();
      setCoordinateReferenceSystem(panel.getCoordinateReferenceSystem());
    }

    /**
     * The first call creates the glyph bound to the image set; later calls rebind it to the
     * current set and panel. In both cases, the legend is set only when the client returned one
     * and legends are enabled. Otherwise it is set to null, which drops any earlier legend.
     */
    private void addLegendToMetvueImageSetGlyph(final MapPanel panel, final Map<String, BufferedImage> images) {
      if (_imgGlyph == null) {
        _imgGlyph = new MetVueImageSetGlyph(panel, _imageMap, TinGraphicElement.this);
        // Opacity and location are copied into the legend here, so later changes to them show only
        // after the next painter pass.
        if (images.get("legend") != null && _drawLegend) {
          MetVueLegendItem legend = new MetVueLegendItem(images.get("legend"), _opacity);
          legend._location = _legendLocation;
          _imgGlyph.setLegendItem(legend);
        } else {
          _imgGlyph.setLegendItem(null);
        }
      } else {
        _imgGlyph.setMap(_imageMap);
        _imgGlyph.setMapPanel(panel);
        _imgGlyph.fillMap(true);
        if (images.get("legend") != null && _drawLegend) {
          MetVueLegendItem legend = new MetVueLegendItem(images.get("legend"), _opacity);
          legend._location = _legendLocation;
          _imgGlyph.setLegendItem(legend);
        } else {
          _imgGlyph.setLegendItem(null);
        }
      }
    }
  }

  @Override
  public float getTransparency() {
    // Complement of opacity: an opacity of 0.3 reports 0.7.
    return 1.0f - _opacity;
  }

  @Override
  public boolean contains(WorldPt wpt, double tol) {
    // Hits only while the element is painting and the point lies inside the last painted scale.
    return _selected && (_scale != null && _scale.contains(wpt));
  }
  
  @Override
  public GraphicElementAction getEditAction() {
    return null;
  }

  @Override
  public List<GraphicElementAction> getInputActions() {
    // The input list puts the projected save before the edited save; the visualization list below
    // has them the other way round.
    if ( _tinInputActions.isEmpty() ) {
      _tinInputActions.add(new RefreshPrecipForForecastWindow());
      _tinInputActions.add(new EditTinDisplayAction());
      _tinInputActions.add(new EditMetVuePropertiesAction());
      _tinInputActions.add(new CalibrateRadarImageEditorAction());
      _tinInputActions.add(new TransformTinEditorAction());
      _tinInputActions.add(new ModifyZValuesAction());
      _tinInputActions.add(new TemporalTransformationAction());
      _tinInputActions.add(new UndoAction());
      _tinInputActions.add(new RedoAction());
      _tinInputActions.add(new AnimateImagesAction());
      _tinInputActions.add(new CreateHyetographSurfaceAction());
      _tinInputActions.add(new SaveProjectedTinDataAction());
      _tinInputActions.add(new SaveEditedTinDataAction());
      
    }
    return _tinInputActions;
  }
  
  @Override
  public List<TinGraphicElementAction> getVisualizationActions() {
    if ( _tinVizActions.isEmpty() ) {
      _tinVizActions.add(new RefreshPrecipForForecastWindow());
      _tinVizActions.add(new EditTinDisplayAction());
      _tinVizActions.add(new EditMetVuePropertiesAction());
      _tinVizActions.add(new CalibrateRadarImageEditorAction());
      _tinVizActions.add(new TransformTinEditorAction());
      _tinVizActions.add(new ModifyZValuesAction());
      _tinVizActions.add(new TemporalTransformationAction());
      _tinVizActions.add(new UndoAction());
      _tinVizActions.add(new RedoAction());
      _tinVizActions.add(new AnimateImagesAction());
      _tinVizActions.add(new CreateHyetographSurfaceAction());
      _tinVizActions.add(new SaveEditedTinDataAction());
      _tinVizActions.add(new SaveProjectedTinDataAction());
    }
    return _tinVizActions;
  }

  @Override
  public List<OutputElement> getOutputActions() {
    List<OutputElement> retval = super.getOutputActions();
    return retval;
  }

  @Override
  public String getProgramName() {
    return _client.getName();
  }
  
  private void setOpacity(float f) {
    _opacity = f;
  }

  /**
   * Clamps to the range 0 to 1 before converting to opacity. For example, 1.3 becomes 1 and gives
   * opacity 0, and -0.2 becomes 0 and gives opacity 1. The map is then repainted.
   */
  public void setTrasparency(float f) {
    if (f > 1.f) {
      f = 1.f;
    } else if (f < 0.f) {
      f = 0.f;
    }

    setOpacity(1.0f - f);
    redrawGraphicElement();
  }

  /**
   * Marks the element modified, pushes the current opacity into an existing glyph, and repaints
   * the active map window if there is one.
   */
  private void redrawGraphicElement() {
    setModified(true);
    setProperties();
    MapSchematic mapWindow = RTS.getBrowserFrame().getActiveMapWindow();
    if ( mapWindow != null ) {
      mapWindow.paintMap();
    }
  }

  /**
   * Only an ImageGlyphDataRecord takes the alpha. Before the glyph exists this does nothing, and
   * drawImageGlyph applies it again on each draw.
   */
  private void setProperties() {
    if (_imgGlyph != null) {
      GlyphDataRecord dr = _imgGlyph.getDataRecord();
      if(dr instanceof ImageGlyphDataRecord){
        (((ImageGlyphDataRecord) dr)).setAlpha(_opacity);        
      }

    }
  }

  /**
   * Forces dirty and runs a synchronous draw with selected set to true, so the glyph is rebuilt
   * before it is returned. On the forecast tab, painting still depends on _drawing, so the
   * returned glyph may be the old one or null.
   */
  public MetVueImageSetGlyph getImageSetGlyph(final MapPanel panel) {
    setDirty(true);
    draw(panel.getGraphics(), panel, panel.scale(), true, true);
    return _imgGlyph;
  }

  @Override
  public String getName() {
    return _mapPanelName;
  }
  
  @Override
  public Icon getTreeIcon() {
    // The status is recomputed on every tree icon request.
    refreshIcon();
    return _icon;
  }
  
  public void refreshIcon() {
    final TinStatus status = getCurrentStatus();
    
    redrawIconForStatus(status);
  }
  
  /**
   * Reports DRAWING while dirty and painting. Otherwise it asks the client for the status using
   * the map panel's last computed edit position and whether the session was computed. It reports
   * NONE when the session or the map panel is missing.
   */
  private TinStatus getCurrentStatus(){
    TinStatus status = TinStatus.NONE;
    if ( _isDirty && _selected ) {
      status = TinStatus.DRAWING;
    } else {
      ModelAlternative alt = getModelAlternative();
      CaviAlternativeManager altManager = _client.getAlternativeManager(alt);
      CaviAlternative session = altManager.getAlternative(_sessionName);

      if (session != null) {
        hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel = session.getMapPanel(getName());
        if (mapPanel != null) {
          int index = mapPanel.getLastComputedEditPosition();
          boolean wasComputed = _client.getAlternativeManager(getModelAlternative()).getAlternative(_sessionName).wasComputed();
          status = MetVuePluginClient.getClient().getTinStatus(_sessionName, _mapPanelName, index, wasComputed, true);
        }
      }
      // While the client reports LOADING or DRAWING, another refresh is queued on the event
      // thread. That refresh calls this method again, so polling continues until the status
      // settles.
      if ( TinStatus.LOADING.equals(status) || TinStatus.DRAWING.equals(status) ) {
        SwingUtilities.invokeLater(this::refreshIcon);
      }
      
    }
    return status;
  }
  
  public void redrawIconForStatus(final TinStatus status){
    // The icon is created once and then has its image swapped. A null status leaves the image
    // unchanged, but the tree is still revalidated and repainted.
    if (_icon == null) {
      _icon = new TinGraphicElementIcon(MetVuePluginClient.class.getResource("resources/lightning.png"));
    }
    if ( null != status) switch (status) {
      case NONE:
        // No extracted data
        _icon.setImage(Toolkit.getDefaultToolkit().getImage(MetVuePluginClient.class.getResource("resources/lightning-red.png")));
        break;
      case LOADING:
      case DRAWING:
        _icon.setImage(Toolkit.getDefaultToolkit().getImage(MetVuePluginClient.class.getResource("resources/time.png")));
        break;
      case EDITTED:
        _icon.setImage(Toolkit.getDefaultToolkit().getImage(MetVuePluginClient.class.getResource("resources/lightning-gray-cool.png")));
        break;
      case INPUT:
        _icon.setImage(Toolkit.getDefaultToolkit().getImage(MetVuePluginClient.class.getResource("resources/lightning-green.png")));
        break;
      case COMPUTED:
        _icon.setImage(Toolkit.getDefaultToolkit().getImage(MetVuePluginClient.class.getResource("resources/lightning-blue.png")));
        break;
      default:
        _icon.setImage(Toolkit.getDefaultToolkit().getImage(MetVuePluginClient.class.getResource("resources/lightning.png")));
        break;
    }
    // repaint the tree so the new icon is shown

    RTS.getBrowserFrame().getForecastTab().getModelsPanel().getForecastTree().revalidate();
    RTS.getBrowserFrame().getForecastTab().getModelsPanel().getForecastTree().repaint();
  }

  /**
   * Flips the aggregate flag and repaints through redrawGraphicElement.
   */
  public void toggleAggregateDrawMode() {
    _aggregateDrawMode = !_aggregateDrawMode;
    redrawGraphicElement();
  }
  
  private void setDirty(boolean b) {
    _isDirty = b;
  }
  
  /**
   * Reprocesses the panel's data for the current time window. The client is told that this clears
   * earlier edits.
   */
  private class RefreshPrecipForForecastWindow extends TinGraphicElementAction {
    private static final long serialVersionUID = 1L;

    RefreshPrecipForForecastWindow() {
      super(TinGraphicElement.this, "Refresh TIN Data");
      fill();
    }

    private void fill() {
      updateMapping("<html>Refresh the precip for the given forecast timespan.<br>"
          + "Pressing this button forces the TIN data to be re-processed, which will clear previous edits</html>", 
          new ImageIcon(MetVuePluginClient.class.getResource("resources/refresh16.png")));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      hec.metvue.client.rtsplugin.mvalt.MapPanel mp = _client.getMapPanel(getModelAlternative(), _mapPanelName);
      if (mp == null) {
        Logger.getLogger(RefreshPrecipForForecastWindow.class.getName()).log(Level.WARNING, "Unable to retrieve metvue map panel");
        return;
      }
      // Compute map panels with compute options refresh from the alternative's DSS file, active
      // data source, F part and run time window, whatever tab is focused.
      if ( mp.isComputeMapPanel() && getModelAlternative().getComputeOptions() != null ) {
        _client.refreshMapPanelData(getModelAlternative(), getName(), getModelAlternative().getComputeOptions().getDssFilename(), mp.getInputDataSource().getActiveDataSource(), getModelAlternative().getFpart(), getModelAlternative().getRunTimeWindow(), false, false);
      } else {
        // Otherwise the source follows the focused tab. The visualization tab uses its data and
        // its time window, with the start also passed as the third argument. The modeling tab uses
        // the TIN DSS data and the forecast run window. Any other tab refreshes nothing.
        JComponent activeTab = RTS.getBrowserFrame().getActiveTab();
        if ( activeTab != null ) {
          if ( isVizTabFocused() ) {
            TimeWindowTab tab = (TimeWindowTab) activeTab;
            DataTimeWindow tw = tab.getTimeWindow();
            _client.refreshMapPanelData(getModelAlternative(), getName(), null, mp.getInputDataSource().getVizTabData(), null, new RunTimeWindow(tw.getStartDateTime(), tw.getEndDateTime(),tw.getStartDateTime()), false, false );
          } else if ( isModelingTabFocused() ) {
            ForecastTab tab = (ForecastTab) activeTab;
            ForecastRunTimeWindow tw = tab.getRunTimeWindow();
            _client.refreshMapPanelData(getModelAlternative(), getName(), null, mp.getInputDataSource().getTinDssData(), null, tw, false, false );
          }
        } else {
          Logger.getLogger(RefreshPrecipForForecastWindow.class.getName()).log(Level.WARNING, NO_ACTIVE_TAB_SET_FOR_THIS_OPERATION, new Exception());
        }
        
      }
      // Reached after every path except a missing map panel, so the element is marked dirty and
      // repainted even when no refresh call was made.
      setDirty(true);
      redrawGraphicElement();
    }

  }
  
  private boolean isVizTabFocused() {
    JComponent activeTab = RTS.getBrowserFrame().getActiveTab();
    return activeTab instanceof TimeWindowTab;
  }
  
  private boolean isModelingTabFocused() {
    JComponent activeTab = RTS.getBrowserFrame().getActiveTab();
    return activeTab instanceof ForecastTab;
  }

  /**
   * Opens a modal display-properties dialog that is given the client and this element.
   */
  private class EditTinDisplayAction extends TinGraphicElementAction {
    private static final long serialVersionUID = 1L;

    EditTinDisplayAction() {
      super(TinGraphicElement.this, "Edit Display Options");
      fill();
    }

    private void fill() {
      updateMapping("Edit Display Options");
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      TinDisplayPropertiesDialog dlg = new TinDisplayPropertiesDialog(_client, TinGraphicElement.this, RTS.getBrowserFrame(),true);
      dlg.setVisible(true);
    }
  }
  
  /**
   * Hands the alternative's name and this panel's name to the client's MetVue properties dialog.
   */
  private class EditMetVuePropertiesAction extends TinGraphicElementAction {
    private static final long serialVersionUID = 1L;

    EditMetVuePropertiesAction() {
      super(TinGraphicElement.this, "Edit MetVue Options");
      fill();
    }

    private void fill() {
      updateMapping("Edit MetVue Options");
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      _client.showMetVuePropertiesDialog(getModelAlternative().getName(), getName());
    }
  }
  
  /**
   * Opens a modal dialog to translate and rotate the TIN of this panel.
   */
  private class TransformTinEditorAction extends TinGraphicElementAction{
    private static final long serialVersionUID = 1L;

    TransformTinEditorAction() {
      super(TinGraphicElement.this, "Transform TIN");
      fill();
    }
    
    private void fill() {
      updateMapping("Translate and Rotate TIN", 
              new ImageIcon(MetVuePluginClient.class.getResource("resources/translate_rotate.png")));
    }
    
    @Override
    public void actionPerformed(ActionEvent event){
      super.actionPerformed(event);
      TinTransformationDialog ttd = new TinTransformationDialog(_client, getModelAlternative(),
          getName(), Browser.getBrowserFrame(), true);
      ttd.setVisible(true);
    }
  }
  
  /**
   * Passes the alternative and panel name to the client's z-value modification.
   */
  private class ModifyZValuesAction extends TinGraphicElementAction {
    private static final long serialVersionUID = 1L;

    ModifyZValuesAction() {
      super(TinGraphicElement.this, "Modify TIN Z Values");
      fill();
    }

    private void fill() {
      updateMapping("Modify TIN Z Values");
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      _client.modifyTinZValues(getModelAlternative(), _mapPanelName);
    }
  }
  
  /**
   * Undo and redo ask the client on every isEnabled call, so their enabled state follows the
   * client's edit history. refreshButtons makes the tree's listeners re-query it after an edit
   * event.
   */
  private class UndoAction extends TinGraphicElementAction {
    private static final long serialVersionUID = 1L;

    UndoAction() {
      super(TinGraphicElement.this, "Undo");
      fill();
    }

    private void fill() {
      updateMapping("Undo", 
              new ImageIcon(MetVuePluginClient.class.getResource("resources/undo24.gif")));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      _client.undoTinEdit(getModelAlternative(), _mapPanelName);
    }
    
    @Override
    public boolean isEnabled(){
      return _client.canUndoTinEdit(getModelAlternative(), _mapPanelName);
    }
  }

  private class RedoAction extends TinGraphicElementAction {
    private static final long serialVersionUID = 1L;

    RedoAction() {
      super(TinGraphicElement.this, "Redo");
      fill();
    }

    private void fill() {
      updateMapping("Redo", 
              new ImageIcon(MetVuePluginClient.class.getResource("resources/redo24.gif")));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      _client.redoTinEdit(getModelAlternative(), _mapPanelName);
    }

    @Override
    public boolean isEnabled() {
      return _client.canRedoTinEdit(getModelAlternative(), _mapPanelName);
    }
  }
  
  /**
   * A RemoteException from the client's calibration is logged as a warning rather than propagated.
   */
  private class CalibrateRadarImageEditorAction extends TinGraphicElementAction {
    private static final long serialVersionUID = 1L;

    CalibrateRadarImageEditorAction() {
      super(TinGraphicElement.this, "Calibrate TIN");
      fill();
    }

    private void fill() {
      updateMapping("Calibration TIN data based on another dataset", 
              new ImageIcon(MetVuePluginClient.class.getResource("resources/cog.png")));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      try {
        super.actionPerformed(event);
        _client.calibrateRadarImage(getModelAlternative(), getName());
      } catch (RemoteException ex) {
        Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to calibrate radar image.", ex);
      }
    }
  }
  
  /**
   * Starts the client's hyetograph surface tool for this panel.
   */
  private class CreateHyetographSurfaceAction extends TinGraphicElementAction{
    private static final long serialVersionUID = 1L;

    CreateHyetographSurfaceAction() {
      super(TinGraphicElement.this, "Hyetograph Surface Creation");
      fill();
    }
    
    private void fill(){
      updateMapping("Create new TIN surface with hyetograph (or a pattern).", 
              new ImageIcon(MetVuePluginClient.class.getResource("resources/HyetDistNew3.png")));
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      _client.hyetographSurfaceCreationTool(getModelAlternative(), getName());
    }
  }
  
  /**
   * Opens the client's temporal transformation dialog for this panel.
   */
  private class TemporalTransformationAction extends TinGraphicElementAction{
    private static final long serialVersionUID = 1L;
    
    TemporalTransformationAction(){
      super(TinGraphicElement.this, "Temporal Transformation");
      fill();
    }
    
    private void fill(){
      updateMapping("Pattern definition for temporal transformation of TINs.", 
              new ImageIcon(MetVuePluginClient.class.getResource("resources/temporalTINTransform4.png")));
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      _client.temporalTranformationDialog(getModelAlternative(), getName());
    }
  }
  
  /**
   * Starts the client's image animation for this panel.
   */
  private class AnimateImagesAction extends TinGraphicElementAction{
    private static final long serialVersionUID = 1L;

    AnimateImagesAction() {
      super(TinGraphicElement.this, "Animate Images");
      fill();
    }
    
    private void fill(){
      updateMapping("Create new TIN surface with hyetograph (or a pattern).", 
              new ImageIcon(MetVuePluginClient.class.getResource("resources/images.png")));
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      _client.animateImages(getModelAlternative(), getName());
    }
  }
  
  /**
   * Saves the edited TINs of the current display. The two save actions differ in the ninth
   * argument to saveCurrentTins: false here, true for the projected save.
   */
  private class SaveEditedTinDataAction extends TinGraphicElementAction {
    private static final long serialVersionUID = 1L;

    SaveEditedTinDataAction() {
      super(TinGraphicElement.this, "Save TIN Data");
      fill();
    }

    private void fill() {
      updateMapping("Save/version edited TIN data in current display.",
          new ImageIcon(MetVuePluginClient.class.getResource("resources/save.png")));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      // The visualization tab passes the session map panel's visualization data, and the modeling
      // tab passes null. Any other focused tab saves nothing, and a null active tab logs a warning
      // with a stack trace.
      JComponent activeTab = RTS.getBrowserFrame().getActiveTab();
      if ( activeTab != null ) {
        if ( isVizTabFocused() ) {
          hec.metvue.client.rtsplugin.mvalt.MapPanel mp = _client.getAlternativeManager(getModelAlternative()).getAlternative(_sessionName).getMapPanel(getName());
          _client.saveCurrentTins(getModelAlternative(), getName(), mp.getInputDataSource().getVizTabData(), null, null, null, true, false, false, null, null, null, null, null, null, null, 0);
        } else if ( isModelingTabFocused() ) {
          _client.saveCurrentTins(getModelAlternative(), getName(), null, null, null, null, true, false, false, null, null, null, null, null, null, null, 0);
        }
      } else {
        Logger.getLogger(SaveEditedTinDataAction.class.getName()).log(Level.WARNING, NO_ACTIVE_TAB_SET_FOR_THIS_OPERATION, new Exception());
      }
    }
  }
  
  // Save Projected Tin Data Action
  private class SaveProjectedTinDataAction extends TinGraphicElementAction {
    private static final long serialVersionUID = 1L;

    SaveProjectedTinDataAction() {
      super(TinGraphicElement.this, "Save Projected TIN Data");
      fill();
    }

    private void fill() {
      updateMapping("Save/version edited TIN data as reprojected grid.",
          new ImageIcon(MetVuePluginClient.class.getResource("resources/saveProjection.png")));
    }

    /**
     * On the visualization tab, the extents shapefile comes from the first output data set for
     * this panel if there is one, and is null otherwise. On the modeling tab, the alternative's F
     * part is passed instead.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      JComponent activeTab = RTS.getBrowserFrame().getActiveTab();
      if ( activeTab != null ) {
        if ( isVizTabFocused() ) {
          hec.metvue.client.rtsplugin.mvalt.MapPanel mp = _client.getAlternativeManager(getModelAlternative()).getAlternative(_sessionName).getMapPanel(getName());
          List<OutputDataSet> odsList = _client.getAlternativeManager(getModelAlternative()).getAlternative(_sessionName).getOutputDataSetsForMapPanel(getName());
          String extentsFile = null;
          if ( !odsList.isEmpty() ){
            extentsFile = _client.getAlternativeManager(getModelAlternative()).getAlternative(_sessionName).getOutputDataSetsForMapPanel(getName()).get(0).getOutputExtentsShapefile();
          }
          _client.saveCurrentTins(getModelAlternative(), getName(), mp.getInputDataSource().getVizTabData(), null, null, extentsFile, true, false, true, null, null, null, null, null, null, null, 0);
        } else if ( isModelingTabFocused() ) {
          _client.saveCurrentTins(getModelAlternative(), getName(), null, getModelAlternative().getFpart(), null, null, true, false, true, null, null, null, null, null, null, null, 0);
        }
      } else {
        Logger.getLogger(SaveEditedTinDataAction.class.getName()).log(Level.WARNING, NO_ACTIVE_TAB_SET_FOR_THIS_OPERATION, new Exception());
      }
    }
  }

  
  /**
   * Base for this element's actions. It sets the tooltip and optional small icon, and it logs when
   * the client has no alternative manager. Each subclass calls its actionPerformed first but
   * continues even after that warning.
   */
  public class TinGraphicElementAction extends GraphicElementAction {

    public TinGraphicElementAction(TinGraphicElement ge, String name) {
      super(ge, name);
    }
    
    public void updateMapping(String description) {
      putValue(Action.SHORT_DESCRIPTION, description);
    }

    public void updateMapping(String description, ImageIcon icon) {
      putValue(Action.SHORT_DESCRIPTION, description);
      putValue(Action.SMALL_ICON, icon);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      _client.getAlternativeManager(getModelAlternative());
      if (_client.getAlternativeManager(getModelAlternative()) == null) {
        Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to locate session {0}", getModelAlternative().getName());
      }
      
    }

    /**
     * Returns the action's name so lists and menus show it as text.
     */
    @Override
    public String toString() {
      return (String) this.getValue(Action.NAME);
    }
  }

  /**
   * Rejects a window whose length is not a whole number of increments and keeps the previous
   * values. A 6-hour window with a 1-hour increment passes (21600000 % 3600000 = 0). A 4-hour
   * window with a 90-minute increment is rejected (14400000 % 5400000 = 3600000). An increment of
   * 0 always passes.
   */
  public void setTimingInformation(final Date startTime, final Date endTime, final long increment) {
    long start = startTime.getTime();
    long end = endTime.getTime();

    long duration = end - start;
    if (increment != 0 && duration % increment != 0) {
      Logger.getLogger(TinGraphicElement.class.getName()).log(Level.WARNING,"Unable to set timing information. Only static MetVue image will be displayed.");
      return;
    }
    // The Date fields are changed in place, because they are final and handed to the image request
    // and image set.
    _startDate.setTime(startTime.getTime());
    _endDate.setTime(endTime.getTime());
    _timeIncrement = increment;
  }

  /**
   * Both ends are set to the current time and the increment to 0, so later requests ask for a
   * static image.
   */
  public void clearTimingInformation() {
    _startDate.setTime(new Date().getTime());
    _endDate.setTime(new Date().getTime());
    _timeIncrement = 0;
  }

  /**
   * Each forecast-tree listener is called with a null event so it refreshes its state. This
   * element's own listener ignores a null event.
   */
  private void refreshButtons() {
    // notify the tree selection listeners so they refresh their state
    if ( RTS.getBrowserFrame().getForecastTab().isShowing() ) {
      for ( TreeSelectionListener listener : RTS.getBrowserFrame().getForecastTab().getModelsPanel().getForecastTree().getTreeSelectionListeners() ) {
        listener.valueChanged(null);
      }
    }
  }
  
  /**
   * Equality uses session name, map panel name and tab type. If any of these is null on this
   * element, the result is false, even when comparing the element with itself.
   */
  @Override
  public boolean equals(Object obj) {
    if ( obj instanceof TinGraphicElement ) {
      TinGraphicElement other = (TinGraphicElement) obj;
      
      if ( _sessionName != null && _mapPanelName != null && _tabType != null ) {
        return _sessionName.equals(other._sessionName) 
              && _mapPanelName.equals(other._mapPanelName) 
              && _tabType.equals(other._tabType);
      }
    }
    return false;
  }

  /**
   * A stamp and world rectangle pair that draw and updateImage reuse for a remote change.
   */
  private class RemoteChangeInfo {

    private Long _stamp;
    private WorldRect _rect;
  }

  /**
   * Tracks which TIN element under a forecast run holding this alternative is selected, and so
   * which one the forecast tab paints.
   */
  private class MyForecastTreeListener implements TreeSelectionListener {

    @Override
    public void valueChanged(TreeSelectionEvent e) {
      // Only care about if we are in the forecast tab
      if (RTS.getBrowserFrame().getForecastTab().isShowing() && e != null ) {      
        // ensure a path is selected
        if ( e.getNewLeadSelectionPath() != null &&
             e.getNewLeadSelectionPath().getLastPathComponent() instanceof TreeNode ) {
          
          // Look till we find a node under a forecast run
          TreeNode currentNode = (TreeNode) e.getNewLeadSelectionPath().getLastPathComponent();
          // Climbs to the nearest enclosing forecast run node. The loop stops at the root, where
          // getParent gives null.
          while (!(currentNode instanceof ForecastRunTreeNode) && currentNode != null ) {
            currentNode = currentNode.getParent();
          }

          // Ensure the forecast run contains this alternative
          if ( currentNode != null && 
               ((ForecastRunTreeNode)currentNode).getForecastRun().getModelAlternatives().contains(getModelAlternative())) {
            // do we deselect or select?
            if (e.getNewLeadSelectionPath().getLastPathComponent() instanceof GraphicElementTreeNode &&
                ((GraphicElementTreeNode)e.getNewLeadSelectionPath().getLastPathComponent()).getGraphicElement() instanceof TinGraphicElement) {
              // Selecting a TIN element node sets _drawing true only on the element equal to the
              // selected one. The listeners of the other elements set theirs false.
              _drawing = ((GraphicElementTreeNode)e.getNewLeadSelectionPath().getLastPathComponent()).getGraphicElement().equals(TinGraphicElement.this);
            } else {
              // Selecting any other node under the run clears _drawing on every element the client
              // lists for this alternative, casting each to TinGraphicElement, and then repaints
              // the map.
              for ( GraphicElement ge : _client.getGraphicElements(getModelAlternative())) {
                ((TinGraphicElement)ge)._drawing = false;
              }
              redrawGraphicElement();
            }
          }
        }
      }
    }
  }

  /**
   * Detaches the listener added in the constructor, so the forecast tree no longer calls into this
   * element.
   */
  public void removeListeners() {
    RTS.getBrowserFrame().getForecastTab().getModelsPanel().getForecastTree().removeTreeSelectionListener(_treeListener);
  }
  
  /**
   * The tree icon. Its image is swapped by redrawIconForStatus.
   */
  private class TinGraphicElementIcon extends ImageIcon {

    private TinGraphicElementIcon(URL url) {
      super(url);
    }

    @Override
    synchronized public void paintIcon(Component c, Graphics g, int x, int y) {
      super.paintIcon(c, g, x, y);
      // Outlines the icon in black when this element is the one being painted and the forecast has
      // several runs.
      if ( _drawing && _multiForecastModel ) {
        ((Graphics2D)g).setColor(Color.BLACK);
        g.drawRect(x, y, getIconWidth(), getIconHeight());
      }
    }

  }
}
