/*
 * Dialog for editing the seven day-of-week multipliers of a DayOfWeekMultiplier in a two-column
 * table. Callers pass the object with setData before showing the dialog. setVisible(true) centres
 * the dialog and loads the current values into the table. OK parses each row and writes it back,
 * and stays open if a value cannot be parsed. Cancel or closing the window leaves isCanceled true.
 */
package hec.rss.client;

import hec.rss.model.DayOfWeekMultiplier;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class DayOfWeekMultiplierJDialog extends RmaJDialog 
  implements ButtonCmdPanelListener {

    /**
     * Starts as true, so any exit that does not go through a successful OK reads as canceled.
     */
    boolean _canceled = true;
    DayOfWeekMultiplier _multiplier = null;
    /**
     * Table rows are indexed directly by the day constants SUNDAY through SATURDAY, so row i must
     * hold the day whose constant is i.
     */
    String[][] data = 
    { {"Sun", ""},
      {"Mon", ""},
      {"Tues", ""},
      {"Wed", ""},
      {"Thurs", ""},
      {"Fri", ""},
      {"Sat", ""}
    };
    String[] colLabels = {"Day", "Multiplier"};
    RmaJTable weekTable = new RmaJTable(this, data, colLabels);
    // 12 selects the OK and Cancel buttons
    ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);

    /**
     * Ensures that addNotify adjusts for window insets only once.
     */
    boolean fComponentsAdjusted = false;

    /** Creates the day of week multiplier dialog
     * @param parent the parent frame for this dialog
     * @param modal true for model, false for non-modal
     */
    public DayOfWeekMultiplierJDialog( Frame parent, boolean modal) {
        super( parent, modal );
        initComponents();
    }

    public DayOfWeekMultiplierJDialog(Dialog parent, boolean modal){
        super(parent, modal);
        initComponents();
    }

    public DayOfWeekMultiplierJDialog( Frame parent, String title, boolean modal) {
        this( (Frame)parent, modal );
        setTitle( title );
    }

    public DayOfWeekMultiplierJDialog(Dialog parent, String title, boolean modal){
        this(parent, modal);
        setTitle( title );
    }

    private void initComponents() {
        this.setSize(350, 200);
        getContentPane().setLayout( new GridBagLayout() );
        
        // Column 1 takes doubles shown to 2 decimals; column 0 holds the fixed day labels and is
        // disabled so they cannot be edited.
        weekTable.setDoubleCellEditor(1, true);
        weekTable.setPrecision(2);
        weekTable.setHorizontalAlignment(0, 0);
        weekTable.setColumnEnabled(false, 0);

        getContentPane().add(weekTable.getScrollPane(), new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

        getContentPane().add(cmdPanel,                  new RmaGridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        setPrintLocations(true);
        cmdPanel.addCmdPanelListener(this);
        addWindowListener( new DialogWindowListener2(this));
        registerEnterKey(true);
        registerEscapeKey(true);
    }

    public void addNotify() {
        // The size is read before the peer is created so it can be grown by the insets; for
        // example, 350x200 with insets of 30 top and 8 on the other sides becomes 366x238.
        Dimension d = getSize();

        super.addNotify();

        if (fComponentsAdjusted)
            return;

        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom
                + d.height);

        // Each component is shifted by the top-left inset so that it stays clear of the window
        // border.
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    public DayOfWeekMultiplierJDialog( String title) {
        this();
        setTitle( title );
    }

    public DayOfWeekMultiplierJDialog() {
        this((Frame)null, false);
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        DayOfWeekMultiplierJDialog dialog = new DayOfWeekMultiplierJDialog();
        dialog.setVisible(true);
    }

    public void setVisible( boolean v ) {

		if( v ) {
			Dimension dim = getSize();
			Dimension parentDim = getParent().getSize();
			// The centring uses only the sizes of the dialog and its parent, not the parent's
			// screen position.
			setLocation( (parentDim.width - dim.width)/2, (parentDim.height - dim.height)/2 );
			// Values are reloaded on every show, so edits that were not applied through OK are
			// discarded.
			populateTable();
		}
        super.setVisible( v );
    }

    void handleWindowClosing( WindowEvent evt ) {
        // Closing the window counts as a cancel.
        dispose();
        this._canceled = true;
    }

    public void buttonCmdActionPerformed(java.awt.event.ActionEvent evt) {
        // 8 is the OK command, 4 the Cancel command
        if (evt.getID() == 8)
           cmdOK_Action();
        else if(evt.getID() == 4)
           cmdCancel_Action();
    }
    /**
     * @return state of cancel which is true when cancel is clicked
     **/
    public boolean isCanceled(){
        return _canceled;
    }

    public void cmdOK_Action() {
        // When a value fails to parse, the dialog stays open and _canceled keeps its prior value.
        if(!applyTableValues())
            return;
        _canceled = false;
        setVisible(false);
        dispose();
    }

    public void cmdCancel_Action() {
        _canceled = true;
        setVisible(false);
        dispose();
    }

    public void setData(DayOfWeekMultiplier d){
        _multiplier = d;
    }

    private void populateTable(){
        // With no multiplier set, the table keeps its blank multiplier cells.
        if(_multiplier == null)
            return;
        for(int day=DayOfWeekMultiplier.SUNDAY; day<=DayOfWeekMultiplier.SATURDAY;day++){
            double value = _multiplier.getMultiplier(day);
            weekTable.setCell(RMAIO.toTable(value), day, 1);
        }
    }

    /**
     * Arrays with fewer than two labels are ignored.
     */
    public void setColumnLabels(String[] s){
        if((s != null) && (s.length > 1))
            weekTable.setColumnLabels(s);
    }

    public DayOfWeekMultiplier getData() {
        return _multiplier;
    }

    private boolean applyTableValues(){
        // With no multiplier set there is nothing to write, so OK simply closes the dialog.
        if(_multiplier == null)
            return true;
        // Commits any cell still being edited, so the value last typed is the one that is parsed.
        weekTable.commitEdit(true);
        for(int day=DayOfWeekMultiplier.SUNDAY; day<=DayOfWeekMultiplier.SATURDAY; day++){
            double value = RMAIO.parseDouble((Object)weekTable.getCell(day, 1));
            // parseDouble's NEGATIVE_INFINITY result marks a cell that could not be parsed. The
            // error message gives the row index, for example 0 for Sun.
            if(value == Double.NEGATIVE_INFINITY){
                RMAIO.postError(this,"Undefined Multiplier Value for row "+day);
                return false;
            }
            // Values are written one day at a time, so days before a bad row have already been
            // updated on the multiplier when validation stops.
            _multiplier.setMultiplier(day, value);
        }
        return true;
    }
}
