/*
 * Shows a tab's model variables as a table with one column per variable and one row per time step
 * of the run window, next to a read-only date/time row header table. fillForm binds an
 * OpSupportTabConfig to both table models, sets column widths and decimal precision, and registers
 * the panel's listeners; until then both models report five empty rows. Cell values and
 * editability come from the config's model variables, and edits are written back into them through
 * setValueAt. Colours and fonts also come from each variable's display properties unless table
 * colouring is overridden. Selection-based actions read the current table selection and pass it to
 * the config, and selection changes are sent on to the parent tab panel.
 */
package hec.rss.plugins.opsupport.client;

import hec.dataui.tx.awt.ScrollViewData;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.Interpolate;
import hec.rss.model.RssRun;
import hec.rss.plugins.opsupport.model.OpSupportConfig;
import hec.rss.plugins.opsupport.model.OpSupportModelVariable;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJTable;
import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.AlignTableCellRenderer;
import rma.swing.table.CellLocation;
import rma.swing.table.ColumnGroup;
import rma.util.RMAIO;

/**
 * Registers itself as a listener on the table's row and column selection, its table model and its
 * fill/paste change events; fillForm does the registration.
 */
public class OpSupportTablePanel extends JPanel implements ListSelectionListener, TableModelListener, TableChangeListener
{
	private static final long serialVersionUID = -8698238927166691479L;
	private OpSupportTable _table;
	private String[] _headers;
	private OpSupportTableModel _tableModel;
	private OpSupportRowHeaderModel _rowHeaderModel;
	OpSupportTabPanel _parent;
	private OpSupportTabConfig _tabConfig;
	
	/**
	 * Indexes into BGCOLOR_ARRAY; BGCOLOR_DEFAULT maps to a null entry, so a cell with no
	 * configured background returns null rather than a colour.
	 */
	static final int BGCOLOR_DEFAULT = 0;
	static final int BGCOLOR_DATE = 1;
	static final int BGCOLOR_NOTEDITABLE = 2;
	static final int BGCOLOR_LOOKBACK = 3;
	
	/**
	 * Indexes into FGCOLOR_ARRAY; FGCOLOR_DEFAULT (black) is the fallback in getCellForeground
	 * when the display properties give no colour.
	 */
	static final int FGCOLOR_DEFAULT = 0;
	static final int FGCOLOR_OBS = 1;
	static final int FGCOLOR_EDIT = 2;
	static final int FGCOLOR_COMP = 3;
	static final int FGCOLOR_OVRD = 4;
	static final int FGCOLOR_MAX = 5;
	static final int FGCOLOR_MIN = 6;
	static final int FGCOLOR_MOD = 7;
	
	static Color[] BGCOLOR_ARRAY = {
		null,
		new Color(180,180,180),
		new Color(180,180,180),
		new Color(220,220,220)
	};
	
	static Color[] FGCOLOR_ARRAY = {
		Color.black,
		Color.blue.darker(),
		Color.black,
		Color.darkGray.darker(),
		Color.green.darker(),
		Color.red,
		Color.magenta,
		Color.blue
	};

	Vector _selectedCells = null;

	private ScrollViewData _scrollViewData;
	private RmaJTable _rowHeaderTable;
	private ListSelectionListener _rowHeaderSelectListener;
	/**
	 * Passed to getDisplayedValueProperties on every colour and font lookup; it is fetched from
	 * OpSupportFrame after the components are built.
	 */
	private OsiTableProperties _tableProperties;

	public OpSupportTablePanel(OpSupportTabPanel parent)
	{
		super();

		_parent = parent;
		buildComponents();
		_tableProperties = OpSupportFrame.getTableProperties();
	}

