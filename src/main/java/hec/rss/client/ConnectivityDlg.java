/*
 * Frame that lists network connectivity in a read-only table. Each element gets one row, followed
 * by a row for each of its nodes and then, recursively, rows for its child elements. Row shading
 * separates top-level elements from child elements. Menu items call methods of this class by name
 * through a reflective listener. The Find menu opens a FindDialog that calls back into
 * selectFirstRecord and selectLastRecord, and both search cell text starting one cell beyond the
 * last match recorded in _searchLoc.
 */
package hec.rss.client;

import hec.rss.model.Element;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import rma.swing.FindDialog;
import rma.swing.FindListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;

public class ConnectivityDlg extends RmaJFrame implements FindListener{

  /**
   * Background for element rows that have no parent, described in the on-screen notes as dark
   * gray.
   */
  static Color _elemRowColor = new Color(170,170,170);
  /**
   * Background for child element rows, those with a parent, described as light gray.
   */
  static Color _childRowColor = new Color(220,220,220);

  RmaJTable _table;
  private Vector _listenerList = new Vector();
  private ReflectMultiListener _listener = new ReflectMultiListener();
  private FindDialog _findDialog;
  /**
   * Cell of the last match. It is null until the first search, and both search directions step
   * from it.
   */
  private SearchLocation _searchLoc;

  /** Creates the network connectivity frame */
  public ConnectivityDlg() {
    initComponents();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  void initComponents()
  {
    getContentPane().setLayout(new GridBagLayout());

    setSize(640,450);
    setLocation();
    createMenuBar();

    // Each label carries a \n break and is paired with setMlHeaderRenderer below, so the five
    // headers can span two lines.
    String columns[] = { "Element/\nNode", "ID", "Name", "Function/\nUpstrm Elem", "Parent/\nDnstrm Elem" };
    _table = new RmaJTable( this, columns) {
	// The tooltip is taken from column 2 of the hovered row. That column holds the Element object
	// on element rows but only a name string on node rows, so only element rows get the HTML key
	// string and description.
	public String getToolTipText( MouseEvent evt ) {
	    Point p = evt.getPoint();
	    int r = rowAtPoint( p );
	    int c = columnAtPoint( p );
	    Object obj = getValueAt( r, 2 );
	    if (obj instanceof Element) {
		Element elem = (Element)obj;
		StringBuffer msg = new StringBuffer(); 
		msg.append("<html>");
		msg.append("<b>KeyString:</b>");
		msg.append( elem.getKeyStringForObject(elem));
		msg.append("<br>"); 
		msg.append("<b>Description:</b>");
		msg.append( RMAIO.toHtmlString(elem.getDescription()) );
		msg.append("</html>");
		return msg.toString();
	    }
	    else {
		return super.getToolTipText(evt);
	    }
	};
    };
    _table.setMlHeaderRenderer();
    // Disabling the table keeps every cell display-only; the find code still highlights matches
    // through updateSelection.
    _table.setEnabled( false );
    _table.setCellSelectionEnabled(false);
    _table.setColumnSelectionAllowed(false);
    _table.setRowSelectionAllowed(true);
    _table.setAddRemoveEnabled(false);
    // Single selection matches the find code, which selects one matching cell at a time.
    _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    GridBagConstraints cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 0;
    cons.weightx = 1.0;
    cons.weighty = 1.0;
    cons.fill = GridBagConstraints.BOTH;
    cons.insets = new Insets(5,5,5,5);
    getContentPane().add(_table.getScrollPane(),cons);

    JLabel lbl = new JLabel();
    String str = new String( "<html>Table Notes:");
    str += "<br>Dark gray rows represent primary network elements";
    str += "<br>Light gray rows represent child elements";
    str += "<br>White rows represent nodes";
    str += "<br>In name fields, ~E# references the name of element with id #<html>";
    lbl.setText( str );
    cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 1;
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.insets = RmaInsets.insets(5,5,5,5);
    cons.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(lbl,cons);
  }

  private void createMenuBar() {
    JMenuBar menuBar = new JMenuBar();

    JMenu menu = new JMenu( "File");
    menu.setMnemonic('F');
    menuBar.add( menu );

    JMenuItem mi = new JMenuItem( "Export", KeyEvent.VK_E );
    mi.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK) );
    // Actions are bound by method-name string, so renaming exportTable or the other target methods
    // means updating these strings as well.
    mi.addActionListener( _listener.add( this, mi, "exportTable") );
    menu.add( mi );

