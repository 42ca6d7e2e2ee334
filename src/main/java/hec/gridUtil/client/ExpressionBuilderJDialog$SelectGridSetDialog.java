package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.GridDataManager;
import hec.heclib.dss.DSSPathname;
import hec.io.Identifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Lets the user pick one grid set to insert into the expression.
 */
class ExpressionBuilderJDialog$SelectGridSetDialog
    extends RmaJDialog {

  /**
   * The global JTable with all the maps in it.
   */
  private RmaJTable _mapList;

  private ButtonCmdPanel _cmdPanel;

  // For when we want to cancel
  private boolean _canceled;

  /**
   * Modal, so the owner's setVisible(true) call blocks until OK, Cancel, a double click or the
   * close box hides this dialog.
   */
  ExpressionBuilderJDialog$SelectGridSetDialog(ExpressionBuilderJDialog owner) {
    super(owner, true);
    this.owner = owner;
    buildControls();

  }

  protected void buildControls() {
    this.setTitle("Select Grid Set");
    getContentPane().setLayout(new GridBagLayout());

    // Build the GUI elements
    String[] tableHeadings = new String[] {
        "Grid\nSets",
        "Time\nInterval",
        "Grid\nType",
        " \nExtents"
    };
    // Make the container
    _mapList = new ExpressionBuilderJDialog$SelectGridSetDialog$1(this, this, tableHeadings);

    _mapList.setMlHeaderRenderer();
    // Set the selection model
    _mapList.setCellSelectionEnabled(false);
    _mapList.setRowSelectionAllowed(true);
    _mapList.setEnabled(false);

    // Set the layout of the table
    GridBagConstraints cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 0;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.weightx = 1.0;
    cons.weighty = 1.0;
    cons.anchor = GridBagConstraints.NORTHWEST;
    cons.fill = GridBagConstraints.BOTH;
    cons.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(_mapList.getScrollPane(), cons);
    // Add command panel below the table
    _cmdPanel = new ButtonCmdPanel(12);
    cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 1;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.weightx = 1.0;
    cons.anchor = GridBagConstraints.SOUTH;
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.insets = RmaInsets.insets(5, 5, 0, 5);
    getContentPane().add(_cmdPanel, cons);

    // Add the listeners
    // --------------------------------------------------
    _cmdPanel.addCmdPanelListener(new CmdPanelHandler());

    // Selection Model we can only handle single row selection
    _mapList.getSelectionModel().addListSelectionListener(new SelectionHandler());

    // Set a double click handler
    _mapList.addMouseListener(new DoubleClickHandler());

    // Closing the window with the X button acts as a cancel
    this.addWindowListener(new CloseHandler());
    // The close box is handled by CloseHandler instead, so closing the window always records a
    // cancel.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    // Prepare the frame and the location
    // --------------------------------------------------
    pack();
    setLocation();
  }

  boolean isCanceled() {
    return _canceled;
  }

  /**
   * Returns null when no row is selected. Column 0 holds the manager itself, as placed there by
   * setMaps.
   */
  GridDataManager getSelectedGridSet() {
    int row = _mapList.getSelectedRow();
    if (row < 0) {
      return null;
    }
    // get the selected manager
    GridDataManager g = (GridDataManager) _mapList.getValueAt(row, 0);
    return g;
  }

  /**
   * Opens the grid sets for the given identifiers, unless the same number is already open, and fills the
   * table with those compatible with the grids in the expression.
   *
   * @param  identifiers
   */
  public void setMaps(Vector identifiers) {
    // Clean out the JTable's model of all rows
    _mapList.deleteCells();

    // With null identifiers the table stays empty and the cached managers are left as they are.
    if (identifiers == null) {
      return;
    }

    // Reload the managers when the number of identifiers has changed
    if (identifiers.size() != ExpressionBuilderJDialog.gridSets(owner).size()) {
      // This unloads the old maps
      ExpressionBuilderJDialog.unloadManagers(owner, ExpressionBuilderJDialog.gridSets(owner));
      // Now, load in all the maps
      for (int i = 0; i < identifiers.size(); i++) {
        // The cache is matched by count alone, so a different set of identifiers of the same size
        // keeps the managers already loaded.
        Identifier identifier = (Identifier) identifiers.get(i);
        // ok, now do a load, this might be slow.
        ClientApp.app();
        // Each manager is opened and its catalog loaded on the event thread, under the owner's
        // wait cursor.
        GridDataManager g = (GridDataManager) ClientApp.Workspace().openManager("gridUtil", identifier);
        g.loadCatalog();
        // keep it in the owner's list
        ExpressionBuilderJDialog.gridSets(owner).add(g);
      }
    }

    // we need to filter out compatible maps and add them back
    Vector gridInfo = new Vector(ExpressionBuilderJDialog.gridSets(owner).size());
    GridDataManager manager;
    for (int i = 0; i < ExpressionBuilderJDialog.gridSets(owner).size(); i++) {
      manager = (GridDataManager) ExpressionBuilderJDialog.gridSets(owner).get(i);
      // Row layout: the manager, its time step, its grid type and its extent text.
      // filterCompatibleGrids reads these by index.
      Vector info = new Vector(4);
      // Insert the manager itself
      info.add(manager);
      // insert times step
      info.add(manager.getTimeStep());
      // insert grid type
      Vector vv = DSSPathname.parseDssPath(manager.getPathName());
      if (vv != null && vv.size() > 0) {
        info.add(vv.get(0));
      }
      // insert geometry
      info.add("" + manager.getExtent());
      // Add this set of info to metaData
      gridInfo.add(info);
    }

    // Drops rows that don't match the first grid already in the expression.
    gridInfo = ExpressionBuilderJDialog.filterCompatibleGrids(owner, gridInfo);
    Vector v;
    for (int i = 0; i < gridInfo.size(); i++) {
      v = (Vector) gridInfo.get(i);
      _mapList.appendRow(v);
    }
  }

  final ExpressionBuilderJDialog owner;

  /**
   * OK closes the dialog even with no row selected. The owner then gets null from
   * getSelectedGridSet and inserts nothing.
   */
  private class CmdPanelHandler implements CmdPanelListener {
    public void buttonPressed(CmdPanelEvent evt) {
      // ok, cancel
      switch (evt.getID()) {
        case CmdPanelEvent.OK:
          setVisible(false);
          _canceled = false;
          break;
        case CmdPanelEvent.CANCEL:
          setVisible(false);
          _canceled = true;
          break;
      }
    }
  }

  private class SelectionHandler implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      // The selected row is read once the dialog is closed
    }
  }

  /**
   * Double-clicking a selected row acts as OK.
   */
  private class DoubleClickHandler extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2 && _mapList.getSelectedRow() > -1) {
        setVisible(false);
        _canceled = false;
      }
    }
  }

  private class CloseHandler extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
      setVisible(false);
      _canceled = true;
    }
  }
}
