/*
 * Builds a scrollable, stacked time-series plot of a reservoir system's regulated run output for
 * one selected system rule, with a rule combo at the top and a time slider at the bottom.
 * setSystem fills the combo and slider from the system and run time window, then calls buildPlots.
 * buildPlots calls loadReservoirs to pick the reservoirs, then lays out one balance viewport, one
 * viewport per reservoir and one target viewport, loading each record from the run's output data
 * set as a curve. After the G2dPanel builds its viewports, each viewport that has a glyph gets a
 * scroll-view glyph tied to the slider and run window, and downstream rules add per-reservoir
 * routing series. The constructor runs initLayout first, since setSystem and buildPlots use the
 * combo, slider and plot panel it creates.
 */
package hec.rss.client.systsplot;

import hec.geometry.Axis;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dGlyphDrawProp;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPolygonProperties;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.model.TSRecordProxy;
import hec.rss.model.DownstreamOpRule;
import hec.rss.model.ElementGraph;
import hec.rss.model.OpRule;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssSystem;
import hec.rss.model.SystemHydropowerRule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneDisplayService;
import rma.services.units.UnitsDisplayService;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.util.RmaDrawConst;

/**
 * Holds the system, run window, selected rule and reservoir array as shared state: buildPlots
 * reads them and loadReservoirs rewrites the reservoir array and element graph.
 */
public class SystemTSPlotPanel extends RmaJPanel implements Observer
{
  private static final long serialVersionUID = 5799742673784473559L;

  /**
   * Twelve colors picked by index modulo 12 in getLineProperties, so series 0 and series 12 both
   * get blue.
   */
  public static final Color[] SYSPLOTCOLOR = { Color.blue, Color.red, Color.green.darker(), Color.magenta, Color.orange,
      Color.cyan, new Color( 64, 128, 225 ), new Color( 225, 128, 68 ), new Color( 128, 64, 225 ),
      new Color( 128, 225, 68 ), new Color( 225, 64, 128 ), new Color( 64, 225, 128 ) };

  /**
   * Marker symbol codes, also picked by index modulo the array length, used only for inflow and
   * outflow curves in getLineProperties.
   */
  public static final int[] SYSPLOTSYMBOL = { 0, 1, 4, 2, 3, 5, 6, 7, 10, 8, 9, 11 };

  public static final float[][] SYSPLOTLINESTYLE = { RmaDrawConst.SOLID_STYLE_PATTERN,
      RmaDrawConst.DASH_STYLE_PATTERN, RmaDrawConst.DOT_STYLE_PATTERN, RmaDrawConst.DASHDOT_STYLE_PATTERN,
      RmaDrawConst.DASHDOTDOT_STYLE_PATTERN };

  /**
   * The LP_LOC_* codes choose the base line width in getLineProperties: 2 for system, 1 for
   * reservoir, 1.5 for target, and 0.1 for any other value.
   */
  public static final int LP_LOC_SYS = 0;
  public static final int LP_LOC_RES = 1;
  public static final int LP_LOC_TAR = 2;
  /**
   * The remaining LP_* codes pick the style adjustments in the second switch of getLineProperties,
   * which runs after the width is set.
   */
  public static final int LP_COEF_BAL = 3;
  public static final int LP_STOR = 4;
  public static final int LP_STOR_BAL = 5;
  public static final int LP_STOR_ZONE = 6;
  public static final int LP_FLOW_IN = 7;
  public static final int LP_FLOW_OUT = 8;
  public static final int LP_LIMIT_MAX = 9;
  public static final int LP_LIMIT_MIN = 10;
  public static final int LP_LIMIT_TAR = 11;

  private RssSystem _system;
  /**
   * Run time window set by setSystem; it sizes the slider and is handed to each scroll-view data
   * object.
   */
  RunTimeWindow _rtw;
  private OpRule _rule;
  private ElementGraph _elemGraph;
  /**
   * Reservoirs plotted under the current rule, in viewport order: reservoir r sits in viewport r +
   * 1. It is null when no reservoirs apply.
   */
  private ReservoirElement[] _resArray;
  private RmaJComboBox _ruleCombo;
  private G2dPanel _g2dPanel;
  /**
   * Replaced on every buildPlots call, so curves from an earlier rule are not carried into the new
   * layout.
   */
  private PlotLayout _plotLayout;
  private JSlider _timeSlider;
  RmaJLabel _currentTime;

  /** main constructor */
  public SystemTSPlotPanel()
  {
    super();

    // Creates the combo, plot panel and slider; setSystem and buildPlots depend on them being
    // non-null.
    initLayout();
  }