    menu.addSeparator();
    mi = new JMenuItem( "Print", KeyEvent.VK_P );
    mi.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK) );
    mi.addActionListener( _listener.add( this, mi, "printTable") );
    menu.add( mi );

    // The mnemonic is 'v', but the accelerator is Ctrl+Shift+O.
    mi = new JMenuItem( "Print Preview", 'v' );
    mi.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O,
      InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    mi.addActionListener( _listener.add( this, mi, "printPreviewTable") );
    menu.add( mi );

    menu.addSeparator();
    mi = new JMenuItem( "Close", KeyEvent.VK_C );
    mi.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK) );
    mi.addActionListener( _listener.add( this, mi, "closeDialog") );
    menu.add( mi );

    menu = new JMenu( "Find");
    // The Find menu uses the same 'F' mnemonic as the File menu.
    menu.setMnemonic('F');
    menuBar.add( menu );

    mi = new JMenuItem( "Find", KeyEvent.VK_F );
    mi.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK) );
    mi.addActionListener( _listener.add( this, mi, "findAction") );
    menu.add( mi );

    mi = new JMenuItem( "Find Next", KeyEvent.VK_N );
    // F3 with no modifier repeats the search.
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
    mi.addActionListener( _listener.add( this, mi, "findNextAction") );
    menu.add( mi );

    setJMenuBar( menuBar );
  }

  /**
   * When the element vector is null, the table is cleared and the title is left unchanged.
   * Otherwise the title is set after the list overload runs, because that overload first resets it
   * to the generic title.
   */
  public void fillForm( RssSystem system ) {
    Vector vReaches = system.getElementVector();
    if (vReaches == null) {
      _table.clearColors();
      _table.deleteCells();
      return;
    }
    fillForm( vReaches );
    setTitle( "ResSim Network Connectivity - "+system.getName() );
  }

  /**
   * The row counter is threaded through addElementRows so that colours land on the rows just
   * appended; null entries add no rows.
   */
  public void fillForm( List elements ) {
    setTitle( "ResSim Network Connectivity" );
    _table.clearColors();
    _table.deleteCells();
    int row = 0;
    int c = elements.size();
    for (int i = 0; i < c; i++ ) {
      Element elem = (Element)elements.get(i);
      if (elem != null)
	row = addElementRows( elem, row );
    }

  }

  /**
   * Appends the element's row, then its node rows, then its child elements recursively, and
   * returns the next free row index. For example, starting at row 0 with two nodes and one child
   * that has no nodes or children, the element takes row 0, the nodes take rows 1–2 and the child
   * takes row 3, so it returns 4.
   */
  int addElementRows( Element elem, int row ) {
    Vector vt = new Vector();
    String name = elem.getClass().getName();
    // For a class name with no dot, lastIndexOf gives -1, the start index becomes 0 and the whole
    // name is kept.
    vt.addElement( name.substring(name.lastIndexOf(".")+1));
    vt.addElement( new Integer( elem.getIndex() ) );
    // The Element itself goes into the Name column, so the cell shows its toString and the tooltip
    // can cast it back to an Element.
    vt.addElement( elem );
    if (elem.getFunction() == null)
      vt.addElement( "" );
    else {
      name = elem.getFunction().getClass().getName();
      vt.addElement( name.substring(name.lastIndexOf(".")+1) );
    }
    if (elem.getParent() != null) 
      vt.add( elem.getParent() );
    else
      vt.add( "" );
    _table.appendRow( vt );
    // Only element rows are coloured; node rows keep the default background, which the notes call
    // white.
    if (elem.getParent() == null) 
      _table.setRowBackground( row, _elemRowColor );
    else
      _table.setRowBackground( row, _childRowColor );
    ++row;

    // The direction is looked up by position i in the node vector, so null slots are skipped
    // without shifting the index passed to getNodeDir.
    Vector nodes = elem.getNodeVector();
    int i, c = nodes.size();
    for (i = 0; i < c; ++i) {
      RssNode node = (RssNode)nodes.elementAt(i);
      if (node != null) {
	int dir = elem.getNodeDir(i);
	row = addNodeRow( node, dir, row );
      }
    }
    Vector children = elem.getElementVector();
    c = children.size();
    for (i = 0; i < c; ++i) {
      Element e = (Element)children.elementAt(i);
      if (e != null)
	row = addElementRows( e, row );
    }
    return row;
  }

  /**
   * Node row columns are kind, node index, name, upstream element index and downstream element
   * index, with "" where an element is absent. Returns row + 1.
   */
  int addNodeRow( RssNode node, int dir, int row ) {
    Vector vt = new Vector();
    // direction 1 marks an inflow node
    if (dir == 1)
      vt.add( "Inflow Node");
    else
      vt.add( "Outflow Node");
    vt.add( new Integer( node.getIndex() ) );
    vt.add( node.getName() );
    Element elem = node.getUpstreamElement();
    if (elem != null)
      vt.add( new Integer( elem.getIndex() ) );
    else
      vt.add("");
    elem = node.getDownstreamElement();
    if (elem != null)
      vt.add( new Integer( elem.getIndex() ) );
    else
      vt.add("");
    _table.appendRow( vt );
    ++row;
    return row;
  }

  void exportTable() {
    _table.exportData();
  }

  void printTable() {
    _table.printData();
  }

  void printPreviewTable() {
    _table.printPreview();
  }

  void closeDialog() {
    setVisible(false);
  }

