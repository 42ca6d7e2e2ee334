/*
 * Shows the selected model variable's supporting time series in a G2d plot beside the tab's table,
 * and adds editing tools when that variable has an editable series. fillForm stores the tab
 * configuration and then runs buildPlotData and buildPlotComponents, in that order. buildPlotData
 * turns the model variable into plot lines, the verify dataset _vts, the shared ScrollViewData and
 * a PlotLayout. buildPlotComponents rebuilds the panel from _plotLayout, _scrollViewData and
 * _hasEditableTimeSeries, so it must run after buildPlotData. refreshData chooses between that
 * full rebuild and reloadPlotData, which only pushes new values into glyphs already on the plot,
 * and plot selections are passed back to the owning tab panel.
 */
package hec.rss.plugins.opsupport.client;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.dataui.tx.awt.InterpolationLineData;
import hec.dataui.tx.awt.InterpolationLineGlyph;
import hec.dataui.tx.awt.ScrollViewData;
import hec.dataui.tx.awt.ScrollViewGlyph;
import hec.dataui.tx.awt.VerifyTimeSeriesGlyph;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dGlyphDrawProp;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPolygonProperties;
import hec.gfx2d.ObjectSelectionEvent;
import hec.gfx2d.ObjectSelectionListener;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.ToolbarButtonProp;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;
import hec.model.TSRecord;
import hec.rss.model.RssRun;
import hec.rss.plugins.opsupport.model.OSVariableTSRef;
import hec.rss.plugins.opsupport.model.OSVerifyTSDataSet;
import hec.rss.plugins.opsupport.model.OpSupportModelVariable;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;
import hec.rss.plugins.opsupport.model.OsiDataType;
import hec.rss.plugins.opsupport.model.OsiDataTypeFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneDisplayService;
import rma.services.units.UnitsDisplayService;
import rma.swing.RmaGridBagConstraints;

public class OpSupportPlotPanel extends JPanel implements ObjectSelectionListener
{

  /**
   * Owning tab panel; it supplies the table bound to the scroll view, commits pending cell edits
   * and receives row selections and interpolation lines.
   */
  private OpSupportTabPanel _tabPanel;
  private MyG2dPanel _plot1;
  /**
   * Ties the table's visible rows and selected row to the plot; non-null only while an editable
   * series is shown.
   */
  private ScrollViewData _scrollViewData = null;
  private List<G2dObject> _plotVec;
  private List<G2dObject> _plotVecWithComparison;
  private List<Color> _colorVec;
  /**
   * Built by buildPlotData; when it is null, buildPlotComponents falls back to the panel's default
   * components.
   */
  private PlotLayout _plotLayout;
  private List<OpSupportPlotLine> _plotLines;
  /**
   * Index of the model variable being plotted; reset to 0 whenever the stored index yields no
   * variable.
   */
  private int _editMVIndex = 0;
  /**
   * Set only when the variable's editable container has times; it gates creation of _vts and the
   * edit tool buttons.
   */
  private boolean _hasEditableTimeSeries;
  private OpSupportTabConfig _tabConfig;
  /**
   * Non-null exactly when the last buildPlotData found an editable series, and refreshData uses
   * that to allow a light reload instead of a rebuild.
   */
  private OSVerifyTSDataSet _vts;
  private TimeSeriesContainer _tsc;

  /**
   * When the plot takes focus while a table cell is still being edited, the edit is committed
   * first and the plot is repainted so it shows the committed value.
   */
  FocusListener _plotFocusListener = new FocusListener() {

    public void focusLost(FocusEvent e) {
    }

    public void focusGained(FocusEvent e) {
      if (_tabPanel.isTableEditing()) {
        _tabPanel.commitTableEdit(true);
        _plot1.repaint();
      }
    }
  };

  private static final long serialVersionUID = -1084921375472466126L;