  public void setSystem( RssSystem system, RunTimeWindow rtw )
  {
    _system = system;
    _rtw = rtw;

    // The fields are assigned before this check, so a null argument still replaces the system or
    // window that later buildPlots calls read.
    if( _system == null || _rtw == null )
    {
      return;
    }
    // Hidden while the combo, slider and plots are rebuilt, and shown again only after time zone
    // and units are applied.
    setVisible( false );
    _ruleCombo.removeAllItems();
    for( OpRule rule : _system.getSystemRules() )
    {
      _ruleCombo.addItem( rule );
    }

    _timeSlider.setMinimum( 0 );
    // The slider spans step 0 to numSteps, with major ticks every tenth of the run and minor ticks
    // every tenth of that, by integer division: 240 steps give major 24 and minor 2.
    _timeSlider.setMaximum( _rtw.getNumSteps() );
    _timeSlider.setMajorTickSpacing( ( _rtw.getNumSteps() / 10 ) );
    _timeSlider.setMinorTickSpacing( _timeSlider.getMajorTickSpacing() / 10 );
    // The slider starts at the end of the lookback period.
    _timeSlider.setValue( _rtw.getNumLookbackSteps() );

    // Passes the combo's selected item, which is null when the system has no rules; loadReservoirs
    // then takes every reservoir in the system.
    buildPlots( (OpRule)_ruleCombo.getSelectedItem() );// calls loadReservoirs

    TimeZoneDisplayService tzds = (TimeZoneDisplayService) ServiceLookup.getTimeZoneDisplayService();
    UnitsDisplayService uds = ServiceLookup.getUnitsDisplayService();

    // Applied after buildPlots, to the panel that now holds the new viewports.
    _g2dPanel.setTimeZone( tzds.getTimeZone() );
    _g2dPanel.setDisplayUnitsSystem( uds.getDisplayUnitsSystem() );
    setVisible( true );
  }