/** Find action, opens find dialog window for user input
 */
public void findAction() {
      // The dialog is created once, on first use, and then reused, so its options persist between
      // searches; its whole-word box is relabelled "Entire Cell" to match cell matching.
      if (_findDialog == null) {
        _findDialog = new FindDialog(this, this);
        _findDialog.pack();
        _findDialog.setLocationRelativeTo(this);
        _findDialog.setWholeWordCheckBoxText("Entire Cell");
      }
      _findDialog.setVisible(true);
   }

/** Find next action, if no find dialog, then invoke it. When next is selected,
 * in the find dialog, it runs this method.
 */
public void findNextAction() {
  // With no dialog open yet, Find Next opens the dialog instead of searching.
  if (_findDialog == null) {
    findAction();
  }
  else {
    _findDialog.findNext();
  }
}

/** Select first record in the table that matches the user selected options.
 * Called when user click find in the find dialog
 */
public boolean selectFirstRecord(String matchText, boolean searchWrapAround,
  boolean wholeWord, boolean caseSensitive) {

    // The first search ever starts at (0,0). Later searches start one cell past the last match,
    // moving to column 0 of the next row after the last column: with 5 columns, a match at (3,4)
    // makes the next search start at (4,0).
    int currentColumn = 0;
    int currentRow = 0;

    if (_searchLoc == null) {
      // If this first search finds nothing, _searchLoc stays at (0,0), so the next search begins
      // at (0,1).
      _searchLoc = new SearchLocation(this, 0, 0);
    }
    else {
      //step the search position ahead
      currentColumn = _searchLoc.column;
      currentRow =_searchLoc.row;
      if (currentColumn == (_table.getColumnCount() - 1)) {
        currentRow++;
        currentColumn = 0;
      }
      else {
        currentColumn++;
      }
    }

    //Search forward first
    for (int r = currentRow; r < _table.getRowCount(); r++) {
      for (int i = currentColumn; i < _table.getColumnCount(); i++) {
        if (selectMatchingCell(r, i, matchText, wholeWord, caseSensitive)) {
          return true;
        }
      }
      // Only the starting row begins mid-row; every later row is scanned from column 0.
      currentColumn = 0;
    }

    // Wraparound is skipped when the last match was (0,0), which includes the very first search,
    // because the forward pass already covered the whole table.
    if (searchWrapAround) {
      //Find it = false and wrapAround is true then look at beginning of
      //table for the rest of the set
      if ((_searchLoc.row != 0) || (_searchLoc.column != 0)) {
        // Rows 0 through the last match's row are rescanned in full, which includes the last
        // matched cell itself, so a table with a single match finds that cell again.
        for (int r = 0; r <= _searchLoc.row; r++) {
          for (int i = 0; i < _table.getColumnCount(); i++) {
            if (selectMatchingCell(r, i, matchText, wholeWord, caseSensitive)) {
              return true;
            }
          }
        }
      }
    }

    //didn't find it
    return false;
 }
  
 /**
  * Searches backward with no wraparound: it stops with false once (0,0) has been checked.
  */
 public boolean selectLastRecord(String matchText, boolean wholeWord, boolean caseSensitive) {
    int currentColumn;
    int currentRow;
    
    if (_searchLoc == null) {
      // The first backward search starts at the last cell; in an empty table this is row -1, the
      // loop never runs and the result is false.
      _searchLoc = new SearchLocation(this, _table.getRowCount()-1, _table.getColumnCount()-1);
      currentColumn =_searchLoc.column;
      currentRow = _searchLoc.row;
    }
    else {
      //step the search position back
      currentColumn = _searchLoc.column;
      currentRow =_searchLoc.row;
      // Steps back one cell. From column 0 it moves to the last column of the previous row: with 5
      // columns, a match at (2,0) makes the next search start at (1,4).
      if (currentColumn == 0) {
        currentRow--;
        currentColumn = _table.getColumnCount()-1;
      }
      else {
        currentColumn--;
      }
      // Stepping back from (0,0) wraps to the last row while keeping the last column, so the
      // search restarts at the final cell.
      if (currentRow < 0) {
        currentRow =_table.getRowCount()-1;
      }
    }

    //Search backward
    for (int r = currentRow; r >= 0; r--) {
      for (int i = currentColumn; i >=0; i--) {
        if (selectMatchingCell(r, i, matchText, wholeWord, caseSensitive)) {
          return true;
        }
      }
      currentColumn = _table.getColumnCount()-1;
    }
    
    return false;
 }

  /** Helper method to see if the text string matches the text value in the cell
   */
  private boolean selectMatchingCell(int row, int column, String matchText,
    boolean wholeWord, boolean caseSensitive) {

    // Null cells never match; every other cell is compared by its toString, so element cells match
    // on the Element's string form.
    Object cellObj = _table.getValueAt(row, column);
    if (cellObj == null) {
      return false;
    }
    String cellObjText = cellObj.toString();

    if (matchesText(cellObjText, matchText, wholeWord, caseSensitive)) {
      selectCell(row, column);
      return true;
    }
    return false;
  }

  /** Helper method to select cell at the row, column, also sets _searchLoc
   */
  private void selectCell(int row, int column) {

    // Records the hit so that the next forward or backward search continues from this cell.
    _table.updateSelection( row, column, false, false);
    if (_searchLoc == null) {
      _searchLoc = new SearchLocation(this, row, column);
    }
    _searchLoc.row = row;
    _searchLoc.column = column;
  }

  /**
   * Helper method to return true if dlgText matches cellObjText using the criteria
   * as set in the find dialog.
   * wholeword - entire cell match
   * case
   * non whole word, not case, the compare text must be contained within
   * the cell text
   */
  private boolean matchesText(String cellObjText, String dlgText, boolean wholeWord,
          boolean caseSens)
  {
    // With whole word set the entire cell must equal the text. Otherwise containment is enough:
    // for the text "Res", a cell "Reservoir" matches only in that mode. An empty search text
    // matches every non-null cell in containment mode.
    boolean matches = false;
    if (wholeWord) { // check to see if the cell text matches dlgText
      if (caseSens) {
        matches = cellObjText.equals(dlgText);
      }
      else {
        matches = cellObjText.equalsIgnoreCase(dlgText);
      }
    }
    else { //check to see if the cell text contains dlgText
      if (caseSens) {
        matches = cellObjText.indexOf(dlgText) > -1;
      }
      else {
        // Case-insensitive containment upper-cases both strings before calling indexOf.
        matches = cellObjText.toUpperCase().indexOf(dlgText.toUpperCase()) > -1;
      }
    }
    return matches;
  }
}
