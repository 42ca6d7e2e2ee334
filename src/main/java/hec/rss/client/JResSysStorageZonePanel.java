/*
 * Swing panel for editing one system storage zone out of a vector of zones shared with a parent
 * operations panel. The top holds the zone's name and description. Below is a two-table editor
 * with one column per reservoir: the upper row picks the reservoir's storage zone from its
 * operation set, and the lower rows hold storage percentages. setData supplies the zones,
 * operation set and system operation; selectZone or fillPanel then copies the current zone into
 * the widgets, and savePanel writes the widgets back as zone bounds and storage values. Table
 * edits, fills and saves rebuild seasonal plot data from the zones' upper bounds.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.gfx2d.ComplexSeasonalData;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.G2dPlotProp;
import hec.gfx2d.HotPlotDefaults;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.SimpleSeasonalData;
import hec.model.SeasonalRecord;
import hec.rss.model.OpSetRef;
import hec.rss.model.ResSystemOpSet;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirSysOp;
import hec.rss.model.StorageZone;
import hec.rss.model.SystemReservoirStorage;
import hec.rss.model.SystemStorageZone;
import hec.rss.model.ZoneBounds;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import rma.lang.Modifiable;
import rma.swing.DefaultJPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDssPathPartField;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.print.PageText;
import rma.swing.table.TwoTablesOneFixedPanel;
import rma.util.RMAIO;

/**
 * This panel lists the reservoirs at the top of the screen. The
 * reservoirs are drop down boxes since each reservoir can have 1 to many
 * operation sets defined for them. At
 * the bottom of the panel the user can edit the storage percent vs time matrix.
 */
