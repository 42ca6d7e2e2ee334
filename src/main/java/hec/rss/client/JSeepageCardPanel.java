/*
 * Edits the seepage of a reservoir's Storage function, either as one constant value or as an
 * elevation-versus-seepage table with a plot. Two radio buttons in a ButtonGroup choose the mode,
 * and listener objects receive this panel so they can react; refreshPlot lets them redraw.
 * fillPanel chooses the radio from the seepage type (0 for constant, anything else for the
 * function) and loads the table. savePanel writes only the active mode: type 1 with the table's
 * pairs, or type 0 with the constant. _seepData is shared by the table and the plot, and
 * updatePlot re-reads the table into it.
 */
package hec.rss.client;

import hec.data.ParamDouble;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.G2dPlotProp;
import hec.gfx2d.HotPlotDefaults;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.SimpleJTableData;
import hec.model.PairedValues;
import hec.model.PairedValuesTableModel;
import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;
import hec.rss.model.Storage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;

public class JSeepageCardPanel extends PhysicalTreeCardPanel {
  
  private static final String ELEVATION_LABEL = "Elevation (%S)";	// constant for the column headers
  Storage _storage;
  /**
   * Field initializers run before the constructor body, so _seepData already exists when
   * layoutControls hands it to the plot.
   */
  SimpleJTableData _seepData = createSeepData();
  
  RmaJRadioButton constSeepRadio;
  RmaJRadioButton reFuncSeepRadio;
  RmaJDecimalField constSeepText;
  RmaJTable reSeepTable;
  PhysicalG2dPanel reSeepPlot; 
  
  public JSeepageCardPanel() {
    // Use the panel itself as the container
    layoutControls(  (JPanel)this ) ;
  }

  /**
   * Called in constructor. Creates the controls and lays them out.
   * @param localFuncPanel
   */
  void layoutControls(JPanel localFuncPanel) {
    
    JPanel summaryRadioPanel ;
    
    localFuncPanel.setLayout( new GridBagLayout() );
    
    summaryRadioPanel = new JPanel();
    summaryRadioPanel.setLayout( new GridBagLayout() );
    
    // seepage type panel
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.weightx = 0.0;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets( 0, 0, 0, 0 );
    localFuncPanel.add( summaryRadioPanel, gc );

    // constant seepage radio button
    constSeepRadio = new RmaJRadioButton( "Constant Seepage (%S)" );
    constSeepRadio.setMnemonic('C');
    gc = new GridBagConstraints(
        0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, 
        GridBagConstraints.NONE, RmaInsets.insets( 5, 5, 0, 0 ), 0, 0 );
    summaryRadioPanel.add( constSeepRadio, gc );

    constSeepText = new RmaJDecimalField();
    gc = new GridBagConstraints(
        1, 0, 11, 1, 1.0, 0.0d, 
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,  RmaInsets.insets( 5, 1, 0, 75), 0, 0 );
    constSeepRadio.setLabelFor(constSeepText);
    summaryRadioPanel.add( constSeepText, gc );
    
    // as function of reservoir elevation radio button
    reFuncSeepRadio = new RmaJRadioButton("Seepage as a function of Reservoir Elevation");
    reFuncSeepRadio.setMnemonic('S');
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 1;
    gc.gridwidth = 2;
    gc.weightx = 1;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0,5,0,0);
    localFuncPanel.add(reFuncSeepRadio, gc);
    
    // Layout Elevation vs. Seepage table
    	String drawnColumnNames[] = new String[] { ELEVATION_LABEL, "Seepage(%S)" };
    reSeepTable = new RmaJTable(localFuncPanel);
			reSeepTable.setModel(new PairedValuesTableModel(drawnColumnNames, new boolean[] { true, true }));
			((PairedValuesTableModel)reSeepTable.getModel()).setShouldAddBlankRows(true);
    // The table starts with 10 rows.
    reSeepTable.setNumRows(10);
    reSeepTable.clearColors();
    reSeepTable.setDoubleCellEditor(0);
	   reSeepTable.setDoubleCellEditor(1);
    reSeepTable.setUnitsHeaderRenderer();
    
