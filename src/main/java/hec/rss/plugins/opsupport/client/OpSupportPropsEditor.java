/*
 * Swing window for editing how each operations-support data type is drawn. fillForm loads the
 * factory's data types into a table with one row per plot property. Selecting a row loads that
 * row's properties into a line editor or a marker editor inside a card panel on the single tab.
 * Edits are written back into the previously selected data type when the selection moves or when
 * saving. saveDataTypes then has the factory write its file and asks the parent frame to redraw.
 * The nested renderer paints a small preview of each line, fill, label and symbol style in the
 * table.
 */
package hec.rss.plugins.opsupport.client;

import hec.gfx2d.G2dLineMarkerPropertiesPanel;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dLinePropertiesPanel;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.LineProperties;
import hec.gfx2d.PlotProperties;
import hec.gfx2d.Symbol;
import hec.rss.plugins.opsupport.model.OsiDataType;
import hec.rss.plugins.opsupport.model.OsiDataTypeFactory;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.lang.Modifiable;
import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;
import rma.util.FillPatternFactory;
import rma.util.RMASort;
import rma.util.RMAUtil;

/**
 * Frame holding the data-type table, the property editor tab, the command buttons and a two-field
 * status line.
 */
public class OpSupportPropsEditor extends RmaJFrame{
	
	/**
	 * Column indexes shared by the table model, the tool tip and the renderer; the model's
	 * getValueAt switches on them, so they must match the header order.
	 */
	protected static final int DATA_TYPE_COL = 0;
	protected static final int DRAW_COL = 1;
	protected static final int LINE_COL = 2;
	/**
	 * Card names used both when adding the two editor panels and when showing one of them.
	 */
	private static final String LINE = "line";
	private static final String MARKER = "marker";
	private OpSupportFrame _parent;
	private RmaJTable _dataTypeTable;
	private ModifiableTabbedPane _tabbedPane;
	private RmaJTextField _statusLineTxt;
	private RmaJTextField _modifiedLineTxt;
	private G2dLinePropertiesPanel _linePanel;
	/**
	 * Data type of the last selected row; pending editor changes are saved into it before another
	 * row is loaded.
	 */
	private OsiDataType _selectedDataType;
	private JButton _resetToDefaultBtn;
	private ButtonCmdPanel _cmdPanel;
	private G2dLineMarkerPropertiesPanel _markerPanel;
	private JPanel _cardPanel;
	/**
	 * Editor panel now shown in the card panel; its savePanel pushes edits back into the data or
	 * properties that fillPanel loaded.
	 */
	private DefaultJPanel _currentPanel;