  /** sets up the main graphical layout of the Panel, and adds it to the base class */
  private void initLayout()
  {
    this.removeAll(); // clear out the base class

    this.setLayout( new BorderLayout() );

    // create a panel for the elements at the top of this window
    this.setPreferredSize( new Dimension( 400, 200 ) );

    RmaJPanel rulePanel = new RmaJPanel();
    rulePanel.setLayout( new FlowLayout() );

    // System Rule selection
    rulePanel.add( new RmaJLabel( "System Rule Selection" ) );
    _ruleCombo = new RmaJComboBox();

    rulePanel.add( _ruleCombo );
    add( rulePanel, BorderLayout.NORTH );

    _g2dPanel = new G2dPanel();
    JScrollPane scrollPane = new JScrollPane( _g2dPanel );
    // Only vertical scrolling is allowed; the plot panel's preferred height grows with the
    // reservoir count while its width stays at 400.
    scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
    add( scrollPane, BorderLayout.CENTER );

    RmaJPanel timePanel = new RmaJPanel();
    timePanel.setLayout( new GridBagLayout() );
    timePanel.add( new RmaJLabel( "Time Selection" ), new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 2, 2, 2, 2 ), 0, 0 ) );

    // The initial range of 0 to 100 and value of 10 hold only until setSystem sets them from the
    // run window.
    _timeSlider = new JSlider( SwingConstants.HORIZONTAL, 0, 100, 10 );
    _timeSlider.setPaintTicks( true );
    timePanel.add( _timeSlider );
    timePanel.add( _timeSlider, new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.HORIZONTAL, new Insets( 2, 2, 2, 2 ), 0, 0 ) );

    // place holder for now
    _currentTime = new RmaJLabel( "01JUL2016 1200" );
    timePanel.add( _currentTime, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets( 2, 2, 2, 2 ), 0, 0 ) );

    add( timePanel, BorderLayout.SOUTH );

    // add listeners
    _ruleCombo.addItemListener( new RuleComboItemListener( this ) );
    // Listeners are attached last, once every component they refer to exists.
    _timeSlider.addChangeListener( new TimeSliderChangeListener( this ));

  }

  /** build the plots using the currently selected system rules */
  public void buildPlots( OpRule rule )
  {
    // The rule is stored before the null checks, so loadReservoirs and later builds see it even
    // when this call returns early.
    _rule = rule;

    if( _system == null || _g2dPanel == null )
    {
      return;
    }

    // Sets _resArray and _elemGraph from the system and the rule just stored.
    loadReservoirs();
    if( _resArray == null || _resArray.length < 1 ) // only create
                                                    // downstream rule time
                                                    // series if reservoirs
                                                    // exist in system
    {
      // With no reservoirs to plot, the panel falls back to its default components and no plot
      // layout is built.
      _g2dPanel.buildDefaultComponents();
      return;
    }

    int numRes = _resArray.length; 
    if (numRes < 1) return;
    // Height scales with the reservoir count: 3 reservoirs give a minimum of 150 and a preferred
    // height of 600 pixels.
    _g2dPanel.setMinimumSize( new Dimension( 400, numRes * 50 ) );
    _g2dPanel.setPreferredSize( new Dimension( 400, numRes * 200 ) );
    _g2dPanel.revalidate();
    
    _plotLayout = new PlotLayout();
    _plotLayout.setTitle( "System Time Series Plot" );

    int viewportReserved = -1;
    int vpIndex = 0;
    // Holds one balance viewport, numRes reservoir viewports and one target viewport. For example,
    // 3 reservoirs need 5 slots: index 0, indices 1 to 3, and index 4.
    ViewportLayout[] vpLayoutArray = new ViewportLayout[numRes + 2];
    vpLayoutArray[vpIndex] = _plotLayout.addViewport();
    vpLayoutArray[vpIndex].setAxisName( "Y1", "Balance" );
    vpLayoutArray[vpIndex].setAxisLabel( "Y1", "Resevoir Balance\nStorage Coefficient" );
    vpIndex++;

    // add the reservoir viewports in order
    for( int r = 0; r < _resArray.length; r++ )
    {
      vpLayoutArray[vpIndex] = _plotLayout.addViewport();
      // Axis names carry the reservoir index, so each reservoir viewport's Y axes have distinct
      // names.
      vpLayoutArray[vpIndex].setAxisName( "Y1", "Stor" + r );
      vpLayoutArray[vpIndex].setAxisName( "Y2", "Release" + r );
      vpLayoutArray[vpIndex].setAxisLabel( "Y1", _resArray[r].getName() + "\nStorage (%S)" );
      vpLayoutArray[vpIndex].setAxisLabel( "Y2", "Flow (%S)" );
      vpIndex++;
    }

    // add the target viewport
    vpLayoutArray[vpIndex] = _plotLayout.addViewport();
    vpLayoutArray[vpIndex].setAxisName( "Y1", "Target" );
    vpLayoutArray[vpIndex].setAxisLabel( "Y1", ( _rule != null ? _rule.getName() + "\n" : "" ) + "Target (%S)" );
    vpIndex++;

    // Done creating all of the viewports, now add some vectors to help store up
    // all of the time series records needed for the reservoir viewports
    Vector vecRecordProxy = new Vector();
    Vector vecRun = new Vector();
    vecRun.add( _system.getRssRun() );
    // Every curve below comes from this run's regulated output data set, initialized to the run
    // window before any record is loaded.
    TSDataSet tsds = _system.getRssRun().getRegOutputTSData();
    tsds.initialize( _rtw );
    Object stats = null;

    // balance coefficients: first the system, then each reservoir
    if( _rule != null )
    {
      // Fixed at 2.0 and drawn as a dashed, labelled marker line on the balance viewport's Y1
      // axis.
      double balanceReference = 2.0;

      // Place the balance reference line on the balance viewport
      G2dMarkerProperties markProp = new G2dMarkerProperties();

      markProp._name = "Conservation";
      markProp.drawLabel = true;
      markProp.markerLabel = "Conservation";
      markProp.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
      markProp.setLineWidth( 1.5f );

      for( ViewportLayout vpl : vpLayoutArray )
        if( vpl != null )
        {
          vpLayoutArray[0].addMarkerLine( "Y1", balanceReference, markProp );
        }

      // The system balance series is looked up by the rule's proxy name plus the -Final suffix,
      // with variable code 167.
      String ruleName = _rule.getTSProxyName();
      String suffix = "-Final";
      TSRecordProxy recordInfo = _rule.getTSRecordProxy( ruleName + suffix, 167 );
      // When the rule has no such record, the balance viewport has no system curve.
      if( recordInfo != null )
      {
        TSRecord record = tsds.loadTSRecord( recordInfo.getName(), recordInfo.getVariableId(),
            _system.getRssRun().getTimeWindowString() );
        // Index 0 gives the system curve the first color. Reservoir curves use j + 1, so they do
        // not share that color until the index wraps at 12.
        G2dLineProperties lineProp = getLineProperties( 0, LP_LOC_SYS, LP_COEF_BAL );
        TimeSeriesDataSet dataSet = dataSetOf( record );
        dataSet.setName( "System Balance" );
        vpLayoutArray[0].addCurve( "Y1", dataSet, lineProp );
      }

      // per-reservoir balance coefficients
      vecRecordProxy.clear();
      // Only downstream and system hydropower rules supply per-reservoir proxies. For any other
      // rule type the vector stays empty and no reservoir balance curve is added.
      if (_rule instanceof DownstreamOpRule) {
        ((DownstreamOpRule) _rule).getTSRecordProxyVecResVar( vecRecordProxy, 167 );
      } else if (_rule instanceof SystemHydropowerRule) {
        ((SystemHydropowerRule) _rule).getTSRecordProxyVecResVar( vecRecordProxy, 167 );
      } 
      for( int j = 0; j < vecRecordProxy.size(); j++ )
      {
        TSRecordProxy tsrp = (TSRecordProxy)vecRecordProxy.get( j );
        TSRecord record = tsds.loadTSRecord( tsrp.getName(), tsrp.getVariableId(), _system.getRssRun()
            .getTimeWindowString() );
        G2dLineProperties lineProp = getLineProperties( j + 1, LP_LOC_RES, LP_COEF_BAL );
        TimeSeriesDataSet dataSet = dataSetOf( record );
        // Names the curve after the j-th reservoir, relying on the proxies coming back in the same
        // order as _resArray from loadReservoirs.
        dataSet.setName( _resArray[j].getName() );
        vpLayoutArray[0].addCurve( "Y1", dataSet, lineProp );
      }
    
    }

    // flows and storages for each reservoir viewport
    Vector vecBalStorProxy = new Vector();
    // Fetched once before the loop and indexed by reservoir; a rule of another type leaves it
    // empty.
    if (_rule instanceof DownstreamOpRule) {
      ((DownstreamOpRule) _rule).getTSRecordProxyVecResVar( vecBalStorProxy, 89 );
    } else if (_rule instanceof SystemHydropowerRule) {
      ((SystemHydropowerRule) _rule).getTSRecordProxyVecResVar( vecBalStorProxy, 89 );
    } 
    // For each reservoir, inflow and outflow go on the Y2 flow axis, and balanced and actual
    // storage go on the Y1 storage axis of viewport j + 1.
    for( int j = 0; j < _resArray.length; j++ )
    {
      // Cleared before each lookup because getTSRecords fills the shared vector, and only the
      // first proxy found is plotted.
      vecRecordProxy.clear();
      _resArray[j].getTSRecords( RssModelVariableSet.getModelVariable( 12 ),
          vecRecordProxy, vecRun );
      if( vecRecordProxy.size() > 0 )
      {
        TSRecordProxy tsrp = (TSRecordProxy) vecRecordProxy.get( 0 );
        TSRecord record = tsds.loadTSRecord( tsrp.getName(), tsrp.getVariableId(), _system.getRssRun()
            .getTimeWindowString() );
        // Uses the same j + 1 index as the reservoir's balance curve, so one reservoir keeps one
        // base color across viewports.
        G2dLineProperties lineProp = getLineProperties( j + 1, LP_LOC_RES, LP_FLOW_IN );
        TimeSeriesDataSet dataSet = dataSetOf( record );
        dataSet.setName( "Pool Inflow" );
        vpLayoutArray[j + 1].addCurve( "Y2", dataSet, lineProp );
      }

      vecRecordProxy.clear();
      _resArray[j].getTSRecords( RssModelVariableSet.getModelVariable( 21 ),
          vecRecordProxy, vecRun );
      if( vecRecordProxy.size() > 0 )
      {
        TSRecordProxy tsrp = (TSRecordProxy) vecRecordProxy.get( 0 );
        TSRecord record = tsds.loadTSRecord( tsrp.getName(), tsrp.getVariableId(), _system.getRssRun()
            .getTimeWindowString() );
        G2dLineProperties lineProp = getLineProperties( j + 1, LP_LOC_RES, LP_FLOW_OUT );
        TimeSeriesDataSet dataSet = dataSetOf( record );
        dataSet.setName( "Pool Outflow" );
        vpLayoutArray[j + 1].addCurve( "Y2", dataSet, lineProp );
      }

      // balanced storage from the rule
      if( vecBalStorProxy.size() > j )
      {
        // Skipped when the rule returned fewer balanced-storage proxies than there are reservoirs.
        TSRecordProxy tsrp = (TSRecordProxy) vecBalStorProxy.get( j );
        TSRecord record = tsds.loadTSRecord( tsrp.getName(), tsrp.getVariableId(), _system.getRssRun()
            .getTimeWindowString() );
        G2dLineProperties lineProp = getLineProperties( j + 1, LP_LOC_RES, LP_STOR_BAL );
        TimeSeriesDataSet dataSet = dataSetOf( record );
        dataSet.setName( "Balanced Storage" );
        vpLayoutArray[j + 1].addCurve( "Y1", dataSet, lineProp );
      }
      vecRecordProxy.clear();
      _resArray[j].getTSRecords( RssModelVariableSet.getModelVariable( 11 ),
          vecRecordProxy, vecRun );
      if( vecRecordProxy.size() > 0 )
      {
        TSRecordProxy tsrp = (TSRecordProxy) vecRecordProxy.get( 0 );
        TSRecord record = tsds.loadTSRecord( tsrp.getName(), tsrp.getVariableId(), _system.getRssRun()
            .getTimeWindowString() );
        G2dLineProperties lineProp = getLineProperties( j + 1, LP_LOC_RES, LP_STOR );
        TimeSeriesDataSet dataSet = dataSetOf( record );
        dataSet.setName( "Storage" );
        vpLayoutArray[j + 1].addCurve( "Y1", dataSet, lineProp );
      }
    }


    // compile the flow limits and downstream target if this is a downstream
    // rule type
    if( _rule instanceof DownstreamOpRule )
    {
      // before compiling the downstream target stuff, check to see if the limit
      // is an upper or lower value and place on the proper side of the rule
      // target
      TSRecordProxy recordInfo = null;
      G2dLineProperties maskProp = null;
      // Limit type 2 uses the record for variable code 81 with the maximum-limit fill; any other
      // type uses code 82 with the minimum-limit fill.
      if( _rule.getRuleLimitType() == 2 )
      {
        recordInfo = _rule.getTSRecordProxy( 81 );
        maskProp = getLineProperties( 0, LP_LOC_SYS, LP_LIMIT_MAX );
      }
      else
      {
        recordInfo = _rule.getTSRecordProxy( 82 );
        maskProp = getLineProperties( 0, LP_LOC_SYS, LP_LIMIT_MIN );
      }

      if( recordInfo != null )
      {
        TSRecord record = tsds.loadTSRecord( recordInfo.getName(), recordInfo.getVariableId(), _system.getRssRun()
            .getTimeWindowString() );
        TimeSeriesDataSet dataSet = dataSetOf( record );
        dataSet.setName( "Flow Limit" );
        // numRes + 1 is the last slot, the target viewport.
        vpLayoutArray[numRes + 1].addCurve( "Y1", dataSet, maskProp );
      }

      // get the downstream target
      recordInfo = _rule.getTargetTSRecordProxy();
      if( recordInfo != null )
      {
        TSRecord record = tsds.loadTSRecord( recordInfo.getName(), recordInfo.getVariableId(), _system.getRssRun()
            .getTimeWindowString() );
        G2dLineProperties lineProp1 = getLineProperties( 0, LP_LOC_SYS, LP_LIMIT_TAR );
        TimeSeriesDataSet dataSet = dataSetOf( record );
        dataSet.setName( "Downstream Flow" );
        vpLayoutArray[numRes + 1].addCurve( "Y1", dataSet, lineProp1 );
      }
    } else if (_rule instanceof SystemHydropowerRule) {
        // Hydropower rules plot the generation target with the minimum-limit style and the period
        // generation with the target style, both on the target viewport.
        String baseName = _rule.getTSProxyName();
        TSRecordProxy recordInfo = _rule.getTSRecordProxy( baseName, 157 );
        G2dLineProperties maskProp = getLineProperties( 0, LP_LOC_SYS, LP_LIMIT_MIN);
        
        if( recordInfo != null )
        {
          TSRecord record = tsds.loadTSRecord( recordInfo.getName(), recordInfo.getVariableId(), _system.getRssRun()
              .getTimeWindowString() );
          TimeSeriesDataSet dataSet = dataSetOf( record );
          dataSet.setName( "Generation Target" );
          vpLayoutArray[numRes + 1].addCurve( "Y1", dataSet, maskProp );
        }

        // get the period generation
        recordInfo = _rule.getTSRecordProxy( baseName, 156 );
        if( recordInfo != null )
        {
          TSRecord record = tsds.loadTSRecord( recordInfo.getName(), recordInfo.getVariableId(), _system.getRssRun()
              .getTimeWindowString() );
          G2dLineProperties lineProp1 = getLineProperties( 0, LP_LOC_SYS, LP_LIMIT_TAR );
          TimeSeriesDataSet dataSet = dataSetOf( record );
          dataSet.setName( "Period Generation" );
          vpLayoutArray[numRes + 1].addCurve( "Y1", dataSet, lineProp1 );
        }
    }

    // mark the start of the run's time window on each viewport
    long startTime = _system.getRssRun().getRunTimeWindow().getStartTime().value();

    // One dashed marker at the run's start time is placed on the X1 axis of every viewport; the
    // time value is narrowed to int for addMarkerLine.
    G2dMarkerProperties start = new G2dMarkerProperties();
    start.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
    start.setLineWidth( 1f );

    for( ViewportLayout vpl : vpLayoutArray )
    {
      if( vpl != null )
      {
        vpl.addMarkerLine( "X1", (int) startTime, start );
      }
    }
   
    // All of the time series data has been added, add the plot layout to the
    // G2dPanel
    _g2dPanel.buildComponents( _plotLayout );
    
    // Viewports exist only after buildComponents, so the scroll-view glyphs and routing data are
    // attached from here on.
    Viewport[] viewports = _g2dPanel.getViewports();
    
    //create line properties for routing data
    G2dLineProperties routePropsRED = new G2dLineProperties();
    // The scroll-view glyph gets two line styles, red first and then gray, added in that order
    // below.
    routePropsRED._lineColor = Color.red;
    routePropsRED._lineWidth = 1.5f;
    G2dLineProperties routePropsGRAY = new G2dLineProperties();
    routePropsGRAY._lineColor = Color.gray;
    routePropsGRAY._lineWidth = 1.5f;
    
    Vector vecTsri = new Vector();
    Vector vecTsriShort = new Vector();
    Vector vecTsriLong = new Vector();
    if (_rule instanceof DownstreamOpRule) {
      DownstreamOpRule downstreamRule = (DownstreamOpRule)this._rule;
      downstreamRule.getTSRecordProxyVecResVar(vecTsri, 198);
      downstreamRule.getTSRecordProxyVecResVar(vecTsriShort, 199);
      downstreamRule.getTSRecordProxyVecResVar(vecTsriLong, 200);
    }
    //find routing data (need to know if this is a downstream rule first)
    for( int i = 0; viewports != null && i < viewports.length; i++ )
    {
      if( viewports[i] != null )
      {
        // A viewport without any glyph is skipped and gets no scroll-view glyph.
        Vector vecG = viewports[i].getGlyphVector();
        // assumes the first glyph is a time series
        if (vecG.size() < 1) {
          continue;
        }
        SysTSScrollViewData gd = new SysTSScrollViewData();
        // Ties the scroll-view data to the slider, the run window and the plotted object of the
        // viewport's first glyph.
        gd.setData( _timeSlider, _rtw, ((G2dGlyph) vecG.get( 0 )).getG2dObject() );

        // add routing data to the reservoir viewports
        if (_rule instanceof DownstreamOpRule) {
          // Only reservoir viewports, index 1 through length - 2, get routing data, and viewport i
          // maps to reservoir i - 1: with 3 reservoirs, viewports 1 to 3 map to reservoirs 0 to 2.
          if (i > 0 && i < viewports.length -1) {
            DownstreamOpRule downstreamRule = (DownstreamOpRule)this._rule;
            TSRecordProxy routeProxy = downstreamRule.getTSRecordProxyResVar( i-1, 198 );
            TimeSeriesContainer srvci = routeContainerOf( tsds, routeProxy );
            routeProxy = downstreamRule.getTSRecordProxyResVar( i-1, 199 );
            TimeSeriesContainer srvciShort = routeContainerOf( tsds, routeProxy );
            routeProxy = downstreamRule.getTSRecordProxyResVar( i-1, 200 );
            TimeSeriesContainer srvciLong = routeContainerOf( tsds, routeProxy );
            // Routing series are set only when all three records load; a single missing record
            // leaves that viewport with no routing data.
            if( srvci != null && srvciShort != null && srvciLong != null )
            {
              gd.setRouteTS( srvci, srvciShort, srvciLong );
            }
          }
        }
        
        Viewport vp = viewports[i];
        Vector vGlyph = vp.getGlyphVector();
        
        SysTSScrollViewGlyph gv = new SysTSScrollViewGlyph( vp, gd, vp.getScale() );

        G2dGlyphDrawProp gdp = gv.getProperties();

        gdp.lineProperties = new ArrayList<G2dLineProperties>();
        gdp.lineProperties.add( routePropsRED );
        gdp.lineProperties.add( routePropsGRAY );
        
        // The polygon has a green outline over a light gray background at 25 percent opacity.
        gdp.polygonProperties = new G2dPolygonProperties();
        gdp.polygonProperties.setDrawBackground( true );
        gdp.polygonProperties.setLineColor( Color.green.brighter() );
        gdp.polygonProperties.setBackgroundColor( Color.lightGray );
        gdp.polygonProperties.setBackgroundFill( 0 ); 
        gdp.polygonProperties.setAlphaComposite( 0.25f );

        gv.setProperties( gdp );
        // Kept out of the legend so that only the data curves appear there.
        gv.setLegendItemsVisible( false );

        // Inserted at glyph position 0, ahead of the viewport's curves.
        vp.insertG2dGlyph( gv, 0 );
        vp.setDoubleBuffered( false );
      }
    }

    _g2dPanel.moveLegendToPosition( 7 );
    // The legend panel may be absent, so it is refreshed only when present.
    if( _g2dPanel.getLegendPanel() != null )
    {
      _g2dPanel.getLegendPanel().refreshLegendItems();
    }

    if( viewports != null && viewports.length > 0 )
    {
      // Only the top viewport's X1 axis is observed; each rebuild registers this panel on the
      // newly built axis.
      Axis a = viewports[0].getAxis( "X1" );
      a.addObserver( this );
    }

    _g2dPanel.revalidate();

  }

  // load the valid reservoirs and store to the _resArray.
  /** the record's curve data; a record that failed to load (null) gives an empty curve */
  private static TimeSeriesDataSet dataSetOf( TSRecord record )
  {
    // A failed load does not stop the build: the curve is still added but holds no data.
    return new TimeSeriesDataSet( record == null ? new TimeSeriesContainer() : record.getTimeSeriesContainer() );
  }

  /** the routing record's data, or null when the proxy or its record is missing */
  private TimeSeriesContainer routeContainerOf( TSDataSet tsds, TSRecordProxy proxy )
  {
    // A missing proxy and a failed load both return null, which buildPlots treats as no routing
    // data.
    if( proxy == null )
    {
      return null;
    }
    TSRecord record = tsds.loadTSRecord( proxy.getName(), proxy.getVariableId(), _system.getRssRun()
        .getTimeWindowString() );
    return record == null ? null : record.getTimeSeriesContainer();
  }

  /**
   * Reads _system and _rule and rewrites _elemGraph and _resArray, so buildPlots sets _rule before
   * calling it.
   */
  void loadReservoirs()
  {

    // Without a system, the element graph is cleared and the method returns before touching
    // anything else.
    if (_system == null) {
      _elemGraph = null;
      return;
    }
    
    // load up an element graph in case we need to trim out some of the
    // reservoirs (e.g. for downstream rules)
    _elemGraph = _system.buildElementGraph( 0, true, false );

    // get a list of all reservoirs within the system
    if( _rule == null )
    {
      // With no rule selected, every reservoir element in the system is plotted, in the order the
      // system returns them.
      Vector vecRes = _system.getElementVectorByClass( ReservoirElement.class );
      if (vecRes != null && vecRes.size() >= 1) {
        _resArray = new ReservoirElement[vecRes.size()];
        for( int i = 0; i < vecRes.size(); i++ )
        {
          _resArray[i] = (ReservoirElement) vecRes.get( i );
        }
      } else {
        _resArray = null;   
      }
    }
    else // a system rule is selected, so get a list of just the reservoirs
         // the rule uses
    {
      // Downstream and hydropower rules each report their own reservoirs. A null or empty list, or
      // any other rule type, leaves _resArray null.
      if (_rule instanceof DownstreamOpRule) {
        List reservoirs = ((DownstreamOpRule)_rule).getReservoirs( null );
        if (reservoirs != null && reservoirs.size() >= 1) {
          _resArray = new ReservoirElement[reservoirs.size()];
          for( int i = 0; i < reservoirs.size(); i++ )
          {
            _resArray[i] = (ReservoirElement) reservoirs.get( i );
          }
        } else {
          _resArray = null;   
        }
      } else if (_rule instanceof SystemHydropowerRule) {
        List reservoirs = ((SystemHydropowerRule)_rule).getReservoirs( null );
        if (reservoirs != null && reservoirs.size() >= 1) {
          _resArray = new ReservoirElement[reservoirs.size()];
          for( int i = 0; i < reservoirs.size(); i++ )
          {
            _resArray[i] = (ReservoirElement) reservoirs.get( i );
          }
        } else {
          _resArray = null;   
        }
      } else {
        _resArray = null;
      }
    }

    if( _rule != null )
    {
      // With a rule selected, the element graph is trimmed to the reservoirs the rule uses.
      _elemGraph.trimGraphToContaining( _resArray );
    }

  }

  /** create a line properties object for the standard _g2dPanel */
  protected G2dLineProperties getLineProperties( int index, int LP_LOC, int LP_STY )
  {
    G2dLineProperties prop = new G2dLineProperties();
    // The color comes from index modulo 12, so index 13 gives red.
    int t = index % SYSPLOTCOLOR.length;
    prop._lineColor = SYSPLOTCOLOR[t];
    // The first switch sets the width by location and the second adjusts the style, and a style
    // case can override that width. For example, (2, LP_LOC_RES, LP_STOR_BAL) gives darker green,
    // dotted, at width 1.5 rather than 1.
    switch( LP_LOC )
    {
    case LP_LOC_SYS:
      prop._lineWidth = 2f;
    break;
    case LP_LOC_RES:
      prop._lineWidth = 1f;
    break;
    case LP_LOC_TAR:
      prop._lineWidth = 1.5f;
    break;
    default:
      prop._lineWidth = 0.1f;
    break;
    }

    switch( LP_STY )
    {
    case LP_COEF_BAL:
      // No special settings
    break;
    case LP_STOR:
      prop._lineWidth = 1.5f;
    break;
    case LP_STOR_BAL:
      prop._lineWidth = 1.5f;
      prop._lineStylePattern = RmaDrawConst.DOT_STYLE_PATTERN;
    break;
    case LP_STOR_ZONE:
      prop._lineStylePattern = RmaDrawConst.DASHDOT_STYLE_PATTERN;
    break;
    case LP_FLOW_IN:
      // Inflow darkens the base color twice, so a reservoir's inflow and outflow share a hue but
      // differ in shade, and the points use the darkened color.
      prop._lineColor = prop._lineColor.darker().darker();
      prop._drawPoints = true;
      prop._autoSkipPoints = true;
      // The symbol is chosen like the color, by index modulo the symbol array length.
      prop._symbolType = SYSPLOTSYMBOL[index % SYSPLOTSYMBOL.length];
      prop._pointLineColor = prop._lineColor;
      prop._pointFillColor = prop._lineColor.brighter();
      prop._symbolSize = 5f;
    break;
    case LP_FLOW_OUT:
      prop._drawPoints = true;
      prop._autoSkipPoints = true;
      prop._symbolType = SYSPLOTSYMBOL[index % SYSPLOTSYMBOL.length];
      prop._pointLineColor = prop._lineColor;
      prop._pointFillColor = prop._lineColor.brighter();
      prop._symbolSize = 5f;
    break;
    case LP_LIMIT_MAX:
      // Both limit styles brighten the color and fill with it, differing only in their fill type
      // and pattern codes.
      prop._lineColor = prop._lineColor.brighter();
      prop._fillType = 1;
      prop._fillColor = prop._lineColor;
      prop._fillPattern = 3;
    break;
    case LP_LIMIT_MIN:
      prop._lineColor = prop._lineColor.brighter();
      prop._fillType = 2;
      prop._fillColor = prop._lineColor;
      prop._fillPattern = 4;
    break;
    case LP_LIMIT_TAR:
      // No special settings
    break;
    }

    return prop;
  }
  
  public void zoomToAll(){
    // Delegates to the plot panel, which the constructor always creates through initLayout.
    _g2dPanel.zoomToAll();
  }

  /** Shows or hides the plot's legend. */
  public void setLegendVisible( boolean visible ) {
    if( _g2dPanel.getLegendPanel() != null )
      _g2dPanel.getLegendPanel().setVisible( visible );
    // Revalidates this panel so the layout adjusts to the legend's new visibility.
    revalidate();
  }

  public G2dPanel getG2dPanel() {
    return _g2dPanel;
  }
  
  @Override
  public void update( Observable o, Object arg )
  {
    // Reacts only to Axis notifications, and for a NEW_ZOOM message it only prints a line.
    if( o instanceof Axis )
    {
      if( arg == "NEW_ZOOM" )
      {
        System.out.println( "Got zoom msg" );
      }
    }
  }
  
}