public class JResSysStorageZonePanel extends DefaultJPanel implements javax.swing.event.CellEditorListener,
    java.awt.event.ActionListener, java.awt.event.ItemListener, Modifiable,
    java.awt.event.FocusListener
{
  // zone data contains a list of all zones and their table data
  java.util.Vector _zoneData = null;
  // _opSet
  ResSystemOpSet _opSet = null;
  // _resSysOp
  ReservoirSysOp _resSysOp = null;
  // this is the current selected zone
  SystemStorageZone _currentZone = null;
  /**
   * Holds the zone name the parent tree last saw; focusLost passes it to the parent tree as
   * the old name.
   */
  String _oldStorageName = "";
  // parent reference
  DefaultJPanel _parent = null;
  /**
   * Read by setModified; while true, modification flags are dropped instead of passed to the
   * superclass.
   */
  boolean _ignoringModifiedEvents = false;
  /**
   * Cached on the first fill so the minimum-size adjustment of the table panel is applied only
   * once.
   */
  java.awt.Dimension tableMinSize = null;

  JLabel jStorageLabel = new JLabel("System Storage Zone");
  JLabel jDescriptionLabel = new JLabel("Description");
  JPanel jNameDescPanel = new JPanel();
  JPanel jTablePanel = new JPanel();
  JPanel jBottomPanel = new JPanel();
  RmaJTextField jStorageZoneTxt = new RmaJDssPathPartField();
  RmaJDescriptionField jDescriptionTxt = new RmaJDescriptionField();

  /**
   * The upper table is a single row of per-reservoir zone choices; the lower table holds "%
   * Storage" values. In both, column i maps to the i-th reservoir ID that resolves to a
   * ReservoirElement.
   */
  TwoTablesOneFixedPanel jSysStorageZoneTabelPanel = new TwoTablesOneFixedPanel();

  /**
   * Lays out the name and description block on grid row 0, stretched only horizontally, and the
   * bordered table editor on row 1, which takes all remaining space.
   */
  public JResSysStorageZonePanel()
  {
    super();
    this.setLayout(new GridBagLayout());
    jNameDescPanel.setLayout(new GridBagLayout());
    jTablePanel.setLayout(new GridBagLayout());
    Insets insets1 = new java.awt.Insets(5, 10, 0, 0);
    jNameDescPanel.add(jStorageLabel,
                       new RmaGridBagConstraints(0, 0, 1, 1, 0, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 insets1, 0, 0));
    jNameDescPanel.add(jDescriptionLabel,
                       new RmaGridBagConstraints(0, 1,
                                                 1, 1, 0, 1.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 insets1, 0, 0));
    jNameDescPanel.add(jStorageZoneTxt,
                       new RmaGridBagConstraints(1, 0,
                                                 1, 1, 1.0, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.BOTH,
                                                 new java.awt.Insets(5, 5, 0,
        5), 0, 0));
    // Empty filler panel in column 2 shares horizontal weight 1.0 with the name field, so the name
    // field gets about half the width while the description spans both columns.
    jNameDescPanel.add(new JPanel(), new RmaGridBagConstraints(2, 0, 1, 1, 1.0,
        0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new java.awt.Insets(5, 0, 0, 5), 0, 0));
    // INSETS5555 is an instance field declared at the end of the class; instance initializers run
    // after super() and before this body, so it is already set here.
    jNameDescPanel.add(jDescriptionTxt,
                       new RmaGridBagConstraints(1, 1,
                                                 2, 1, 1.0, 1.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.BOTH,
                                                 INSETS5555, 0, -3));
    jStorageZoneTxt.getHeight();
    jStorageZoneTxt.getFont().getSize();
    this.add(jNameDescPanel,
             new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.HORIZONTAL, INSETS0000, 0,
                                       0));
    jDescriptionLabel.setLabelFor(jDescriptionTxt);
    jDescriptionTxt.setMargin(new Insets(0, 0, 0, 0));
    jDescriptionTxt.setLineWrap(true);
    jDescriptionTxt.setWrapStyleWord(true);
    java.awt.Dimension dim = new java.awt.Dimension(50, 25);
    jDescriptionTxt.setMinimumSize(dim);
    jDescriptionTxt.getFont().getSize();
    jDescriptionTxt.setSize(10, 22);

    TitledBorder zoneBorder = new TitledBorder(
        "Contributing Zones per Reservoir and their Relative Balance");
    jTablePanel.setBorder(zoneBorder);
    jTablePanel.add(jSysStorageZoneTabelPanel,
                    new RmaGridBagConstraints(0, 0,
                                              1, 1, 1.0, 1.0,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.BOTH,
                                              INSETS0000, 0, 0));
    // Only the upper table reports edit events, so choosing a zone triggers a replot but typing
    // storage values does not.
    jSysStorageZoneTabelPanel.getUpperTable().addCellEditorListener(this);

    Insets insets2 = new Insets(5, 0, 0, 0);
    this.add(jTablePanel,
             new RmaGridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH, insets2,
                                       0, 0));

    // listeners
    jStorageZoneTxt.addFocusListener(this);

    // mnemonics
    jStorageLabel.setDisplayedMnemonic('S');
    jStorageLabel.setLabelFor(jStorageZoneTxt);
    jDescriptionLabel.setDisplayedMnemonic('D');
    jDescriptionLabel.setLabelFor(jDescriptionTxt);
  }

  /**
   * Resets the current zone, so the next fillPanel shows the first zone in szv. Nothing is
   * displayed until fillPanel or selectZone is called.
   */
  public void setData(java.util.Vector szv, ResSystemOpSet opset,
                      ReservoirSysOp resSysOp)
  {
    _zoneData = szv;
    _opSet = opset;
    _resSysOp = resSysOp;
    _currentZone = null;
  }

  public void setParent(DefaultJPanel parent)
  {
    // The cast throws ClassCastException unless parent is a JResSysSysOpsPanel; focusLost depends
    // on that type.
    _parent = (JResSysSysOpsPanel) parent;
  }

  public void editingCanceled(javax.swing.event.ChangeEvent e)
  {
  }

  public void editingStopped(javax.swing.event.ChangeEvent e)
  {
    // Called after a zone choice in the upper table is committed, so the plot reflects the new
    // selection before any save.
    replot();
  }

  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    java.lang.Object tComp = e.getSource();
  }

  //----------------------data access methods -----------------------------------------------------------------------------------
  public void addData(SystemStorageZone zone)
  {
    // Creates the vector lazily, so addData works before setData or after setData(null, ...).
    if (_zoneData == null) {
      _zoneData = new java.util.Vector();
    }
    _zoneData.addElement(zone);
  }

  // selects the zone with the given name
  public boolean selectZone(String zoneName)
  {
    if (zoneName != null) {
      if (isModified()) {
        if (!savePanel()) {
          return false;
        }
      }
      int i = 0, num = _zoneData.size();
      for (i = 0; i < num; i++) {
        SystemStorageZone zone = (SystemStorageZone) _zoneData.
            elementAt(i);
        if (zoneName.equalsIgnoreCase(zone.getName())) {
          _currentZone = zone;
          fillPanel();
          return true;
        }
      }
      return true;
    }
    return false;
  }

  public void setIgnoringModifiedEvents(boolean tf)
  {
    _ignoringModifiedEvents = tf;
  }

  public boolean isIgnoringModifiedEvents()
  {
    return _ignoringModifiedEvents;
  }

  /**
   * Returns without touching the widgets unless zones, an operation set and a system operation are
   * all present. The zone cells are first set to each reservoir's first zone and then replaced by
   * the current zone's stored bounds.
   */
  public void fillPanel()
  {
    if ( (_zoneData == null) || (_zoneData.size() == 0) || (_opSet == null) ||
        (_resSysOp == null)) {
      return;
    }
    // Suppresses modification events while widgets are filled programmatically; re-enabled at the
    // end of the method.
    setIgnoreModifiedEvents(true);
    // get the first zone if no current zone
    if (_currentZone == null) {
      _currentZone = (SystemStorageZone) _zoneData.elementAt(0);
    }
    // clear panel to prep for new data
    clearPanel();

    jStorageZoneTxt.setText(_currentZone.getName());
    // Keeps the name shown in the tree, so focusLost can report the rename against it.
    _oldStorageName = _currentZone.getName();
    jDescriptionTxt.setText(_currentZone.getDescription());

    RmaJTable sTable = jSysStorageZoneTabelPanel.getLowerTable();
    RmaJTable bbTable = jSysStorageZoneTabelPanel.getUpperTable();

    sTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // 1) get the reservoir ids
    int resIDList[] = _resSysOp.getReservoirIDs();
    // count the ids that belong to a reservoir
    int num = 0;
    {
      // Marks IDs with no ReservoirElement as -1, then copies the rest into a compact array. For
      // example, IDs {3, 7, 9} with 7 unresolved become {3, 9}, giving two columns.
      for (int i = 0; i < resIDList.length; i++) {
        ReservoirElement res = _resSysOp.getReservoirById(resIDList[i]);
        if (res != null) {
          num++;
        }
        else {
          // set non-resevoirElements to -1
          resIDList[i] = -1;
        }
      }
    }
    int[] legalResIDList = new int[num];
    num = 0;
    if (legalResIDList.length == 0) {
      legalResIDList = new int[0];
    }
    else {
      for (int i = 0; i < resIDList.length; i++) {
        if (resIDList[i] != -1) {
          legalResIDList[num++] = resIDList[i];
        }
      }
    }
    resIDList = legalResIDList;

    String[] labelList = new String[resIDList.length];
    String[] bbLabelList = new String[resIDList.length];
    java.util.Arrays.fill(bbLabelList, "");
    bbTable.setNumColumns(bbLabelList.length);
    bbTable.setColumnLabels(bbLabelList);
    bbTable.setMlHeaderRenderer();
    bbTable.setNumRows(1);

    // Adds 15 pixels of height to the first child's minimum size because getMinimumSize can come
    // back as 0, which would leave no room for the combo box row.
    if (tableMinSize == null) {
      JComponent cp = (JComponent) jSysStorageZoneTabelPanel.
          getComponent(0);
      tableMinSize = cp.getMinimumSize();
      // double check min size because I have seen it return 0!
      // and want to make sure I have the combo box in there!
      tableMinSize.height += 15;
      cp.setMinimumSize(tableMinSize);
    }

    java.util.Arrays.fill(labelList, "% Storage");
    sTable.setNumColumns(labelList.length);
    sTable.setColumnLabels(labelList);
    sTable.setNumRows(10);
    // Fixed cell
    sTable.setRowBackground(0, java.awt.Color.lightGray);
    sTable.setRowEnabled(false, 0);

    for (int i = 0; i < resIDList.length; i++) {
      ReservoirElement res = _resSysOp.getReservoirById(resIDList[i]);
      sTable.setCell(RMAIO.toTable(100), 0, i);
      if (res == null) {
        bbLabelList[i] = "Unknown";
      }
      else { // res not null
        // get the owner name, and if none define the owner as unknown
        OpSetRef ref = _opSet.getOpSetReferences(res);
        String resOwnerName = "Unknown";
        if (ref != null) {
          resOwnerName = ref.getDisplayName();
        }
        // update the reservoir name, owner and zone names
        bbLabelList[i] = res.getName() + "\n(" + resOwnerName + ")";
        // get all the zones and add them to the reservoir zone combo box
        OpSetRef ref1 = _opSet.getOpSetReferences(res);

        // get the operation sets for this reservoir
        res.getReservoirOp().getOperationSets();
        if (ref1 != null) {
          java.util.Vector zoneVector = ref1.getOpSet().getZoneVector();
          // A reservoir whose operation set has no zones gets no combo editor and no default cell;
          // a stored bound for the current zone can still fill that cell below.
          if ( (zoneVector == null) || (zoneVector.size() == 0)) {
            continue;
          }
          // Each column gets its own combo editor over its own operation set's zones, with a
          // listener that is given this panel and the upper table.
          JComboBox box = bbTable.setComboBoxEditor(i, zoneVector);
          box.addItemListener(new ZoneComboListener(this, bbTable));
          if (zoneVector.size() > 0) {
            // get zone if defined
            bbTable.setCell(zoneVector.elementAt(0), 0, i);
          }
        }
      }
    }
    bbTable.setColumnLabels(bbLabelList);
    // fill the combo box with values if there is a match.....
    for (int i = 0; i < resIDList.length; i++) {
      // go through the multiplier and get the correct zone
      ZoneBounds ba = _currentZone.getStorageZoneBounds(resIDList[i]);
      SystemReservoirStorage ss = _currentZone.getSystemStorage(resIDList[i]);
      if (ba != null) {
        bbTable.setCell(ba.getUpperBound(), 0, i);
      }
      if (ss != null) {
        double[] values = ss.getStorageValues();
        // make sure the table is large enough to put these values in.....
        if (sTable.getNumRows() < values.length) {
          sTable.setNumRows(values.length + 5);
        }
        for (int j = 0; j < values.length; j++) {
          sTable.setCell(RMAIO.toTable(values[j]), j, i);
        }
      }
    }
    // -------------------------------Define the Page Header Text -------------------------------------------------------------------
    String header = new String("Workspace: ");
    ClientApp.app();
    header += ClientApp.Workspace().getTitleName();
    header += "\n Storage Zone: " + _currentZone.getName() + " \n ";
    PageText ts = new PageText(header, 0);
    // ------------------------------- End Define Page Header Text ----------------------------------------------------------------
    // force resize the zone editor panel to fill up assigned space
    int[] cWidths = new int[bbTable.getColumnCount()];
    java.util.Arrays.fill(cWidths, 150);
    bbTable.setColumnWidths(cWidths);
    replot();
    setIgnoreModifiedEvents(false);
  }

  /**
   * Only passes the flag on when modification events are not being ignored, so programmatic fills
   * do not mark the panel dirty.
   */
  public void setModified(boolean mod)
  {
    if (!isIgnoringModifiedEvents()) {
      super.setModified(mod);
    }
  }

  public void refresh()
  {
  }

  /**
   * Requires a current zone. An empty name posts an error and returns false with nothing saved.
   * The name and description are then written first, and each column is matched to its reservoir
   * with the same skip-unresolved rule fillPanel uses.
   */
  public boolean savePanel()
  {
    if (jStorageZoneTxt.getText().equals("")) {
      RMAIO.postError(this, "Cannot have a empty storage zone name!");
      return false;
    }
    _currentZone.setName(jStorageZoneTxt.getText());
    _oldStorageName = (jStorageZoneTxt.getText());
    _currentZone.setDescription(jDescriptionTxt.getText());

    RmaJTable sTable = jSysStorageZoneTabelPanel.getLowerTable();
    RmaJTable bbTable = jSysStorageZoneTabelPanel.getUpperTable();
    // Commits any cell still in an editor, so values being typed are read below.
    sTable.commitEdit(true);
    bbTable.commitEdit(true);
    int resIDList[] = _resSysOp.getReservoirIDs();
    // col advances only for reservoirs that resolve, so it follows the compacted column order
    // built by fillPanel.
    int col = -1;
    for (int i = 0; i < resIDList.length; i++) {
      // for the current reservoir get the zone bound if one is present.....
      ReservoirElement res = _resSysOp.getReservoirById(resIDList[i]);
      if (res == null) {
        continue;
      }
      col++;
      Object obj = bbTable.getCell(0, col);
      // Only columns whose cell holds a StorageZone are saved. The zone's existing bounds and
      // storage for other reservoirs are left as they were.
      if (obj instanceof StorageZone) {
        StorageZone zone = (StorageZone) obj;

        OpSetRef ref = _opSet.getOpSetReferences(res);
        // Takes the op-set ID from the reservoir's op-set reference, which has to exist here.
        ZoneBounds bounds = new ZoneBounds(res.getIndex(), ref.getOpSetID(),
                                           zone, null);

        _currentZone.addStorageZoneBounds(res, bounds);

        SystemReservoirStorage storage = new SystemReservoirStorage(res.
            getIndex());
        // Reads every row, including fixed row 0; cells that parse to NEGATIVE_INFINITY are
        // treated as undefined and dropped. Later values therefore shift up to close any blank
        // rows.
        for (int j = 0; j < sTable.getNumRows(); j++) {
          // skip it if not defined
          double val = RMAIO.parseDouble(sTable.getCell(j, col));
          if (val != Double.NEGATIVE_INFINITY) {
            storage.addStorageValue(val);
          }
        }
        _currentZone.addSystemReservoirStorage(res, storage);
      }
    }
    replot();
    // Clears the dirty flag after the zone is updated, so deselectPanel and selectZone do not save
    // again.
    setModified(false);
    return true;
  }

  /**
   * Empties both text fields and both tables; fillPanel calls it before loading a zone.
   */
  public void clearPanel()
  {
    jStorageZoneTxt.setText("");
    jDescriptionTxt.setText("");
    RmaJTable sTable = jSysStorageZoneTabelPanel.getLowerTable();
    RmaJTable bbTable = jSysStorageZoneTabelPanel.getUpperTable();
    String labels[] =
        new String[] { "" };
    sTable.clearAll();
    bbTable.clearAll();
  }

  public void replot()
  {
    //i want to plot the series for all the zones!!!!!
    buildSeasonalPlotData();
  }

  public void focusGained(java.awt.event.FocusEvent e)
  {
  }

  /**
   * A blank name is reverted with an error. Any other name renames the zone at once, before any
   * save, and the parent tree is told the new name alongside the name it last saw.
   */
  public void focusLost(java.awt.event.FocusEvent e)
  {
    java.lang.Object tComp = e.getSource();
    // Nothing to rename until a zone has been shown.
    if (_currentZone == null) {
      return;
    }
    if (tComp == jStorageZoneTxt) {
      if (jStorageZoneTxt.getText().equals("")) {
        jStorageZoneTxt.setText(_currentZone.getName());
        RMAIO.postError(this, "Cannot have a blank Rule Name!");
        return;
      }
      _currentZone.setName(jStorageZoneTxt.getText());
      ((JResSysSysOpsPanel) _parent).treeDataChanged(0,
          jStorageZoneTxt.getText(),
          _oldStorageName);
      // Updates the remembered name, so the next rename tells the tree the correct old name.
      _oldStorageName = jStorageZoneTxt.getText();
    }
  }

  /**
   * Saves pending edits when the panel loses selection; a failed save, such as one with an empty
   * name, is not reported to the caller.
   */
  public void deselectPanel()
  {
    if (isModified()) {
      savePanel();
    }
  }

  /**
   * Swaps the global plot defaults for HotPlotDefaults while the panel is configured, then
   * restores the previous defaults. The X axis spans one year in minutes (0 to 525600) with fixed
   * limits, and the Y axis is reversed.
   */
  private void configureHotPlot(G2dPanel panel)
  {
    PlotDefaults defs = PlotDefaultsManager.getDefaults();
    PlotDefaultsManager.setDefaults(new HotPlotDefaults());
    G2dPanelProp gpp = new G2dPanelProp();
    gpp.hasTitle = false;
    gpp.hasToolbar = false;
    gpp.hasLegend = false;
    G2dPlotProp pp1 = new G2dPlotProp();
    pp1.hasXScroll = false;
    pp1.hasYScroll = false;
    pp1.x1AxisProp.name = "Minutes";
    pp1.x1AxisProp.type = 2;
    pp1.y1AxisProp.type = 0;
    pp1.y1AxisProp.name = "Elevation";
    pp1.x1AxisProp.numTicLabelLayers = 1;
    pp1.hasX1Label = false;
    pp1.y1AxisProp.isReversed = true;
    pp1.x1AxisProp.isDefaultLimits = false;
    pp1.x1AxisProp.min = 0;
    pp1.x1AxisProp.max = 365 * 24 * 60; //minutes in a year

    gpp.addPlotProp(pp1);
    panel.configurePanel(gpp);

    PlotDefaultsManager.setDefaults(defs);
  }

  /**
   * Plot years are taken as the longest span of any zone's upper-bound seasonal times, in whole
   * years rounded up, with a minimum of 1. Each zone then gets one composite series built from its
   * upper bounds' seasonal records.
   */
  private void buildSeasonalPlotData()
  {
    java.util.Vector listOfSeasonalDatas = new java.util.Vector();
    java.util.Vector allSeasonalData = new java.util.Vector();
    if (_zoneData != null) {
      int maxPlotYears = 1;

      // 0. need to determine the largest max number of plot years
      for (int i = 0; i < _zoneData.size(); i++) {
        java.util.Vector bv = null;
        SystemStorageZone zone = (SystemStorageZone) _zoneData.elementAt(i);
        bv = zone.getAllStorageZoneBounds();
        for (int j = 0; j < bv.size(); j++) {
          ZoneBounds zb = (ZoneBounds) bv.elementAt(j);
          StorageZone upperBnd = zb.getUpperBound();

          if (upperBnd == null) {
            continue;
          }
          SeasonalRecord sRecord = upperBnd.getSeasonalRecord();
          if ( (sRecord != null)) {
            int[] times = sRecord.getTimeArray();
            if ( (times != null) && (times.length > 1)) {
              // For example, times running from 0 to 600000 minutes give 600000 / 525600 = 1 with
              // remainder 74400, so that record needs 2 plot years. Records with fewer than two
              // times are skipped.
              int time = times[times.length - 1] - times[0];
              int numYear = time / (365 * 24 * 60);
              if ( (time % (365 * 24 * 60)) > 0) {
                numYear++;
              }
              if (numYear > maxPlotYears) {
                maxPlotYears = numYear;
              }
            }
          }
        }
      }

      // 1. for each zone create a seasonal data object
      for (int i = 0; i < _zoneData.size(); i++) {
        ComplexSeasonalData complexData = new ComplexSeasonalData();
        java.util.Vector bv = null;
        complexData.setYAxisName("Elevation");
        SystemStorageZone zone = (SystemStorageZone) _zoneData.elementAt(i);
        // The current zone is plotted from the live upper-table cells, not its stored bounds, so
        // unsaved zone choices are reflected. The edits are committed first so a cell still being
        // edited is included.
        if (zone == _currentZone) {
          RmaJTable bbTable = jSysStorageZoneTabelPanel.getUpperTable();
          bbTable.commitEdit(true);
          for (int j = 0; j < bbTable.getColumnCount(); j++) {
            java.lang.Object obj = bbTable.getCell(0, j);
            if (obj instanceof StorageZone) {
              StorageZone sz = (StorageZone) obj;
              SimpleSeasonalData data = null;
              SeasonalRecord sRecord = sz.getSeasonalRecord();
              if (sRecord != null) {
                data = new SimpleSeasonalData();
                data.setData(sRecord);
                data.setPlotYears(maxPlotYears);
                data.setInterpolationType("linear");
                data.calcPlotArrays();
                complexData.addData(data);
              }
            }
          }
        }
        else {
          bv = null;
          bv = zone.getAllStorageZoneBounds();
          // Other zones are plotted from their saved bounds, skipping bounds that have no upper
          // zone or no seasonal record.
          for (int j = 0; j < bv.size(); j++) {
            ZoneBounds zb = (ZoneBounds) bv.elementAt(j);
            StorageZone upperBnd = zb.getUpperBound();
            if (upperBnd == null) {
              continue;
            }
            SeasonalRecord sRecord = upperBnd.getSeasonalRecord();
            if (sRecord != null) {
              SimpleSeasonalData data = null;
              data = new SimpleSeasonalData();
              data.setData(sRecord);
              data.setPlotYears(maxPlotYears);
              data.setInterpolationType("linear");
              data.calcPlotArrays();
              complexData.addData(data);
            }
          }
        }
        // Computed after all member series are added, so the composite covers every bound of the
        // zone.
        complexData.calcPlotArrays();
        listOfSeasonalDatas.addElement(complexData);
      }
    }
  }





  /**
   * Instance insets for layout; INSETS5555 and INSETS0000 are used by the constructor's grid
   * constraints.
   */
  Insets INSETS5505 = new Insets(5, 5, 0, 5);
  Insets INSETS5500 = new Insets(5, 5, 0, 0);
  Insets INSETS5550 = new Insets(5, 5, 5, 0);
  Insets INSETS5555 = new Insets(5, 5, 5, 5);
  Insets INSETS0000 = new Insets(0, 0, 0, 0);
}