    // The 30-pixel left inset indents the table under the function radio button.
    localFuncPanel.add(reSeepTable.getScrollPane(), new RmaGridBagConstraints(
        0, 2, 1, 1, 1.0d, 1.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,30,0,0),0,0));
    
    localFuncPanel.add(new JLabel("  "), new RmaGridBagConstraints(
        0, 3, 1, 1, 1.0d, 1.0d, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, INSETS5500, 0, 0));
    
    // Layout Elevation vs. Seepage plot

    reSeepPlot = new PhysicalG2dPanel("Seepage Curve: ");
    // The plot has weightx 0 and 100 pixels of internal padding, so the table gets the extra
    // horizontal space.
    localFuncPanel.add(reSeepPlot, new RmaGridBagConstraints(
        1, 2, 1, 1, 0.0d, 1.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS5555, 100, 100));
    
    configurePlot(reSeepPlot);
    Vector v = new Vector();
    v.addElement(_seepData);
    reSeepPlot.setPlotObjects( v );
    
    ButtonGroup radioGroup = new ButtonGroup();
    radioGroup.add(constSeepRadio);
    radioGroup.add(reFuncSeepRadio);
    constSeepRadio.addActionListener(new SeepRadioListener(this));
    reFuncSeepRadio.addActionListener(new FunctionRadioListener(this));
    
    reSeepTable.addCellEditorListener(new SeepTableEditListener(this));
    
		// Constant mode is the default. doClick, unlike setSelected, fires the action listeners
		// just as a user click would.
		constSeepRadio.setModifiable(false);
		constSeepRadio.doClick();
		constSeepRadio.setModifiable(true);
    
    _controlsCreated = true;
		setModified( false );
  }
  
  
  /**
   * Returns early on a null holder or element, a non-Storage function, or a null
   * _currentReservoir. _storage is assigned before that last check.
   */
  public void fillPanel(ReservoirElement res, ElementHolder hold)
  {
    super.fillPanel( res, hold );
    if (!_controlsCreated) createControls();
    if (hold == null) return;
    
    Element el = hold.getElement();
    if (el == null) return;
    
    // check that this is a storage function; return if its not
    if (!(el.getFunction() instanceof Storage)) return;
      
    _storage = (Storage) el.getFunction();
    if (_currentReservoir == null) {
      return;
    }

    // clear any editing going on and commit data
    reSeepTable.commitEdit(true);
    
    ParamDouble pDbl = new ParamDouble();
    _storage.getConstSeepage( pDbl );
    
    // seepage type 0 is constant seepage
    if ( _storage.getSeepageType() == 0 ) {
      constSeepRadio.setModifiable( false );
      constSeepRadio.doClick();
      constSeepRadio.setModifiable( true );
      
	    constSeepText.setValue( pDbl );
      // Both branches then reload the table from the stored seepage values below, so clearing it
      // here does not leave it empty.
      reSeepTable.clearCells();
    } else {
	    reFuncSeepRadio.setModifiable( false );
	    reFuncSeepRadio.doClick();
	    reFuncSeepRadio.setModifiable( true );
      // Keeps the stored constant out of view while function mode is active.
      pDbl.setValue(Double.NEGATIVE_INFINITY);
      constSeepText.setValue(pDbl);
    }

    ((PairedValuesTableModel)reSeepTable.getModel()).setPairedValues(_storage.getSeepageValues());   
    
    updatePlot();
    System.out.println("Filled Seepage Panel");
  }

  /**
   * Returns false when no Storage or reservoir has been loaded. The type written is 1 for the
   * function or 0 for the constant, matching fillPanel's test of type 0. The inactive mode's
   * stored data is left untouched.
   */
  public boolean savePanel()
  {
    if ( !areControlsCreated() )
    {
        return true;
    }

    if ( _storage == null || _currentReservoir == null) {
      return false;
    }

    if (reFuncSeepRadio.isSelected()) {
      _storage.setSeepageType(1);
      // Commits any cell still being edited so that its value is included in storeData.
      reSeepTable.commitEdit(true);
      PairedValues pv = new PairedValues();
      ((PairedValuesTableModel) reSeepTable.getModel()).storeData(pv);
      _storage.setSeepageValues(pv);
    } else {
      _storage.setSeepageType(0);
      _storage.setConstSeepage(constSeepText.getParamValue());
    }
		
		return true;
  }


  /**
   * Swaps the global plot defaults to HotPlotDefaults only while this panel is configured, then
   * restores the previous defaults. The plot has no title, toolbar, legend or scroll bars, with
   * seepage on x and elevation on y.
   */
  private void configurePlot( G2dPanel panel ) {
    PlotDefaults defaults = PlotDefaultsManager.getDefaults( );
    PlotDefaultsManager.setDefaults( new HotPlotDefaults( ) );
    
    G2dPanelProp panelProp = new G2dPanelProp( );
    panelProp.hasTitle = false;
    panelProp.hasToolbar = false;
    panelProp.hasLegend = false;
    
    G2dPlotProp plotProp = new G2dPlotProp( );
    plotProp.hasXScroll = false;
    plotProp.hasYScroll = false;
    plotProp.x1AxisProp.name = "Seepage(%S)";
    plotProp.y1AxisProp.name = "Elev(%S)";
    plotProp.y1AxisProp.isReversed = true;

    panelProp.addPlotProp( plotProp );
    panel.configurePanel( panelProp );
    PlotDefaultsManager.setDefaults( defaults );
  }

  /**
   * Column 1 (seepage) is bound as x data and column 0 (elevation) as y data, matching the axis
   * names in configurePlot and the units in createSeepData.
   */
  private void updatePlot() {
    Vector v = new Vector();
    _seepData.setData(reSeepTable, 1, 0);
    
    _seepData.name = "Seepage";
    _seepData.lineStyleName = "FLOW";
    v.addElement( _seepData );
    reSeepPlot.setPlotObjects( v );
    reSeepPlot.paintGfx();
    reSeepPlot.revalidate();
  }

  /**
   * The data starts unbound to any table (null table, columns -1) until updatePlot points it at
   * reSeepTable.
   */
  private SimpleJTableData createSeepData() {
    SimpleJTableData ret = new SimpleJTableData();
    ret.xunits = "Seepage(%S)";
    ret.yunits = "Elev(%S)";
    ret.setData(( JTable )null, -1, -1 );
    return ret;
  }

  /**
   * Static, package-level entry point for the listener classes, since updatePlot is private.
   */
  static void refreshPlot( JSeepageCardPanel panel ) {
    panel.updatePlot();
  }
}