  /**
   * The plot is built at once with default components, because no layout exists before fillForm.
   */
  public OpSupportPlotPanel(OpSupportTabPanel parent)
  {
    super();
    _tabPanel = parent;
    buildComponents();
  }

  private void buildComponents()
  {
    setLayout(new GridBagLayout());
    Insets insets = new Insets(5, 5, 5, 5);
    // The panel must exist before buildPlotComponents, which returns without doing anything while
    // _plot1 is null.
    _plot1 = new MyG2dPanel();
    buildPlotComponents();
    add(_plot1, new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
  }

  /**
   * Builds the plot object from the tab configuration and displays it
   * 
   * 
   * @param tabconfig configuration to be used to build the plot
	 * @param mvIndex model variable index (model variable selected in browser panel)
   */
  public void fillForm(OpSupportTabConfig tabconfig, int mvIndex)
  {
    // A null configuration leaves the current plot untouched, although the null is still stored.
    _tabConfig = tabconfig;
    if (_tabConfig == null)
      return;

		buildPlotData(mvIndex);
		buildPlotComponents();

    // Time zone and unit system are applied after the rebuild so that the newly created components
    // receive them.
    TimeZoneDisplayService tzs = ServiceLookup.getTimeZoneDisplayService();
    UnitsDisplayService uds = ServiceLookup.getUnitsDisplayService();
    _plot1.setTimeZone(tzs.getTimeZone());
    _plot1.setDisplayUnitsSystem(uds.getDisplayUnitsSystem());
  }

  /**
   * Listeners are detached and the panel is hidden while it is cleared and rebuilt, so the
   * teardown fires no selection or focus callbacks into this panel; both listeners are attached
   * again at the end.
   */
  private void buildPlotComponents()
  {
		if (_plot1 == null)
			return;

    _plot1.removeObjectSelectionListener(this);
    _plot1.removeFocusListener(_plotFocusListener);
    _plot1.setVisible(false);
    _plot1.clearPanel();

    if (_plotLayout == null)
      _plot1.buildDefaultComponents();
    else
      _plot1.buildComponents(_plotLayout);

    //----
    // Add scrollview range visible
    //----
    OsiDataTypeFactory osiDataTypeFactory = OsiDataTypeFactory.getFactory();
    G2dLineProperties visibleRangeProperties = osiDataTypeFactory.getLineProperties("ALL", "Visible Table Range");
    G2dLineProperties selectedRow = osiDataTypeFactory.getLineProperties("ALL", "Time Associated with Selected Table Row");

    OsiDataType svDataType = osiDataTypeFactory.getDataType("ALL", "Visible Table Range");
    boolean isSVDrawn = svDataType != null ? svDataType.isDrawn() : false;
    OsiDataType srDataType = osiDataTypeFactory.getDataType("ALL", "Time Associated with Selected Table Row");
    boolean isSRDrawn = srDataType != null ? srDataType.isDrawn() : false;
    Viewport[] viewports = _plot1.getViewports();
    // One ScrollViewGlyph per viewport draws both the visible table range and the selected-row
    // line, so it is added when either one is drawn and the hidden part is blanked. For example,
    // when the range is drawn but the row is not, the selected-row line and points are turned off.
    if (isSVDrawn || isSRDrawn) {

      if ( !isSVDrawn ) {
        visibleRangeProperties._drawLine = false;
        visibleRangeProperties._drawPoints = false;
        // Fill type 0 also switches off the range background, because setDrawBackground below
        // tests fillType != 0.
        visibleRangeProperties.setFillType( 0 );
      }
      if ( !isSRDrawn ) {
        selectedRow._drawLine = false;
        selectedRow._drawPoints = false;
      }

      ScrollViewGlyph svg;
      // No glyphs are added when there is no editable series, because _scrollViewData is then
      // null.
      for (int i = 0; _scrollViewData != null && viewports != null && i < viewports.length; i++) {
        viewports[i].getGlyphVector();
        svg = new ScrollViewGlyph(viewports[i], _scrollViewData, viewports[i].getScale());
        G2dGlyphDrawProp properties = svg.getProperties();
        properties.polygonProperties = new G2dPolygonProperties();
        properties.lineProperties = new ArrayList<G2dLineProperties>();
        properties.lineProperties.add(selectedRow);
        properties.polygonProperties.setDrawBackground( visibleRangeProperties.getFillType() != 0 );
        properties.polygonProperties.setLineColor( visibleRangeProperties.getLineColor());
        properties.polygonProperties.setBackgroundColor( visibleRangeProperties.getFillColor());
        properties.polygonProperties.setBackgroundFill( visibleRangeProperties.getFillPattern());
        svg.setProperties(properties);
        // Inserted at index 0 of the viewport's glyph vector, ahead of the curves taken from the
        // layout.
        viewports[i].insertG2dGlyph(svg, 0);
        viewports[i].setDoubleBuffered( false );
      }
    }

    //----
    // Add verify tool buttons (edit, multi-point edit)
    //----
    OsiDataType dt = osiDataTypeFactory.getDataType("ALL", "Revised Time Series");
    boolean isVTSdrawn = dt != null ? dt.isDrawn() : false;
    OsiDataType seldt = osiDataTypeFactory.getDataType("ALL", "Selected Data Point");
    boolean isSeldrawn = seldt != null ? seldt.isDrawn() : false;
    // This uses the same drawn test as buildPlotData uses when it adds the verify line. The tools
    // are created by adapter class name, one for single-point edits and one for drawing an
    // interpolation line.
    if ( _hasEditableTimeSeries && ( isVTSdrawn || isSeldrawn) ) {
      ToolbarButtonProp bgstr = new ToolbarButtonProp();
      bgstr.up = "Images/edit.gif";
      bgstr.down = "Images/edit.gif";
      bgstr.over = "Images/edit.gif";
      bgstr.on = "Images/edit.gif";
      bgstr.adapter = "hec.dataui.tx.awt.ValidationEditAdapter";
      bgstr.toolTipText = "Single Point Edit";
      _plot1.addTool(bgstr);
      bgstr = new ToolbarButtonProp();
      bgstr.up = "Images/drawLine.gif";
      bgstr.down = "Images/drawLine.gif";
      bgstr.over = "Images/drawLine.gif";
      bgstr.on = "Images/drawLine.gif";
      bgstr.adapter = "hec.dataui.tx.awt.InterpolationLineAdapter";
      bgstr.toolTipText = "Multi-point Edit";
      _plot1.addTool(bgstr);
    }

    _plot1.addObjectSelectionListener(this);
    _plot1.addFocusListener(_plotFocusListener);
    _plot1.setVisible(true);
  }

	/**
	 * Updates data in place without rebuilding the layout, so the glyphs, viewports and axes stay
	 * as they are. It needs an earlier buildPlotData with an editable series, because it returns
	 * when _vts is null.
	 */
	public void reloadPlotData()
	{
		if (_tabConfig == null || _editMVIndex < 0 || _vts == null)
			return;
		OpSupportModelVariable mv = _tabConfig.getModelVariable(_editMVIndex);
		if (mv == null) {
			_editMVIndex = 0;
			mv = _tabConfig.getModelVariable(0);
		}
		if (mv == null)
			return;

    boolean isInstantaneous=false;
		TimeSeriesContainer tsc = mv.getEditableTSContainer();
    if (tsc != null && tsc.values != null) {
      _vts.setDataValues(tsc.values);
      // Only the PER_AVER type counts as period-average; any other type, null included, is treated
      // as instantaneous.
      if (OsiDataTypeFactory.PER_AVER.equals(tsc.type)) {
        isInstantaneous = false;
      } else {
        isInstantaneous = true;
      }
    }

    G2dLineProperties editprop = OsiDataTypeFactory.getFactory().getLineProperties("ALL", "Editable Time Series", "", isInstantaneous, true);
		Vector<OpSupportPlotLine> pltvec = new Vector<OpSupportPlotLine>();
		// These fresh lines are used only as data sources and are never drawn themselves; their
		// values are copied into the matching objects already on the plot.
		mv.getSupportingPlotTSRecords(pltvec, editprop);

		G2dObject gold;
		for (OpSupportPlotLine gnew : pltvec) {
      // copy the new data into the matching time-series already on the plot
      Viewport[] viewports = _plot1.getViewports();
      for (Viewport v : viewports) {
        Vector<G2dGlyph> glyphVec = v.getGlyphVector();
        for (G2dGlyph glyph : glyphVec) {
          gold = glyph.getG2dObject();
          // Matching is by object name, and in each viewport only the first matching
          // TimeSeriesDataSet is updated before moving on to the next viewport.
          if (gnew.getG2dObject().getName().equals(gold.getName()) && gold instanceof TimeSeriesDataSet) {
            ((TimeSeriesDataSet)gold).times = ((TimeSeriesDataSet)gnew.getG2dObject()).times;
            ((TimeSeriesDataSet)gold).ydata = gnew.getG2dObject().getYValues(0);
            glyph.update( null, "reset data" );
            break;
          }
        }
      }
		}
	}

  /**
   * Rebuilds _plotLines, _vts, _scrollViewData and _plotLayout from one model variable. The steps
   * are: collect the supporting lines, add the editable verify and interpolation lines, create one
   * viewport per viewport id in use, assign each line's curves to an axis, and add the
   * forecast-start marker.
   */
  private void buildPlotData(int mvIndex)
	{
		if (_tabConfig == null || _tabPanel == null)
			return;

		_editMVIndex = mvIndex;
		OpSupportModelVariable mv = _tabConfig.getModelVariable(_editMVIndex);
		if (mv == null) {
			_editMVIndex = 0;
			mv = _tabConfig.getModelVariable(0);
		}
		// With no variable at all, the layout is cleared so that buildPlotComponents shows the
		// default plot.
		if (mv == null) {
      _plotLayout = null;
      return;
    }

    OsiDataTypeFactory osiDataTypeFactory = OsiDataTypeFactory.getFactory();
    boolean isInstantaneous=false;
    RssRun run = _tabConfig.getOsConfig().getRssRun();
    RunTimeWindow rtw = run.getRunTimeWindow();
    // The verify dataset spans the run from the lookback time to the end time.
    int dsStart = rtw.getLookbackTime().value();
    int dsEnd = rtw.getEndTime().value();

		_plotLines = new ArrayList<OpSupportPlotLine>();
    _hasEditableTimeSeries = false;
		if (_tabConfig != null) {
			_tsc = mv.getEditableTSContainer();
      if (_tsc != null && _tsc.times != null) {
        _hasEditableTimeSeries = true;
      if (OsiDataTypeFactory.PER_AVER.equals(_tsc.type)) {
        isInstantaneous = false;
      } else {
        isInstantaneous = true;
      }
			}
		}
    G2dLineProperties editprop =osiDataTypeFactory.getLineProperties("ALL", "Editable Time Series", "", isInstantaneous, true);
    OsiDataType editDT = osiDataTypeFactory.getDataType("ALL", "Editable Time Series");
    boolean isEditDrawn = editDT != null ? editDT.isDrawn() : false;
    if (!isEditDrawn) {
      editprop = null;
    }
    mv.getSupportingPlotTSRecords(_plotLines, editprop);

		// The verify dataset is built with no raw container and with the editable container as the
		// data to revise.
		if (_hasEditableTimeSeries) {
			TimeSeriesContainer raw = null;
      _vts = new OSVerifyTSDataSet(dsStart, dsEnd, raw, _tsc);
      try {
        // Setting the parameter id lets the axis test below group this series with others of the
        // same parameter; if it fails, the error is logged and the build goes on.
        _vts.setYParameterId(new Parameter(_tsc.getParameterName()).getParameterId());
      } catch (DataSetIllegalArgumentException ex) {
        Logger.getLogger(OpSupportPlotPanel.class.getName()).log(Level.SEVERE, null, ex);
      }

			_vts.setDirectEdit(true);

      G2dLineProperties props = osiDataTypeFactory.getLineProperties("ALL", "Revised Time Series", "", isInstantaneous, true);
      G2dLineProperties selected = osiDataTypeFactory.getLineProperties("ALL", "Selected Data Point", "", isInstantaneous, true);
      _vts.setSelectedDrawProperties(selected);

      OsiDataType dt = osiDataTypeFactory.getDataType("ALL", "Revised Time Series");
      boolean isVTSdrawn = dt != null ? dt.isDrawn() : false;
      OsiDataType seldt = osiDataTypeFactory.getDataType("ALL", "Selected Data Point");
      boolean isSeldrawn = seldt != null ? seldt.isDrawn() : false;

      if ( isVTSdrawn || isSeldrawn ) {
        if ( !isVTSdrawn ) {
          props._drawLine = false;
          props._drawPoints = false;
        }
        if ( !isSeldrawn ) {
          selected._drawLine = false;
          selected._drawPoints = false;
        }
        // Line properties are matched to curves by index in the layout loop, so this list styles
        // the first three curves of _vts, one as the revised line and two as the selected point;
        // any curve beyond the list takes factory defaults.
        List<G2dLineProperties> lineProperties = new ArrayList<G2dLineProperties>();
        lineProperties.add( props );
        lineProperties.add( selected );
        lineProperties.add( selected );
        _plotLines.add(new OpSupportPlotLine(mv.getViewport(), _vts, lineProperties));
      }

			// The interpolation line is added whenever there is an editable series, even when the
			// verify line above was left out.
			InterpolationLineData ldata = new InterpolationLineData(_vts);
      props = osiDataTypeFactory.getLineProperties("ALL", "Selected Data Point", "", isInstantaneous, true);
			_plotLines.add(new OpSupportPlotLine(mv.getViewport(), ldata, props));

			// The same ScrollViewData is kept across rebuilds while an editable series is shown;
			// setData rebinds it to the current table and _vts, with column 0 as the time column.
			if (_scrollViewData == null) {
				_scrollViewData = new ScrollViewData();
			}
      // Column 0 of the table is taken as the time column.
      int timeCol = 0;
      _scrollViewData.setData(_tabPanel.getTablePanel().getTable(), _tabPanel.getTablePanel().getTable().getScrollPane(), timeCol, _vts);
    } else {
      // Clearing both makes buildPlotComponents skip the scroll glyphs and makes refreshData do a
      // full rebuild.
      _vts = null;
      _scrollViewData = null;
    }

    _plotLayout = new PlotLayout();
    _plotLayout.setTitle(mv.getName());
    // build plotLayout based on _plotLines
    int maxVpId = -1;
    for (OpSupportPlotLine pline : _plotLines) {
      int vpid = pline.getViewport();
			if (maxVpId < vpid)
				maxVpId = vpid;
    }
    int[] tmpArray = new int[maxVpId + 1];
    ViewportLayout viewportLayout;
    ViewportLayout[] viewportLayoutArray = new ViewportLayout[maxVpId + 1];
    for (OpSupportPlotLine pline : _plotLines) {
      int vpid = pline.getViewport();
      // Every slot is still null at this point, so each id in use is marked.
      viewportLayout = viewportLayoutArray[vpid];
      if (viewportLayout == null) {
        tmpArray[vpid] = 1;
      }
    }
    for (int i = 0; i < tmpArray.length; i++) {
      if (tmpArray[i] > 0) {
        viewportLayoutArray[i] = _plotLayout.addViewport();
        // Axis names are made unique per viewport index, such as Y1Axis0 and Y2Axis2.
        viewportLayoutArray[i].setAxisName("Y1", "Y1Axis" + i);
        viewportLayoutArray[i].setAxisName("Y2", "Y2Axis" + i);
      }
    }

    DataTypeFactory.getFactory().reset();
    DataTypeFactory factory = DataTypeFactory.getFactory();
    G2dObject g2dobj;
    String yname;
    ViewportLayout viewport;
    String paramOverride;

    for (OpSupportPlotLine pline : _plotLines) {
      g2dobj = pline.getG2dObject();
      yname = g2dobj.getYAxisName();
      viewport = viewportLayoutArray[pline.getViewport()];
      viewport.getAxisName("Y1");
      viewport.getAxisName("Y2");

      int curveCount = g2dobj.getCurveCount(); // number of columns of ydata structure

      // if line props specified, use them
      List<G2dLineProperties> pLineProperties = pline.getLineProperties();
      List<G2dLineProperties> lineProperties = new ArrayList<G2dLineProperties>();
      // Each curve takes the supplied property at its index if it is non-null, and otherwise a
      // factory default for its parameter. Defaults are stepped only for a period-average time
      // step when the Y axis name does not start with ELEV or STOR; a flow axis in a
      // period-average run gets step style 1, and an elevation axis gets 0.
      for (int i = 0; i < curveCount; i++ ) {
        if(pLineProperties != null && i<pLineProperties.size() && pLineProperties.get( i )!=null) {
          lineProperties.add( pLineProperties.get(i) );
        } else {
          if ( g2dobj instanceof TimeSeriesDataSet ) {
            paramOverride = ((TimeSeriesDataSet) g2dobj).getData().parameter;
            paramOverride = factory.getParameter(paramOverride);
          } else {
            paramOverride = null;
          }
          G2dLineProperties lp = factory.getLineProperties(g2dobj, paramOverride, true);
          if (rtw.isPerAvgTimeStep() && !yname.toUpperCase().startsWith("ELEV") && !yname.toUpperCase().startsWith("STOR") ) {
            lp.setLineStepStyle(1);
          } else {
            lp.setLineStepStyle(0);
          }
          lineProperties.add(lp);
        }
      }

			// add to Y1 if it is empty or holds the same parameter, otherwise to Y2 if it is empty or holds the same parameter
			List<G2dData> y1datalist = viewport.getY1Data("X1");
			List<G2dData> y2datalist = viewport.getY2Data("X1");
			// Only the first curve already on an axis is compared. When Y1 and Y2 already hold two
			// different parameters, a curve with a third parameter is not added at all.
			if (y1datalist == null || y1datalist.size() == 0 || y1datalist.get(0).getYParameterId() == g2dobj.getYParameterId()) {
        viewport.addCurve("Y1", g2dobj, lineProperties);
			} else if (y2datalist == null || y2datalist.size() == 0 || y2datalist.get(0).getYParameterId() == g2dobj.getYParameterId()) {
        viewport.addCurve("Y2", g2dobj, lineProperties);
			}
		}

    OsiDataType dt = osiDataTypeFactory.getDataType("ALL", "Start of Forecast");
    boolean isSoFdrawn = dt != null ? dt.isDrawn() : false;
    if (isSoFdrawn) {
      // The marker sits at the run start time and is added to every viewport that was created.
      int markerValue = _tabConfig.getOsConfig().getRssRun().getRunTimeWindow().getStartTime().value();
      G2dMarkerProperties props = OsiDataTypeFactory.getFactory().getMarkerProperties("ALL", "Start of Forecast" );
      for (ViewportLayout vp : viewportLayoutArray) {
        if (vp != null) {
          vp.addMarkerLine("X1", markerValue, props);
        }
      }
    }

  }

  /**
   * Compares the pathnames of the TimeSeriesDataSets on the plot with the variable's supporting
   * references. A different count, or any plot pathname with no match in the model, forces a full
   * rebuild; otherwise the light reload is used.
   */
  public void refreshData()
  {
    OpSupportModelVariable mv = _tabConfig.getModelVariable(_editMVIndex);
    if (mv == null) {
      _editMVIndex = 0;
      mv = _tabConfig.getModelVariable(0);
    }
    List<String> pathNamePlot = null;
    Vector plotObjects = _plot1.getPlotObjects();
    ArrayList<String> pathNamePlot1 = new ArrayList<String>();
    for (Object curve : plotObjects) {
      if (curve instanceof TimeSeriesDataSet) {
        pathNamePlot1.add(((TimeSeriesDataSet) curve).getData().fullName);
      }
    }
    pathNamePlot = pathNamePlot1;
    if (mv == null) {
      refreshData(true);
      return;
    }
    List<OSVariableTSRef> osvtsrList = mv.getSupportingTSRefList();
    // The reference count includes references without a TSRecord, whose pathnames are left out of
    // the comparison list below.
    if (osvtsrList.size() != pathNamePlot.size()) {
      refreshData(true);
    } else {
      List<String> pathNameModel = null;
      ArrayList<String> pathNameModel1 = new ArrayList<String>();
      for (OSVariableTSRef osvtsr : osvtsrList) {
        TSRecord tsrec = osvtsr.getTSRecord();
        if (tsrec != null) {
          pathNameModel1.add(tsrec.getTimeSeriesContainer().fullName);
        } else {
          System.out.println("WARNING: Did not find TSRecord for Supplemental Plot Variable: " + osvtsr.toString());
        }
      }
      pathNameModel = pathNameModel1;
      for (String pathname1 : pathNamePlot) {
        boolean doesNotMatch = true;
        for (String pathname2 : pathNameModel) {
          if (DSSPathname.areSamePathnames(pathname1, pathname2, false)) {
            doesNotMatch = false;
          }
        }
        if (doesNotMatch) {
          refreshData(true);
          return;
        }
      }
      refreshData(false);
    }
  }

  /**
   * The light reload runs only when not forced and a verify dataset exists; otherwise the plot
   * data and components are rebuilt. The unit system is applied after either path and the plot is
   * then painted.
   */
  public void refreshData(boolean forceBuild)
  {
    if (_tabConfig == null) {
      return;
    }
    if (_vts != null && !forceBuild) {
      reloadPlotData();
      _plot1.paintGfx();
    } else {
      buildPlotData(_editMVIndex);
      buildPlotComponents();
    }

    ServiceLookup.getUnitsDisplayService().updateUnitSystem(_plot1);
    _plot1.paintGfx();

  }

  /**
   * A selection on the verify glyph selects the matching table rows, and an empty selection is
   * ignored. A drawn interpolation line passes its x array (xy[0]) and y array (xy[1]) to the tab
   * panel for the current variable.
   */
  public void objectSelectionChanged(ObjectSelectionEvent e)
	{
    if (e != null && e.getSource() instanceof VerifyTimeSeriesGlyph) {
      VerifyTimeSeriesGlyph glyph = (VerifyTimeSeriesGlyph) e.getSource();
      int[] selectedPoints = glyph.getSelectedPoints();
      if ( selectedPoints == null || selectedPoints.length < 1 ) {
        return;
      }
      _tabPanel.setSelectedRows( selectedPoints );
    } else if (e != null && e.getSource() instanceof InterpolationLineGlyph) {
      InterpolationLineGlyph glyph = (InterpolationLineGlyph) e.getSource();
      double[][] xy = glyph.getInterpolationLine();
      if (xy != null) {
        _tabPanel.interpolateToLine(_editMVIndex, xy[0], xy[1]);
      }
    }
  }

  /**
   * Plot panel whose ignorePopupPlotEvent returns true; its setVisible only delegates to the
   * superclass.
   */
  private class MyG2dPanel extends G2dPanel
	{
    public boolean ignorePopupPlotEvent()
    {
      return true;
    }

    @Override
    public void setVisible(boolean visible)
    {
      super.setVisible(visible);
    }
  }

}