	public OpSupportPropsEditor(OpSupportFrame parent)
	{
		super("Operations Support Properties");
		_parent=parent;
		// Controls must exist before addListeners attaches to them, and pack needs both done to
		// size the frame.
		buildControls();
		addListeners();
		pack();
		setLocationRelativeTo(parent);
		
	}
	
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		// Only column 0 is read from stored row data for the name column; column 1 is derived live
		// from the data type, and column 2 returns the stored PlotProperties.
		RmaTableModel rtm = new RmaTableModel(
				new String[] { "Name", "Draw", "Line/Fill" }, new Object[][] {},
				new boolean[] {}) {
			@Override
			public Object getValueAt(int row, int col) {
				// Get Data Type from column 0 of table
				OsiDataType dataType = (OsiDataType) super.getValueAt(row, DATA_TYPE_COL);
				// Rows whose column 0 holds no data type show an empty string in every column.
				if(dataType == null)
					return "";
				switch (col)
				{
					case DATA_TYPE_COL: {
						return dataType;
					}
					case DRAW_COL: {
						// Draw state comes from the data type, not the row vector, so all rows of
						// one type show the same check and change together.
						return dataType.isDrawn();
					}
					case LINE_COL: {
						return super.getValueAt(row, col);
					}
					default: {
						return "";
					}
				}
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				// Only the Draw checkbox can be edited; the other columns are changed through the
				// editor tab.
				return col == DRAW_COL;
			}

			@Override
			public void setValueAt(Object obj, int row, int col) {
				if(obj == null)
					return;
				switch (col)
				{
					case DATA_TYPE_COL: {
						//nothing for name
						break;
					}
					case DRAW_COL: {
						OsiDataType dataType = (OsiDataType) super.getValueAt(row, DATA_TYPE_COL);
						// The checkbox value is read back from its text, so "true" sets drawn and
						// any other text clears it, for every row sharing this data type.
						dataType.setDrawn(Boolean.parseBoolean(obj.toString()));
						break;
					}
					case LINE_COL: {
						//nothing for line
						break;
					}
				}
			}
		};
		// Table whose tool tip over the name column reports the data type's file location; this
		// anonymous subclass reads the _dataTypeTable field, which is set by the time any tool tip
		// is requested.
		_dataTypeTable = new RmaJTable(this, new String[] { "Name", "Draw",
				"Line/Fill" }){
					@Override
					public String getToolTipText(MouseEvent e)
					{
						 int col=_dataTypeTable.columnAtPoint(e.getPoint());
						 if(col == DATA_TYPE_COL)
						 {
							 int row=_dataTypeTable.rowAtPoint(e.getPoint());
							 OsiDataType dt = (OsiDataType) this.getValueAt(row, col);
							 if(dt == null)
								 return null;
							 // Locations 1, 2 and 3 each get their own label; any other value
							 // falls through to the default tool tip below.
							 switch(dt.getFileLocation())
							 {
								case 1:
								{
									return "<html>Name:" + dt.getName() +"<BR>"+ "Location:USER ALL" + "</html>";
								}
								case 2:
								{
									return "<html>Name:" + dt.getName() +"<BR>"+ "Location:CWMS WATERSHED" + "</html>";									
								}
								case 3:
								{
									return "<html>Name:" + dt.getName() +"<BR>"+ "Location:CWMS ALL" + "</html>";
								}
							 }
						 }
						 return super.getToolTipText(e);
					}
		};
		// The groupable header must be installed before the column group is added, and the model
		// set afterwards, so the header is cast back from the table.
		_dataTypeTable.setTableHeader(new GroupableTableHeader(
				_dataTypeTable.getColumnModel()));
		_dataTypeTable.setModel(rtm);
		_dataTypeTable.setColumnWidths(new int[] { 133, 91, 67 });

		_dataTypeTable.setCellSelectionEnabled(false);
		_dataTypeTable.setColumnSelectionAllowed(false);
		_dataTypeTable.setRowSelectionAllowed(true);
		_dataTypeTable.setEditable(false);
		_dataTypeTable.setRowHeight(24);
		// The Draw column gets a checkbox editor even though the table is set not editable; the
		// model's isCellEditable admits only that column.
		_dataTypeTable.setCheckBoxCellEditor(DRAW_COL);
		_dataTypeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableColumnModel cm = _dataTypeTable.getColumnModel();
		// Column 2 holds PlotProperties objects and is drawn by the preview renderer instead of as
		// text.
		TableColumn tc = cm.getColumn(2);
		if (tc != null) {
			tc.setCellRenderer(new LinePropertiesRenderer());
		}

