/*
 * Shows every node of a reservoir network in a sortable, read-only table and offers menu actions
 * to export, print, clean the network and delete a selected node. The frame is built once and then
 * filled by fillForm, which keeps the network so later menu actions can act on it. Each menu item
 * calls a method of this class by name. Deleting a node or cleaning the network changes the
 * network and then rebuilds the whole table from it, so the table always reflects the network's
 * current node list.
 */
package hec.rss.client;

import hec.model.StreamElement;
import hec.rss.model.Element;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;
import rma.swing.event.ReflectMultiListener;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class NodeReportDlg extends RmaJFrame {
  	
    static Color _elemRowColor = new Color(170,170,170);
    static Color _childRowColor = new Color(220,220,220);
    
    RmaJTable _table;
    private Vector _listenerList = new Vector();
    private ReflectMultiListener _listener = new ReflectMultiListener();
    RssSystem _network;
    
    private RmaTableModel _model;
    private RmaJTableSorter _sorter;

    public NodeReportDlg(){
      super();
      buildLayout();
    }
    

    /**
     * The table sits in the top grid cell with both weights at 1, so it takes all extra space on
     * resize; the note label below has no vertical weight and keeps its height.
     */
    void buildLayout(){
      getContentPane().setLayout( new GridBagLayout());
      setSize(640,450);
      setLocation();
      buildMenuBar();
     
      String title[] = {"Node ID", "Name", "KeyStr", "Upstrm\nElem",
      "Dnstrm\nElem", "Stream", "Stream\nStation", "Stream\nCoord."};
  				
      // The table displays the sorter, which wraps _model: rows are appended to _model and the
      // sorter is then re-indexed, so clicking a header sorts the view without reordering the
      // model.
      _table = new RmaJTable(this,title);    	
      _model = (RmaTableModel)_table.getModel();
      _sorter = new RmaJTableSorter(_model);
      _sorter.addMouseListenerToHeaderInTable(_table);
      _table.setModel(_sorter);
      _table.setMlHeaderRenderer();

      // Cells are not editable, but single-row selection stays on because deleteNode needs a
      // selected row.
      _table.setEnabled(false);
      _table.setCellSelectionEnabled(false);
      _table.setColumnSelectionAllowed(false);
      _table.setRowSelectionAllowed(true);
      _table.setAddRemoveEnabled(false);
      _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);       
         
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridx = 0;
      gridBagConstraints9.gridy = 0;
      gridBagConstraints9.weightx = 1.0D;
      gridBagConstraints9.weighty = 1.0D;
      gridBagConstraints9.fill = GridBagConstraints.BOTH;
      gridBagConstraints9.insets = new Insets(5, 5, 5, 5);    
      getContentPane().add(_table.getScrollPane(), gridBagConstraints9);

      JLabel label = new JLabel();
      String htmlstr = new String("<html>Table Notes:");
      label.setText(htmlstr+
                    "<br>In KeyStr fields, ~E# references the name of element with id #"+
                   "<html>");
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.gridy = 1;
      gridBagConstraints11.weightx = 1.0D;
      gridBagConstraints11.weighty = 0.0D;
      gridBagConstraints11.insets = RmaInsets.insets(5, 5, 5, 5);
      gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
      getContentPane().add(label, gridBagConstraints11);
      
    }
    
    /**
     * Accelerators are Ctrl+E export, Ctrl+P print, Ctrl+Shift+O preview and Ctrl+W close; the
     * Edit items have only mnemonics.
     */
    private void buildMenuBar(){
      JMenuBar menuBar = new JMenuBar();

      /*Build the first menu.*/
      JMenu fileMenu = new JMenu("File");
      fileMenu.setMnemonic(KeyEvent.VK_F);
      menuBar.add(fileMenu);
      
      /*a group of JMenuItems*/
      JMenuItem menuItem = new JMenuItem("Export", KeyEvent.VK_E);
      menuItem.setAccelerator(KeyStroke.getKeyStroke(
          KeyEvent.VK_E, ActionEvent.CTRL_MASK));
      // The string given to _listener.add matches a method name below, so renaming one of those
      // methods breaks its menu item unless the string changes too.
      menuItem.addActionListener(_listener.add(this,menuItem,"exportTable"));
      fileMenu.add(menuItem);

      fileMenu.addSeparator();
      menuItem = new JMenuItem("Print", KeyEvent.VK_P);
      menuItem.setAccelerator(KeyStroke.getKeyStroke(
          KeyEvent.VK_P, ActionEvent.CTRL_MASK));
      menuItem.addActionListener(_listener.add(this,menuItem,"printTable"));
      fileMenu.add(menuItem);

      menuItem = new JMenuItem("Print Preview", 'v');
      menuItem.setAccelerator(KeyStroke.getKeyStroke(
          KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
      menuItem.addActionListener(_listener.add(this,menuItem,"printPreview"));
      fileMenu.add(menuItem);
      
      fileMenu.addSeparator();
      menuItem = new JMenuItem("Close", KeyEvent.VK_C);
      menuItem.setAccelerator(KeyStroke.getKeyStroke(
          KeyEvent.VK_W, ActionEvent.CTRL_MASK));
      menuItem.addActionListener(_listener.add(this,menuItem,"closeDialog"));
      fileMenu.add(menuItem);  
      
      /*Build the second menu.*/
      JMenu editMenu = new JMenu("Edit");
      editMenu.setMnemonic(KeyEvent.VK_E);
      menuBar.add(editMenu);
      
      /*a group of JMenuItems*/
      menuItem = new JMenuItem("Clean Network", KeyEvent.VK_C);
      menuItem.addActionListener(_listener.add(this,menuItem,"cleanNetwork"));
      editMenu.add(menuItem);      
      menuItem = new JMenuItem("Delete Node", KeyEvent.VK_D);
      menuItem.addActionListener(_listener.add(this,menuItem,"deleteNode"));
      editMenu.add(menuItem);      

      setJMenuBar(menuBar);
    }             
    
    /**
     * The network is stored before the null check, so a null call leaves the dialog with no
     * network and deleteNode then does nothing. Colours and cells are cleared first so repeated
     * calls rebuild the table instead of appending duplicate rows.
     */
    public void fillForm(RssSystem network){
      _network = network;
      if(network == null)return;
      
      setTitle("ResSim Node Report - "+network.getName());

		_table.clearColors();
		_table.deleteCells();
        Vector nv = network.getNodeVector();
        // Returning here skips the sorter re-index, which is safe only because the table was just
        // emptied.
        if(nv == null)return;
        int size = nv.size();
        int rows = 0;

        for(int n = 0; n < size; n++){
            RssNode node = (RssNode)nv.elementAt(n);
            if(node == null)continue;
            rows = addNodeRow(network,node,rows);
        }	
		// Needed after rows are added so the sorter's index covers the new row count; without it
		// the view and model disagree.
		_sorter.reallocateIndexes();
    }

    /**
     * Appends one row of eight cells in the same order as the column titles; the row argument is
     * only counted up and returned, for example 3 becomes 4, while the model places the row at the
     * end.
     */
    int addNodeRow(RssSystem network, RssNode node, int row){
		row++;
		Vector cells = new Vector();
		cells.add(new Integer(node.getIndex()));
		// Column 1 holds the node object itself rather than a string, because deleteNode reads it
		// back and casts it to RssNode.
		cells.add(node);
		cells.add(node.getName());
        Element ele = node.getUpstreamElement();
        if(ele != null){
            // The element's display name is passed through the network's key-string lookup, which
            // is what the table note about ~E# references describes.
            cells.add(network.getNameForKeyString(ele.getDisplayName()));
        }else{
            cells.add("");
        }
        ele = node.getDownstreamElement();
        if(ele != null){
            cells.add(network.getNameForKeyString(ele.getDisplayName()));
        }else{
            cells.add("");
        }
        StreamElement se = node.getStream();
        if(se != null){
            cells.add(se.getName());
        }else{
            cells.add("<not on stream>");
        }
        double streamStation = node.getStreamStation();
        // Values the RMA constants treat as invalid show as empty cells; valid stations use
        // precision 2 and coordinates precision 4.
        if(RMAConst.isValidValue(streamStation)){
            cells.add(RMAIO.setPrecision2(streamStation,2));
        }else{
            cells.add("");
        }   
        double streamCoord = node.getStreamCoord();
        if(RMAConst.isValidValue(streamCoord)){
            cells.add(RMAIO.setPrecision2(streamCoord,4));
        }else{
            cells.add("");
        }
        
		_model.addRow(cells);
        return row;	
    }

	/**
	 * Rebuilds the table after the network's vectors are cleaned, so any node they drop disappears
	 * from the view.
	 */
	void cleanNetwork(){
    	_network.cleanVectors();
		fillForm(_network);		
    }
	
    void deleteNode(){
      if(_network == null)return;
      // A value below zero means nothing is selected; the user is told and nothing changes.
      int row = _table.getSelectedRow();
      if(row < 0){
        JOptionPane.showMessageDialog(this,
          "To delete a node you must first select a row in the table.","",
          JOptionPane.INFORMATION_MESSAGE);
        return;
      }

      // The node comes from column 1 of the selected row, so the cell order in addNodeRow must
      // keep the RssNode object there.
      RssNode node = (RssNode)_table.getCell(row, 1);
      String keyStr = node.getDisplayName();
      String nodename = _network.getNameForKeyString(keyStr);
      String message = 
        "Warning: deleting a node can break the network connectivity.\n"+
        "Are you sure you want to delete node \""+nodename+"\"?";

      int response = JOptionPane.showConfirmDialog(this,
          message, "Confirm Delete Node",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);

        // Any answer other than Yes, including closing the dialog, cancels the delete.
        if(response != JOptionPane.YES_OPTION)return;    
        
    	_network.deleteNode(node); 	
        
        // Cleans the network and refills the table, so the deleted node's row is gone afterwards.
        cleanNetwork();
    }
    
    void exportTable(){
		_table.exportData();
    }

    void printTable(){
		_table.printData();
    }

    void printPreview(){
		_table.printPreview();
    }

    /**
     * Hides the frame without disposing it, so it can be shown and filled again later.
     */
    void closeDialog(){
	  setVisible(false);
    }
}