	private void buildComponents()
	{
		setLayout(new GridBagLayout());

		// Placeholder headers only; OpSupportTableModel.setData replaces the column names with the
		// model variable names once a config is bound.
		_headers= new String[]{"Date/Time","Loc1","Loc2","Loc3"};
		_table = new OpSupportTable(this, _headers);
		// sets _tableModel, also
		initTable();
		Insets is = new Insets( 0, 0, 0, 0 );
		add(_table.getScrollPane(), new RmaGridBagConstraints(0, 0,1,1,1.0,1.0
				,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,is, 0, 0));

		// Row header listener: ignores adjusting events and passes the selected header row to
		// RmaJTable.updateSelection, with the model's column count as the column index, toggle off
		// and extend on.
		_rowHeaderSelectListener = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// && binds tighter than ||, so this returns when the event is still adjusting, or
				// whenever the row header table has not been created yet.
				if(e != null && e.getValueIsAdjusting() || _rowHeaderTable == null)
					return;
				int rowIndex = _rowHeaderTable.getSelectedRow();
				int columnIndex = _tableModel.getColumnCount();
				boolean toggle = false;
				boolean extend = true;
				_table.updateSelection(rowIndex, columnIndex, toggle, extend);
			}
		};
	}
	public OpSupportMainPanel getMainPanel()
	{
		return _parent.getMainPanel();
	}

	public void fireTableDataChanged()
	{
		_tableModel.fireTableDataChanged();
	}
	public void addTableListener(TableModelListener l)
	{
		_tableModel.addTableModelListener(l);
	}

	public void removeTableListener(TableModelListener l)
	{
		_tableModel.removeTableModelListener(l);
	}
	/**
	 * Creates both models and installs the row header model as the viewport row header, 120 pixels
	 * wide with no column groups, so the date column stays fixed while the data scrolls sideways.
	 */
	private void initTable()
	{
		_tableModel = new OpSupportTableModel(_headers);
		_table.setModel(_tableModel);
		String[] rowhead = {"Date/Time"};
		_rowHeaderModel = new OpSupportRowHeaderModel(rowhead);

		_table.setRowSelectionAllowed(true);
    
		ColumnGroup[] groups = null;
		int[][] columns = null;
		int width = 120;
		_rowHeaderTable = _table.setViewportRowHeader(_rowHeaderModel, groups, columns, width);
		_table.setColumnWidths(new int[]{110,70});
	}


	public void clearForm()
	{
	}

	/**
	 * Order matters: setData on the models fires structure changes first, and only then are
	 * editors, widths, precision and listeners applied to the rebuilt columns.
	 */
	public void fillForm(OpSupportTabConfig tabconfig)
	{
		_tabConfig = tabconfig;
		clearForm();
		// A null config returns before the models are touched, so they keep the config they had
		// while the panel's own _tabConfig becomes null.
		if(tabconfig == null)
			return;
		_tableModel.setData(tabconfig);
		_rowHeaderModel.setData(tabconfig);
		
		int i;
		int imax = _tabConfig.getNumModelVariables();

		TableColumnModel cm = _table.getColumnModel();
		// Auto-resize is off so the configured column widths are kept, and a horizontal scroll bar
		// appears once the columns are wider than the viewport.
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		for(i = 0; i < imax; i++)
			_table.setDoubleCellEditor(i);

		int colWidth = tabconfig.getOsConfig().getColumnWidth();
		setColumnWidth(colWidth, colWidth);
		
		// set decimal position on table
		int decimals = tabconfig.getOsConfig().getDecimalPrecision();
		setDecimalPosition(decimals);
		
		// Each listener is removed before it is added, so calling fillForm repeatedly leaves
		// exactly one registration of each.
		_table.removeTableChangeListener(this);
	  _table.addTableChangeListener(this);

		_tableModel.removeTableModelListener(this);
		_tableModel.addTableModelListener(this);

		ListSelectionModel lsm = _table.getSelectionModel();
		lsm.removeListSelectionListener(this);
		lsm.addListSelectionListener(this);

		// The column selection model is watched too, so a change of column alone (same row) still
		// updates the parent.
		lsm = _table.getColumnModel().getSelectionModel();
		lsm.removeListSelectionListener(this);
		lsm.addListSelectionListener(this);

  	lsm = _rowHeaderTable.getSelectionModel();
  	lsm.removeListSelectionListener(_rowHeaderSelectListener);
  	lsm.addListSelectionListener(_rowHeaderSelectListener);
  }
	/**
	 * Sets minimum and preferred width on the first getNumModelVariables columns; with width 80
	 * and three variables, columns 0 to 2 each get 80/80. Does nothing before fillForm binds a
	 * config.
	 */
	void setColumnWidth(int minwidth, int prefwidth)
	{
		if(_tabConfig == null || _table == null)
			return;
		int i;
		int imax = _tabConfig.getNumModelVariables();
		int min=0, pref = 0;
		TableColumnModel colmodel = _table.getColumnModel();
		for(i=0; i<imax; i++)
		{
			colmodel.getColumn(i).setMinWidth(minwidth);
			min += minwidth;
			colmodel.getColumn(i).setPreferredWidth(prefwidth);
			pref += prefwidth;
		}
	}
	/**
	 * Commits any open cell editor first so the typed value reaches the model before saving.
	 * Returns true with no table, false with no model, and otherwise the config's saveData result
	 * (true when no config is bound).
	 */
	public boolean saveForm()
	{
		if(_table == null)
			return true;
		_table.commitEdit(true);
		if(_tableModel == null)
			return false;
		return _tableModel.saveData();
	}
	public void refreshData()
	{
		if(_tableModel != null)
			_tableModel.refreshData();
	}
	/**
	 * Table whose cell colours and fonts are computed from model variable display properties,
	 * unless setTableColoringOverride switches to RmaJTable's stored per-cell and per-row
	 * settings.
	 */
	public class OpSupportTable extends RmaJTable
	{
		private OsiTableProperty _drawingProps;
		private boolean _coloringOverridden;
		
		private static final long serialVersionUID = -8752398419072188716L;

		/**
		 * Only this constructor creates _drawingProps; the two-argument one used by the panel
		 * leaves it null, so the colour getters create it lazily.
		 */
		private OpSupportTable()
		{
			super();
			_drawingProps = new OsiTableProperty();
		}
	
		private OpSupportTable(Component c, String[] colnames)
		{
			super(c, colnames);
		}
	
		public void linearFill(CellLocation firstCell, CellLocation lastCell)
		{
			super.linearFill(firstCell, lastCell);
		}
		/**
		 * After the base repeat fill, tells the parent which column is selected so its model
		 * variable selection follows the filled column.
		 */
		public void repeatFill()
		{
			super.repeatFill();
			int icol = _table.getSelectedColumn();
			if(icol >= 0)
				_parent.updateModelVariableSelection(icol);
		}

		protected void valueFill(double fillValue, boolean addIt)
		{
			super.valueFill(fillValue, addIt);
		}

	
		/**
		 * Builds one inner vector per selected row, each holding a CellLocation with the current
		 * value for every selected column; rows {2,3} and columns {0,1} give
		 * [[(2,0),(2,1)],[(3,0),(3,1)]]. Returns an empty vector when nothing is selected.
		 */
		public Vector<Vector<CellLocation>> getSelectedCellRangeVector()
		{
			Vector<Vector<CellLocation>> v = new Vector<Vector<CellLocation>>();
			int[] cols = getSelectedColumns();
			int[] rows = getSelectedRows();
		
			// number of columns in the table- exclude row headers
			int numcol = getColumnCount();
		
			if(rows.length == 0 && cols.length == 0)
				return v;

		// The rows and cols arrays are sorted from smallest to largest;
			for(int r=0; r < rows.length; r++)
			{
				Vector<CellLocation> row = new Vector<CellLocation>();
				for(int c=0; c < cols.length; c++)
				{
					if(c < numcol)
					{
						CellLocation cl = new CellLocation(rows[r], cols[c],
							getValueAt(rows[r], cols[c]));
						row.addElement(cl);
					}
				}
				v.addElement(row);
			}
			return v;
		} 

		/**
		 * Column and row colour helpers delegate to the cell getters, using row 0 or column 0 as
		 * the representative cell.
		 */
		public Color getColumnBackground(int colNum)
		{
			return getCellBackground(0, colNum);
		}

		public Color getColumnForeground(int colNum)
		{
			return getCellForeground(0, colNum);
		}

		public Color getRowBackground(int rowNum)
		{
			// don't need column
			return getCellBackground(rowNum, 0);
		}

		public Color getRowBackground(int rowNum, int colNum)
		{
			return getCellBackground(rowNum, colNum);
		}

		public Color getRowForeground(int rowNum)
		{
			// don't need column
			return getCellForeground(rowNum, 0);
		}

		public Color getRowForeground(int rowNum, int colNum)
		{
			return getCellForeground(rowNum, colNum);
		}

		/**
		 * Supplies the custom renderer, which asks this table for each cell's background,
		 * foreground and font.
		 */
		public AlignTableCellRenderer createAlignTableCellRenderer(int align)
		{
			return new OpSupportCellRenderer(align);
		}

		/**
		 * With the override on, a per-cell entry keyed "row,col" wins, then a per-row entry; if
		 * neither exists it falls through to the model variable's properties.
		 */
		public Color getCellBackground(int rowNum, int colNum)
		{
			Color color;
			if(_coloringOverridden)
			{
				color = (Color) _cellBackground.get("" + rowNum + "," + colNum);
				if (color == null)
					color = (Color) _rowBackground.get(new Integer(rowNum));
				if (color != null)
					return color;
			}
			if(_tabConfig == null)
				return null;
			// get color for cell from table properties
			if(_drawingProps == null)
				_drawingProps = new OsiTableProperty();

			OpSupportModelVariable mv = _tabConfig.getModelVariable(colNum);
			if(mv == null)
				return null;
			// Fills the shared _drawingProps object for this row, so the result must be read
			// straight away, before the next cell lookup overwrites it.
			mv.getDisplayedValueProperties(rowNum, 
					_tableProperties, _drawingProps);

			color = _drawingProps.getBgcolor();
			// The fallback entry is itself null, so cells without a configured background return
			// null.
			if(color == null)
				color = BGCOLOR_ARRAY[BGCOLOR_DEFAULT];

			return color;
		}

		/**
		 * Starts from the table font and adds bold or italic bits when the properties ask for
		 * them; a plain font with bold and italic both set becomes BOLD|ITALIC at the same size.
		 */
		public Font getCellFont(int rowNum, int colNum)
		{
			if(_coloringOverridden)
			{
				return super.getCellFont(rowNum, colNum);
			}
			if(_tabConfig == null)
				return null;

			OpSupportModelVariable mv = _tabConfig.getModelVariable(colNum);
			if(mv == null)
				return null;

			mv.getDisplayedValueProperties(rowNum, 
					_tableProperties, _drawingProps);
		
			Font f = _table.getFont();

			String fontName = null;
			int style = f.getStyle();

			if(_drawingProps.usingFont() && _drawingProps.getFontName() != null)
				fontName = _drawingProps.getFontName();
			if(_drawingProps.usingBold() && _drawingProps.isBold())
				style = (style | Font.BOLD);
			if(_drawingProps.usingItalic() && _drawingProps.isItalics())
				style = (style | Font.ITALIC);
			// Null means "no change"; the renderer only sets a font when it gets a non-null one.
			if(fontName == null && style == f.getStyle())
				return null;
			if(fontName == null)
				fontName = f.getFontName();
			
			f = new Font(fontName, style, f.getSize());
			return f;
		}

		/**
		 * Same lookup order as getCellBackground, but falls back to black when no foreground is
		 * configured.
		 */
		public Color getCellForeground(int rowNum, int colNum)
		{
			Color color;
			if(_coloringOverridden)
			{
				color = (Color) _cellForeground.get("" + rowNum + "," + colNum);
				if (color == null)
					color = (Color) _rowForeground.get(new Integer(rowNum));
				if (color != null)
					return color;
			}
			if(_tabConfig == null)
				return null;

			if(_drawingProps == null)
				_drawingProps = new OsiTableProperty();

			OpSupportModelVariable mv = _tabConfig.getModelVariable(colNum);
			if(mv == null)
				return null;
			mv.getDisplayedValueProperties(rowNum, 
					_tableProperties, _drawingProps);

			color = _drawingProps.getFgcolor();

			if(color == null)
				color = FGCOLOR_ARRAY[FGCOLOR_DEFAULT];

			return color;
		}

		/**
		 * Reads the row header cell. The row header model returns formatted Strings, which are
		 * parsed back after commas are removed; a HecTime is copied, and any other value or an
		 * out-of-range row gives null.
		 */
		public HecTime getHecTimeForRow(int row)
		{
				if (row < 0 || row >= getRowCount())
					return null;
				Object retval = _rowHeaderTable.getValueAt(row,0);
				HecTime time = null;
				if (retval instanceof String)
				{
					String timeStr = (String) retval;
					timeStr = RMAIO.removeChar(timeStr, ','); // Remove comma from numerical date if present
					time = new HecTime(timeStr);
					return time;
				}
				else if (retval instanceof HecTime)
				{
					time = new HecTime();
					time.set((HecTime) retval);
				}
				return time;
		}

		/**
		 * The column index is range-checked against the table, then used directly as the model
		 * variable position in the config.
		 */
		public OpSupportModelVariable getModelVariableAtColumn(int col)
		{
			if(col < 0 || col >= getColumnCount())
				return null;
			OpSupportModelVariable mv = _tabConfig.getModelVariable(col);
			return mv; 
		}

		/**
		 * Resolves the name through the config and returns that variable's position; a null name
		 * gives -1.
		 */
		public int getColumnForModelVariable(String modelVarName)
		{
			if(modelVarName == null)
				return -1;
			OpSupportModelVariable modelVar = _tabConfig.getModelVariable(modelVarName);
			return _tabConfig.getModelVariablePosition(modelVar);
		} 
	
		/**
		 * Switches colour lookup to RmaJTable's stored cell and row maps first; fonts then come
		 * entirely from the superclass.
		 */
		public void setTableColoringOverride(boolean override)
		{
			_coloringOverridden = override;
		}

		
		/* get time step of a row in minutes */
		public int getRowTimeStepMinutes()
		{
			// -1 signals that no run is attached to the config.
			RssRun run = _tabConfig.getOsConfig().getRssRun();
			if(run == null)
				return -1;
			return run.getRunTimeWindow().getTimeStepMinutes();
		}
		
		/* get row at the start time of the run time window */
		public int getRowAtStartOfForecast() {
			// Returns the step index of the run window's start time, or -1 when there is no run.
			RssRun run = _tabConfig.getOsConfig().getRssRun();
			if(run == null)
				return -1;
			HecTime startTime = run.getRunTimeWindow().getStartTime();
			return run.getRunTimeWindow().getStepAtTime(startTime);
		}		
	}
	/**
	 * Column i reads and writes model variable i of the bound config, and row r is time step r of
	 * the run window.
	 */
	public class OpSupportTableModel extends AbstractRmaTableModel
	{
		private static final long serialVersionUID = 98994974404229504L;
		private OpSupportTabConfig _tabConfig;
		/**
		 * Decimal places used to round every value in getValueAt; setDecimalPosition changes it.
		 */
		private int _precision = 2;
		public OpSupportTableModel(String[] headers)
		{
			m_columnNames = headers;
		}
		/**
		 * Rebuilds the column names from the variable names, using "N/A" for a missing variable,
		 * then fires a structure change followed by a data change so the table rebuilds its
		 * columns and repaints.
		 */
		void setData(OpSupportTabConfig tabconfig)
		{
			_tabConfig = tabconfig;
			if(_tabConfig == null)
				return;
			// set header
			int i;
			int numvar = tabconfig.getNumModelVariables();
			_headers = new String[numvar];
			for(i=0; i<numvar; i++)
			{
				OpSupportModelVariable mv = tabconfig.getModelVariable(i);
				if(mv == null)
					_headers[i] = "N/A";
				else
				{
					_headers[i] = mv.getName();
					_table.setDoubleCellEditor(i+1);
				}
			}
			m_columnNames = _headers;

			fireTableStructureChanged();
			fireTableDataChanged();
		}
		boolean saveData()
		{
			if(_tabConfig == null)
				return true;
			return _tabConfig.saveData();
		}

		/**
		 * Editability rules: no config gives false; lookback rows are locked when lookback
		 * protection is on; type 3 variables are never editable; types 2 and 4 are locked in
		 * lookback rows even when protection is off. Other variables are editable, and a column
		 * with no variable is not. For example, a type 2 variable in a lookback row with
		 * protection off gives false, while a type 1 variable in the same row gives true.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if(_tabConfig == null)
				return false;
			OpSupportConfig osConfig = _tabConfig.getOsConfig();
			if(osConfig.getProtectLookback())
			{
				if(osConfig.stepIsInLookback(rowIndex))
					return false;
			}

			OpSupportModelVariable mv = _tabConfig.getModelVariable(columnIndex);
			if(mv != null)
			{
				if(mv.getVarType() == 3)
					return false;
				if((mv.getVarType() == 2 ||
					mv.getVarType() == 4))
				{
					// check lookback
					if(osConfig.stepIsInLookback(rowIndex))
					{
						return false;
					}
				}
				return true;
			}
			return false;
		}

		public void refreshData()
		{
			if(_tabConfig != null)
				_tabConfig.refreshData();
			fireTableDataChanged();
		}

		/**
		 * Five placeholder rows until a config with a run is bound; after that, getNumSteps() + 1,
		 * so a 24-step window shows 25 rows.
		 */
		public int getRowCount()
		{
			int numrows = 5;
			if(_tabConfig == null)
				return numrows;
			RssRun run = _tabConfig.getOsConfig().getRssRun();
			if(run == null)
				return numrows;
			numrows = run.getRunTimeWindow().getNumSteps() + 1;
			return numrows;
		}

		public Object getValueAt(int row, int col)
		{
			if(_tabConfig == null)
				return null;
			RssRun run = _tabConfig.getOsConfig().getRssRun();
			if(run == null)
				return null;
			OpSupportModelVariable osmv = _tabConfig.getModelVariable(col);
			if(osmv != null)
			{
				// Rounds to _precision places before display, so with precision 2 the value
				// 3.14159 is shown as the result of setPrecision2(3.14159, 2).
				return RMAIO.setPrecision2(osmv.getValue(row), _precision);
			}
			return null;
		}
		/**
		 * A Double is stored as is and a parseable String is converted. An unparseable String such
		 * as "abc" clears the series for that single row (row to row+1). A cell-updated event is
		 * fired in every case once a run exists.
		 */
		public void setValueAt(Object value, int row, int col)
		{
			if(_tabConfig == null)
				return;
			RssRun run = _tabConfig.getOsConfig().getRssRun();
			if(run == null)
				return;
			OpSupportModelVariable osmv = _tabConfig.getModelVariable(col);
			if(osmv != null)
			{
				if(value instanceof Double)
				{
					osmv.setValue(row, ((Double)value).doubleValue());
				}
				else if(value instanceof String)
				{
					try
					{
						double v = Double.parseDouble((String)value);
						osmv.setValue(row,v);
					}
					catch (NumberFormatException e)
					{
						osmv.clearTimeSeries(row, row+1);
					}
				}
			}
			fireTableCellUpdated(row, col);
		}

		/**
		 * Only stores the precision; the outer setDecimalPosition decides whether to repaint.
		 */
		void setDecimalPosition(int numberDecimals)
		{
			_precision = numberDecimals;
		}	
	}



	/**
	 * Applies the table's per-cell background, foreground and font. It also colours even rows when
	 * alternating report background is on, and sets focus and non-editable borders; tables that
	 * are not RmaJTable get the renderer's plain colours.
	 */
	class OpSupportCellRenderer extends AlignTableCellRenderer
	{

		private static final long serialVersionUID = -7764695572930995563L;
		private Color _alternateRowBackground = Color.LIGHT_GRAY;
		private Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);
			
		public OpSupportCellRenderer(int align)
		{
			super(align);
		}

		protected Component renderCellComponent(JTable table, Object value,
        boolean hasFocus, int row, int column)
		{
			if(table instanceof RmaJTable)
			{
				RmaJTable rmatable = (RmaJTable) table;
				if (rmatable.getAlternatingReportBackground())
				{
					// Rows 0, 2, 4 and so on get the alternate colour (LIGHT_GRAY unless the table
					// sets one), and odd rows get the table background.
					boolean evenRow = row % 2 == 0;
					if (evenRow)
					{
						if (rmatable.getAlternatingReportBackgroundColor() != null)
							component.setBackground(rmatable.getAlternatingReportBackgroundColor());
						else
							component.setBackground(_alternateRowBackground);
					}
					else
						component.setBackground(rmatable.getBackground());
				}
				else
					component.setBackground(rmatable.getCellBackground(row, column));

				component.setForeground(rmatable.getCellForeground(row, column));

				// check for font
				RmaJTable rmaTable =(RmaJTable) table;
				Font f = rmaTable.getCellFont(row, column);
				if(f != null)
					component.setFont(f);

				// In row-header mode, column 0 shows either an auto number, row plus offset and
				// centred (offset 1 makes row 0 show "1"), or the cell value left-aligned.
				if (rmatable.getRowHeaderEnabled() && column == 0)
				{
					if (table.isEnabled() && table.isCellEditable(row, column))
						component.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
					if (((RmaJTable) table).getAutoRowHeaders())
					{
						this.value.setValue(Integer.toString(row+rmatable.getAutoRowHeaderOffset()));
						if (component instanceof JLabel)
							((JLabel) component).setHorizontalAlignment(JLabel.CENTER);
					}
					else
					{
						this.value.setValue(value);
						if (component instanceof JLabel)
							((JLabel) component).setHorizontalAlignment(JLabel.LEFT);
					}
				}
				else
				{
					if (hasFocus)
					{
						if (table.isCellEditable(row, column))
						{
							component.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
							component.setBackground(UIManager.getColor("Table.focusCellBackground"));
						}
						else
							component.setBorder(noFocusBorder);
					}
					else
						component.setBorder(noFocusBorder);
					// In an editable table without alternating rows, a non-editable cell gets the
					// alternating colour when one is set, and otherwise keeps its cell background.
					if (rmatable.isEditable() && (!table.isCellEditable(row, column) && (!rmatable.getAlternatingReportBackground())))
					{
						if (rmatable.getAlternatingReportBackgroundColor() != null)
							component.setBackground(rmatable.getAlternatingReportBackgroundColor());
						else
							component.setBackground(rmatable.getCellBackground(row, column));
					}
				}
			}
			else
			{
				component.setBackground(backgroundColor);
				component.setForeground(foregroundColor);

				if (hasFocus)
				{
					if (table.isCellEditable(row, column))
					{
						component.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
						component.setForeground(UIManager.getColor("Table.focusCellForeground"));
						component.setBackground(UIManager.getColor("Table.focusCellBackground"));
					}
					else
						component.setBorder(noFocusBorder);
				}
				else
					component.setBorder(noFocusBorder);
			}
			return component;
		}
	}
	/**
	 * Single read-only column of formatted step times, using the same row-count rule as the main
	 * model so the two tables stay row-aligned.
	 */
	class OpSupportRowHeaderModel extends AbstractRmaTableModel
	{
		private static final long serialVersionUID = 98994974404229504L;
		private OpSupportTabConfig _tabConfig;

		public OpSupportRowHeaderModel(String[] headers)
		{
			m_columnNames = headers;
		}
		void setData(OpSupportTabConfig tabconfig)
		{
			_tabConfig = tabconfig;
			if(_tabConfig == null)
				return;
			// set header
			_headers = new String[1];
			_headers[0] = "Date/Time";
			
			m_columnNames = _headers;
			fireTableStructureChanged();
			fireTableDataChanged();
		}
		boolean saveData()
		{
			// rows are not editable
			return true;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}
		public void refreshData()
		{
			fireTableDataChanged();
		}

		public int getRowCount()
		{
			int numrows = 5;
			if(_tabConfig == null)
				return numrows;
			RssRun run = _tabConfig.getOsConfig().getRssRun();
			if(run == null)
				return numrows;
			numrows = run.getRunTimeWindow().getNumSteps() + 1;
			return numrows;
		}

		/**
		 * Formats the time at this step with dateAndTime(4). Times with granularity 13 or 3 are
		 * first re-set to granularity 11 through setJulian. The result is a String, which
		 * getHecTimeForRow parses back.
		 */
		public Object getValueAt(int row, int col)
		{
			if(_tabConfig == null)
				return null;
			RssRun run = _tabConfig.getOsConfig().getRssRun();
			if(run == null)
				return null;
			if(col == 0)
			{
				HecTime htime = new HecTime(run.getRunTimeWindow().getTimeAtStep(row)); 
				if(htime.getTimeGranularity() == 13 || 
						htime.getTimeGranularity() == 3 )
				{
					htime.setTimeGranularity(11);
					htime.setJulian(htime.julian(), 1440);
				}
				String timestr = htime.dateAndTime(4);
				return timestr;
			}
			return null;
		}
		public void setValueAt(Object value, int row, int col){ }
	}

	/**
	 * Calls the config once per selected column with the first selected row. With no column
	 * selected but a row selected, it calls every column; with nothing selected it does nothing.
	 */
	public void computeRession()
	{
		if(_table == null)
			return;
		if(_tabConfig == null)
			return;
		int[] colarray = _table.getSelectedColumns();
		int icol = _table.getSelectedColumn();
		int irow  =_table.getSelectedRow();
		if(colarray != null && colarray.length > 0)
		{
			for(int i=0; i < colarray.length; i++)
			{
				_tabConfig.computeRession(colarray[i], irow);
			}
		}
		else if(irow >= 0)
		{
			int numcol = _tableModel.getColumnCount();
			for(int i=0; i < numcol; i++)
			{
				_tabConfig.computeRession(i, irow);
			}
		}
	}
	public OpSupportModelVariable getSelectedModelVariable()
	{
		if(_table == null)
			return null;
		if(_tabConfig == null)
			return null;
		int icol = _table.getSelectedColumn();
		return _tabConfig.getModelVariable(icol);
	}

	/**
	 * The end row is the first selected row plus the selected row count; selecting rows 4 to 6
	 * gives irow 4 and endrow 7.
	 */
	public void clearTimeSeriesSelected()
	{
		if(_table == null)
			return;
		if(_tabConfig == null)
			return;
		int[] colarray = _table.getSelectedColumns();
		int icol = _table.getSelectedColumn();
		int irow  =_table.getSelectedRow();
		int endrow = irow + _table.getSelectedRowCount();
		if(colarray != null && colarray.length > 0)
		{
			for(int i=0; i < colarray.length; i++)
			{
				_tabConfig.clearTimeSeries(colarray[i], irow, endrow);
			}
		}
		else if(irow >= 0)
		{
			int numcol = _tableModel.getColumnCount();
			for(int i=0; i < numcol; i++)
			{
				_tabConfig.clearTimeSeries(i, irow, endrow);
			}
		}
	}
	/**
	 * Same column choice as clearTimeSeriesSelected, but passes -1 as the end row instead of a
	 * bounded end.
	 */
	public void clearTimeSeriesBelow()
	{
		if(_table == null)
			return;
		if(_tabConfig == null)
			return;
		int[] colarray = _table.getSelectedColumns();
		int icol = _table.getSelectedColumn();
		int irow  =_table.getSelectedRow();
		if(colarray != null && colarray.length > 0)
		{
			for(int i=0; i < colarray.length; i++)
			{
				_tabConfig.clearTimeSeries(colarray[i], irow, -1);
			}
		}
		else if(irow >= 0)
		{
			int numcol = _tableModel.getColumnCount();
			for(int i=0; i < numcol; i++)
			{
				_tabConfig.clearTimeSeries(i, irow, -1);
			}
		}
	}
	/**
	 * Passes -1 for column, start and end, with no regard to the selection.
	 */
	public void clearTimeSeriesAll()
	{
		if(_table == null)
			return;
		if(_tabConfig == null)
			return;
		_tabConfig.clearTimeSeries(-1, -1, -1);
	}

	/**
	 * Like computeRession, except that with nothing selected the last branch still runs, passing
	 * the unselected column and row (both -1).
	 */
	public void calcLocal()
	{
		if(_table == null)
			return;
		if(_tabConfig == null)
			return;
		int[] colarray = _table.getSelectedColumns();
		int icol = _table.getSelectedColumn();
		int irow  =_table.getSelectedRow();
		if(colarray != null && colarray.length > 0)
		{
			for(int i=0; i < colarray.length; i++)
			{
				_tabConfig.calcLocal(colarray[i], irow);
			}
		}
		else if(irow >= 0)
		{
			int numcol = _tableModel.getColumnCount();
			for(int i=0; i < numcol; i++)
			{
				_tabConfig.calcLocal(i, irow);
			}
		}
		else
		{
			_tabConfig.calcLocal(icol, irow);
		}
	}

	
	/**
	 * Uses only the lead selected column and first selected row; either is -1 when nothing is
	 * selected.
	 */
	public void setToObs()
	{
		if(_table == null)
			return;
		if(_tabConfig == null)
			return;
		int icol = _table.getSelectedColumn();
		int irow  =_table.getSelectedRow();
		_tabConfig.setToObs(icol, irow);
	}
	/**
	 * Repaints only while the panel is visible; fillForm calls this, so a hidden panel just stores
	 * the precision until it is next drawn.
	 */
	public void setDecimalPosition(int numberDecimals)
	{
		if (_tableModel != null)
		{
		 _tableModel.setDecimalPosition(numberDecimals);
		 if (this.isVisible())
			 _tableModel.fireTableDataChanged();
		}	
	}
	
	public void setColWidth(int ic)
	{
		setColumnWidth(ic, ic);
	}

	
	/**
	 * Returns false for a null or empty array. This panel's listener is detached while the
	 * selection is rebuilt, so each intermediate add does not trigger updates; valueChanged is
	 * called once at the end.
	 */
	public boolean setSelectedRows(int[] selectedRows)
	{
		if(_table == null || selectedRows== null || selectedRows.length < 1)
			return false;
		JScrollPane scrollPane = _table.getScrollPane();
		ListSelectionModel lsm = _table.getSelectionModel();
		lsm.removeListSelectionListener(this);
		// Marks the changes as adjusting, so listeners that skip adjusting events ignore each
		// intermediate add.
		lsm.setValueIsAdjusting(true);
		lsm.clearSelection();
		int i;
		for(i=0; i< selectedRows.length ; i++)
		{
			lsm.addSelectionInterval(selectedRows[i], selectedRows[i]);
		}

		JScrollBar sb = scrollPane.getVerticalScrollBar();
		int sbval = sb.getValue();
		int sbext = sb.getVisibleAmount();
		int rowheight = _table.getRowHeight();
		int selectedRow = selectedRows[0];
		// Rows are assumed to be uniform in height. With row height 16 and row 50 selected, Y is
		// 800; with the view at 0 and extent 320 that is off screen, so the bar is set to 800 -
		// 160 = 640 to centre the row.
		int selectY = selectedRow*rowheight;
		if(selectY < (sbval+1) || selectY > (sbval+sbext-1))
		{
			// center the scroll pane on the selected row
			int setY = selectY - (int) (sbext/2);
			if(setY < 0)
				setY = 0;
			sb.setValue(setY);
		}
		// A null event passes the adjusting check in valueChanged, forcing one parent update for
		// the whole new selection.
		valueChanged(null);
		lsm.setValueIsAdjusting(false);
		lsm.addListSelectionListener(this);
		return true;
	}

	/**
	 * x holds times in the units of the container's times array, rounded to int, and y holds the
	 * values; each segment is written by linear interpolation into the editable cells of column
	 * mvIndex. Indexes into times are used as table rows, and the rows written are selected
	 * afterwards.
	 */
	public void interpolateToLine(int mvIndex, double[] x, double[] y)
	{
		if (x == null || x.length < 1 || y == null || y.length < 1)
			return;
		
		int estimateCol = mvIndex;
		int npts = x.length;
		
		OpSupportModelVariable mv = _tabConfig.getModelVariable(mvIndex);
		if(mv == null)
			return;
		TimeSeriesContainer tsc = mv.getEditableTSContainer();
		if(tsc == null)
			return;

		int[] times = tsc.times;
		int toffset = 0;
		int firstRow = times.length;
		int lastRow = 0;

		// make sure the current edits are committed
		_table.commitEdit(true);
		for(int i=0; i<npts-1;i++)
		{
			int tim0 = (int) (x[i]+0.5);
			int tim1 = (int) (x[i+1]+0.5);
			int nvals = times.length;
			int istart = Interpolate.bisearch(times, tim0, nvals);
			int iend = Interpolate.bisearch(times, tim1, nvals);

			if(istart < 0)
				istart = 0;
			if(iend > nvals-1)
				iend = nvals - 1;

			// Skips a located index whose time lies before the segment start, so only times inside
			// the segment are written.
			if(times[istart] < tim0)
				istart++;

			if(firstRow > istart)
				firstRow = istart;
			if(lastRow < iend)
				lastRow = iend;

			double dy = y[i+1] - y[i];
			for(int irow = istart; irow <= iend; irow++)
			{
				if(_tableModel.isCellEditable(irow, estimateCol))
				{
					double tim = times[irow];
					// fraction used to interpolate
					double fact = (tim-x[i])/(x[i+1]-x[i]);
					double newval = (dy*fact) + y[i];
	
					_table.setValueAt(new Double(newval), irow, estimateCol);
				}
			}
		}
		// firstRow starts at times.length and lastRow at 0, so with a single point no segment
		// runs, nsel comes out below 1, and nothing is selected.
		int nsel = lastRow - firstRow + 1;
		if(nsel < 1)
			return;
		int[] sel = new int[nsel];
		
		for(int i=0; i < nsel; i++)
			sel[i] = i+firstRow;

		setSelectedRows(sel);
	}

	
	/**
	 * Updates the action panel and the model variable selection
	 * when the table selection changes.
	 *
	 */
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
  	// Null events, as sent by setSelectedRows, always pass; the model variable selection is
  	// updated only when a column is selected.
  	if(e != null && e.getValueIsAdjusting())
			return;
  	_parent.updateActionPanel();

  	int icol = _table.getSelectedColumn();
  
  	if(icol >= 0)
  	{
  		_parent.updateModelVariableSelection(icol);
  	}
  }
  	
	/**
	 * Commits a cell editor change
	 *
	 * @param forced boolean: forces commit
	 * provided for cases where another action needs to be taken
	 * based on the fact that an edit has been completed
	 */
	public void commitTableEdit(boolean forced)
	{
		if (_table != null)
			_table.commitEdit(forced);
	}
  
	/**
	 * Reports false when no table exists rather than failing.
	 */
	public boolean isTableEditing()
	{
		if (_table==null)
			return false;
		else
			return _table.isEditing();
	}
	
	private void setDataModified(boolean modified)
	{
	}


	@Override
	public void tableChanged(TableModelEvent e)
	{
		// Only row insert and delete events reach setDataModified; cell updates and structure
		// changes return here.
		if (e.getType() != TableModelEvent.INSERT && e.getType() != TableModelEvent.DELETE)
			return;
		setDataModified(true);
	}

	
	@Override
	public void tableDataChanged(TableUpdateEvent e)
	{
		int reason = e.getChangeReason();
		// Do not perform if this is just a copy routine
		if (reason == TableUpdateEvent.COPY)
			return;

		int start = e.getStartPosition()[0];
		int stop = e.getStopPosition()[0];
	}

	public OpSupportTable getTable()
	{
		return _table;
	}

	public void modelVariableModified(OpSupportModelVariable osmv)
	{
		// update column header name
		if(_tabConfig == null || osmv == null)
			return;
		// The config position is used directly as the table column whose label is renamed.
		int icol = _tabConfig.getModelVariablePosition(osmv);
		_table.setColumnLabel(icol, osmv.getName());
	}
}