		// One header group spans all three columns under a single "Line Styles" title.
		ColumnGroup cgLines = new ColumnGroup("Line Styles");
		cgLines.add(cm.getColumn(0));
		cgLines.add(cm.getColumn(1));
		cgLines.add(cm.getColumn(2));
		GroupableTableHeader header = (GroupableTableHeader) _dataTypeTable.getTableHeader();
		header.addColumnGroup(cgLines);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_dataTypeTable.getScrollPane(), gbc);
		_dataTypeTable.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		//TABBED PANE
		_tabbedPane = new ModifiableTabbedPane();
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		// Zero horizontal weight keeps the editor tab at its preferred width, so extra window
		// width goes to the table.
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_tabbedPane, gbc);

		//BOTTOM 
		JPanel lowerPanel = new JPanel(new GridBagLayout());
		// The constraints object from the tab pane is reused here; only the fields set below
		// differ.
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		
		getContentPane().add(lowerPanel, gbc);

		_resetToDefaultBtn = new JButton("Reset To Defaults");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		lowerPanel.add(_resetToDefaultBtn, gbc);

		//command button core-panel
		_cmdPanel = new ButtonCmdPanel(14);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		lowerPanel.add(_cmdPanel, gbc);
		
		//Status Panel
		JPanel statusPanel = new JPanel(new GridBagLayout());
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(0,0,0,0);
		getContentPane().add(statusPanel, gbc);
		_statusLineTxt = new RmaJTextField();
		_statusLineTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 5, 1);
		statusPanel.add(_statusLineTxt, gbc);
		// Blank text plus 10 columns reserve a fixed width for the modified indicator beside the
		// stretching status field.
		_modifiedLineTxt = new RmaJTextField("             ");
		_modifiedLineTxt.setColumns(10);
		_modifiedLineTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 1, 5, 5);
		statusPanel.add(_modifiedLineTxt, gbc);
		_linePanel = new G2dLinePropertiesPanel();
		_markerPanel = new G2dLineMarkerPropertiesPanel();
		_markerPanel.setMarkerValuePanelVisible(false);
		// Both editors share one tab through a CardLayout; the selection listener picks which card
		// shows for the selected row's property type.
		_cardPanel=new JPanel(new CardLayout());
		_cardPanel.add(LINE, _linePanel);
		_cardPanel.add(MARKER, _markerPanel);
		_tabbedPane.addTab("Line", _cardPanel);
		// The editors start disabled because no row is selected yet.
		setTabsEnabled(false);
		_tabbedPane.setEnabledAt(0, false);
	}
	
	/**
	 * Asks to save only when the frame reports changes: Yes saves and hides, No hides without
	 * saving, Cancel leaves the window open.
	 */
	protected void closeWindow() {
		if(isModified())
		{
			int opt = JOptionPane.showConfirmDialog(this, "Line Styles have change.\nSave Changes?", "Save Changes?", JOptionPane.YES_NO_CANCEL_OPTION);
			if(opt == JOptionPane.YES_OPTION)
				saveDataTypes();
			else if(opt == JOptionPane.CANCEL_OPTION)
				return;
		}
		 setVisible(false);		
	}

	/**
	 * Commits any pending checkbox edit first, then copies the open editor's changes into the
	 * selected data type before the whole factory is written.
	 */
	protected void saveDataTypes()
	{
		_dataTypeTable.commitEdit(true);
		if (_selectedDataType != null)
		{
		   if (_tabbedPane.isModified())
		   {
		        if(_currentPanel != null)
			         _currentPanel.savePanel();
		        // make sure the file location is the users
		        _selectedDataType.setFileLocation(1);
		        // Marking the data type modified and setting location 1 both happen only when the
		        // tab pane reports edits.
		        _selectedDataType.setModified(true);
		   }
		}
		// The frame's modified flag is cleared only on a successful write, so a failed write still
		// prompts on close.
		if(OsiDataTypeFactory.getFactory().writeFile())
		{
			_statusLineTxt.setText("Data Saved.");
			setModified(false);
		}
		else
			_statusLineTxt.setText("Error saving data.");
		// The parent plot is refreshed whether or not the write succeeded.
		if(_parent != null)
			_parent.refreshPlot();
	}

	private void addListeners() {
		_resetToDefaultBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resetToDefaults();
			}
		});
		
		// Command ids: 2 saves and stays open, 4 hides without saving, 8 saves and then hides;
		// other ids are ignored.
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

			public void buttonCmdActionPerformed(ActionEvent e) {
				switch(e.getID())
				{
					case 2:
					{
						saveDataTypes();	
						break;
					}
					case 4:
					{
						setVisible(false);
						break;
					}
					case 8:
					{
						saveDataTypes();
						setVisible(false);			
						break;					
					}
				}
			}
		});
		// On a settled selection change, saves pending edits into the previous data type and loads
		// the new row's properties into the matching editor card.
		_dataTypeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events during a drag so the editors load only once per
				// selection.
				if(e.getValueIsAdjusting())
					return;
				int row = _dataTypeTable.getSelectedRow();
				if(row == -1)
				{
					_selectedDataType=null;
					setTabsEnabled(false);
					return;
				}
				else
					setTabsEnabled(true);
				// Edits are saved before _selectedDataType is replaced; doing it after would write
				// them into the newly selected type.
				if(_selectedDataType != null && _tabbedPane.isModified())
				{
				        if(_currentPanel != null)
					     _currentPanel.savePanel();
    				     _selectedDataType.setFileLocation(1);
				     _selectedDataType.setModified(true);
				}
				// Modified events are ignored while the editor is filled from the new row and
				// turned back on at the end of this listener.
				setIgnoreModifiedEvents(true);
				// Column 0 gives the data type and column 2 the specific PlotProperties for this
				// row, so two rows of one type edit different properties of the same data type.
				_selectedDataType = (OsiDataType) _dataTypeTable.getValueAt(row, 0);
				PlotProperties lineProps = (PlotProperties)_dataTypeTable.getValueAt(row, 2);
				if((Object) lineProps instanceof G2dLineProperties)
				{
					_linePanel.setData((G2dLineProperties)(Object)lineProps);
					_linePanel.fillPanel();
					_currentPanel = _linePanel;
					((CardLayout) _cardPanel.getLayout()).show(_cardPanel, LINE);
				}
				else if(lineProps instanceof G2dMarkerProperties)
				{
					_markerPanel.setData((G2dMarkerProperties)lineProps);
					_markerPanel.fillPanel();
					_currentPanel = _markerPanel;
					((CardLayout) _cardPanel.getLayout()).show(_cardPanel, MARKER);
				}
				setIgnoreModifiedEvents(false);
			}
		});
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				closeWindow();
			}
		});
	}

	protected void resetToDefaults() {
		// TODO implement me
		System.out.println("resetToDefaults TODO implement me");
		
	}

	/**
	 * Clears the table and rebuilds it from the factory's current list, then resizes and
	 * repositions the frame for the new contents.
	 */
	public void fillForm() {
		_dataTypeTable.deleteCells();
		List<OsiDataType> dataTypes=OsiDataTypeFactory.getFactory().getDataTypes();
		_statusLineTxt.setText("Opened " + OsiDataTypeFactory.getFactory().getFileName());
		fillForm(dataTypes);
		pack();
		setLocation();
	}
	
	private void fillForm(List<OsiDataType> dataTypes)
	{
		// The list is sorted in place before rows are appended, so table order follows the data
		// types' sort order.
		RMASort.quickSort(dataTypes);

		for(int i=0; i < dataTypes.size(); i++)
		{
			OsiDataType dataType=dataTypes.get(i);
			List<PlotProperties> plotProps=dataType.getPlotProperties();

			// A data type with no plot properties adds no row and so cannot be selected or edited
			// here.
			for(int j=0; j < plotProps.size(); j++)
			{
				Vector row = new Vector(4);
				row.add(dataType);
				row.add(dataType.isDrawn());
				PlotProperties props= plotProps.get(j);
				row.add(props);
				_dataTypeTable.appendRow(row);
			}
		}
		// Loading counts as unmodified, so closing right after fillForm does not prompt.
		setModified(false);
	}
	
	/**
	 * Enables or disables both editor panels and the tab together, so the editors can only be used
	 * while a row is selected.
	 */
	protected void setTabsEnabled(boolean enabled)
	{
		_linePanel.setEnabled(enabled);
		_markerPanel.setEnabled(enabled);
		_tabbedPane.setEnabledAt(0, enabled);
	}
	
	/**
	* ModifiableTabbedPane is a tabbed pane that can be modified
	*/
	class ModifiableTabbedPane extends JTabbedPane implements Modifiable
	{
		private boolean _modified;
	
		public ModifiableTabbedPane()
		{
		}
	
		/**
		 * Setting true hands this pane to RMAUtil.setParentModified, and setting false hands it to
		 * RMAUtil.setChildrenUnmodified; isModified only reports the local flag.
		 */
		public void setModified(boolean modified)
		{
			_modified   = modified;
			if(modified)					
				RMAUtil.setParentModified(this); 
			else
				RMAUtil.setChildrenUnmodified(this);
		}
	
		public boolean isModified()
		{
			return _modified;
		}
	}
	/**
	 * One renderer instance serves the whole Line/Fill column: each call stores the cell's
	 * properties, and the next paint draws a preview of them.
	 */
	class LinePropertiesRenderer extends JPanel implements TableCellRenderer
	{
		String _sampleText;
		int strLen;
		/**
		 * Properties of the cell most recently prepared; paint reads this, so it is only valid
		 * right after getTableCellRendererComponent.
		 */
		PlotProperties _props;
		public LinePropertiesRenderer()
		{
			super();
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if(isSelected){
				setBorder( BorderFactory.createLineBorder(table.getSelectionBackground()));
			} else {
			    setBorder(null); 
			}
			// The value is read back from the table, not taken from the value argument; the cell's
			// own rectangle sets the preview size used by every drawing method.
			_props = (PlotProperties) table.getValueAt(row, column);
			Rectangle r=table.getCellRect(row,column,false);
			setSize(r.width,r.height);
			setBackground(((RmaJTable) table).getCellBackground(row,column));
			// A cell with no properties shows an empty label, and this panel is not used.
			if(_props == null)
				return new JLabel();
			return this;
		}
		/**
		 * Line properties get the full line, fill and label preview; marker properties get only a
		 * centered line and symbol; the graphics color is restored afterwards.
		 */
		@Override
		public void paint(Graphics g)
		{
			super.paint(g);
			Color oldColor = g.getColor();
			if((Object) _props instanceof G2dLineProperties)
				paintLine(g, (G2dLineProperties)(Object)_props);
			else if (_props instanceof G2dMarkerProperties)
				paintMarker(g, (G2dMarkerProperties)_props);
			g.setColor(oldColor);
		}
		
		public void paintMarker(Graphics g, G2dMarkerProperties props)
		{
			Dimension d=getSize();
			g.setColor(Color.white);
			g.fillRect(15, 20, d.width-30, d.height-30);
			g.setColor(props.getLineColor());
			drawCenterCenter(g, props);
		}

		/**
		 * Paints the background box, measures the label for the draw methods, then picks a draw
		 * method from label position (0 above, 1 below, 2 on) and alignment (0 left, 1 right, 2
		 * center).
		 */
		protected void paintLine(Graphics g, G2dLineProperties props)
		{
			Dimension d=getSize();
			// A nonzero fill type paints the box with the fill pattern and restores the previous
			// paint afterwards; otherwise the box is white.
			if (props.getFillType() != 0)
			{
				g.setColor(props.getFillColor());
				Paint oldPaint=((Graphics2D)g).getPaint();
				((Graphics2D) g).setPaint(FillPatternFactory.createFillPattern(props.getFillType(),props.getFillColor()));
				g.fillRect(15, 20, d.width-30, d.height-30);
				((Graphics2D) g).setPaint(oldPaint);
			}
			else
			{
				g.setColor(Color.white);
				g.fillRect(15, 20,d.width-30, d.height-30);
			}
				g.setColor(props.getLineColor());
				// _sampleText and strLen are fields because the draw methods read them to place
				// the text and split the line.
				if(props.hasLabel())
				{
					_sampleText = props.getLabel();		        
					strLen = g.getFontMetrics().stringWidth(_sampleText);
				}
				else
				{
					_sampleText = null;
					strLen = 0;
				}
				// label position: 0 above, 1 below, 2 on the line;
				// label alignment: 0 left, 1 right, 2 center
				if(props.getLabelPosition() == 0 &&
						props.getLabelAlignment() == 0)
					drawAboveLeft(g, props);
				else if(props.getLabelPosition() == 0 &&
						props.getLabelAlignment() == 2)
					drawAboveCenter(g, props);
				else if(props.getLabelPosition() == 0 &&
						props.getLabelAlignment() == 1)
					drawAboveRight(g, props);
				else if(props.getLabelPosition() == 1 &&
						props.getLabelAlignment() == 0)
					drawBelowLeft(g, props);
				else if(props.getLabelPosition() == 1 &&
						props.getLabelAlignment() == 2)
					drawBelowCenter(g, props);
				else if(props.getLabelPosition() == 1 &&
						props.getLabelAlignment() == 1)
					drawBelowRight(g, props);
				else if(props.getLabelPosition() == 2 &&
						props.getLabelAlignment() == 2)
					drawCenterCenter(g, props);
				else if(props.getLabelPosition() == 2 &&
						props.getLabelAlignment() == 1)
					drawCenterRight(g, props);
				else if(props.getLabelPosition() == 2 &&
						props.getLabelAlignment() == 0)
					drawCenterLeft(g, props);
		}
		
		/**
		 * 15 px offset if left or right
		 */
		private void drawAboveLeft(Graphics g, LineProperties props)
		{
			// Left label starts 15 px from the cell edge; the baseline is lifted by the font
			// descent so the text sits just above the line.
			int offset=15;
			Dimension d=getSize();
			//LINE
			drawLine(g, props, 5, d.height / 2 + 2, d.width-5, d.height / 2 + 2);
			//TEXT
			if(_sampleText != null)
			{
				g.setColor(Color.black);
				g.drawString(_sampleText, offset, d.height / 2 + 2 - g
						.getFontMetrics().getDescent());
			}
		}
		
		private void drawAboveCenter(Graphics g, LineProperties props)
		{
			Dimension d=getSize();
			//LINE
			drawLine(g, props, 5, d.height / 2 + 2, d.width-5, d.height / 2 + 2);
			//TEXT
			if(_sampleText != null)
			{
				g.setColor(Color.black);
				// Centers the label by width: for a 100 px cell and a 40 px label, x = 50 - 20 =
				// 30.
				g.drawString(_sampleText, d.width/2 - strLen/2, (d.height / 2 + 2) - g
						.getFontMetrics().getDescent());
			}
		}

		private void drawAboveRight(Graphics g, LineProperties props)
		{
			int offset=15;
			Dimension d=getSize();
			//LINE
			drawLine(g, props, 5, d.height / 2 + 2, d.width-5, d.height / 2 + 2);
			//TEXT
			if(_sampleText != null)
			{
				g.setColor(Color.black);
				// Right-aligned text ends 15 px from the right edge: with width 100 and label 40,
				// x = 85 - 40 = 45.
				g.drawString(_sampleText, (d.width-offset)-strLen, (d.height / 2 + 2) - g
						.getFontMetrics().getDescent());
			}
		}
		
		private void drawBelowLeft(Graphics g, LineProperties props)
		{
			Dimension d=getSize();
			//LINE
			drawLine(g, props, 5, d.height / 2 + 2, d.width-5, d.height / 2 + 2);
			//TEXT
			if(_sampleText != null)
			{
				g.setColor(Color.black);
				// Below-placed labels put the baseline one font ascent under the line so the text
				// top touches it.
				g.drawString(_sampleText, 10, (d.height / 2 + 2) + g
						.getFontMetrics().getAscent());
			}
		}
		
		private void drawBelowCenter(Graphics g, LineProperties props)
		{
			Dimension d=getSize();
			//LINE
			drawLine(g, props, 5, d.height / 2 + 2, d.width-5, d.height / 2 + 2);
			//TEXT
			if(_sampleText != null)
			{
				g.setColor(Color.black);
				g.drawString(_sampleText, d.width/2-strLen/2, (d.height / 2 + 2) + g
						.getFontMetrics().getAscent());
			}
		}
		
		private void drawBelowRight(Graphics g, LineProperties props)
		{
			Dimension d=getSize();
			//LINE
			drawLine(g, props, 5, d.height/2+2, d.width-5, d.height/2+2);
			//TEXT
			if(_sampleText != null)
			{
				g.setColor(Color.black);
				g.drawString(_sampleText, (d.width-10)-strLen, (d.height / 2 + 2) + g
						.getFontMetrics().getAscent());
			}
		}

		private void drawCenterRight(Graphics g, LineProperties props)
		{
			int offset=15;
			Dimension d=getSize();
			//LINE
			drawLine(g, props, 5, d.height / 2 + 2, (d.width-12)-strLen, d.height / 2 + 2);
			// On-line layouts draw the line in two segments around the label, and drawLine runs
			// once per segment.
			drawLine(g, props, (d.width-10)+2, d.height / 2 + 2, d.width-5, d.height / 2 + 2);
			//TEXT
			if(_sampleText != null)
			{
				g.setColor(Color.black);
				g.drawString(_sampleText, (d.width-offset)-strLen, (d.height / 2 + 2) + 
						(g.getFontMetrics().getAscent()/2) - 1);
			}
		}
		
		
		private void drawCenterCenter(Graphics g, LineProperties props)
		{
			Dimension d=getSize();
			//LINE
			drawLine(g, props, 5, d.height / 2 + 2, d.width/2-strLen/2-2, d.height / 2 + 2);
			// Leaves a 2 px gap on each side of the centered label: for width 100 and label 40,
			// segments are 5-28 and 72-95.
			drawLine(g, props, (d.width/2)+(strLen/2)+2, d.height / 2 + 2, d.width-5, d.height / 2 + 2);
			//TEXT
			if(_sampleText != null)
			{
				g.setColor(Color.black);
				g.drawString(_sampleText, d.width/2-strLen/2, (d.height / 2 + 2) + 
						(g.getFontMetrics().getAscent()/2) - 1);
			}
		}
		
		private void drawCenterLeft(Graphics g, LineProperties props)
		{
			int offset=15;
			Dimension d=getSize();
			//LINE
			drawLine(g, props, 5, d.height / 2 + 2, offset-7, d.height / 2 + 2);
			// The right segment starts 2 px past a label assumed to begin at x 10.
			drawLine(g, props, 10+strLen+2, d.height / 2 + 2, d.width-5, d.height / 2 + 2);
			//TEXT
			if(_sampleText != null)
			{
				g.setColor(Color.black);
				g.drawString(_sampleText, offset, (d.height / 2 + 2) + 
						(g.getFontMetrics().getAscent()/2) - 1);
			}
		}

		/**
		 * Draws the area fill, then the stroked line, then a point symbol; fill and symbol ignore
		 * the given endpoints, so split layouts paint them twice at the same place.
		 */
		private void drawLine(Graphics g, LineProperties props,int x1, int y1, int x2, int y2)
		{
			int fillType = props.getFillType();
			Color oldColor = g.getColor();
			Dimension d=getSize();
			Graphics2D g2d = (Graphics2D) g;
			// fill type: 0 none, 1 above the line, 2 below the line
			if(fillType != 0)
			{
				Color lineFColor=props.getFillColor();
				// Fill type 1 fills from y 2 down to the line and type 2 from the line to the
				// bottom: in a 100x24 cell, rectangles (5,2,91,12) and (5,14,91,10).
				if(props.getFillPattern() == 0)
				{
					g2d.setColor(lineFColor);
					if(fillType == 1)
						g2d.fillRect(5, 2, d.width-9, d.height / 2);
					else if(fillType == 2)
						g2d.fillRect(5, (d.height/2)+2, d.width-9, (d.height/2)-2);                
				}
				else
				{
					// Patterned fills are drawn at 50% alpha over the background, and the previous
					// composite and paint are put back after the fill.
					Composite oldac = ((Graphics2D) g).getComposite();
	                AlphaComposite ac =
	                    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
					Paint op = g2d.getPaint();
					int pattern = props.getFillPattern();
					Paint tp = FillPatternFactory.createFillPattern(pattern,lineFColor);
					g2d.setPaint(tp);

	                ((Graphics2D) g).setComposite(ac);
					if(fillType == 1)
						g2d.fillRect(5, 2, d.width-9, d.height / 2);
					else if(fillType == 2)
						g2d.fillRect(5, (d.height/2)+2, d.width-9, (d.height/2)-2); 
	                g2d.setComposite(oldac);
					g2d.setPaint(op);           
				}
			}
			if(props.drawLine())
			{
				float lineThickness = props.getLineWidth();
				float[] linePattern = props.getLinePattern();
				g.setColor(props.getLineColor());
				Stroke oldStroke = g2d.getStroke();
				BasicStroke bs= new BasicStroke(lineThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 
					10.f, linePattern, 0.f);
				// The stroke uses the properties' width and dash array with butt caps; the old
				// stroke is restored so later drawing is unaffected.
				g2d.setStroke(bs);
				g.drawLine(x1, y1, x2, y2);
				g2d.setStroke(oldStroke);
			}
			if(props.drawPoints())
			{
				// The symbol is centered in the cell on the line's y (height/2 + 2), not at the
				// segment ends.
				Symbol.draw(g, d.width/2, d.height/2 +2, 
					props.getSymbolType(), props.getPointLineColor(),props.getPointFillColor(),props.getSymbolSize());
			}
			g.setColor(oldColor);
		}

	}
}
