/*
 * Shows a user report as a panel: a title label, a header label, one table per report block and a
 * footer label, stacked top to bottom in a grid bag layout, plus a menu bar whose items call the
 * panel's public ...Action methods. The constructor builds the controls and menus, then fills the
 * tables from the report data for the given runs. The host should then call positionWindow and,
 * once the panel is inside a window, attachListeners. Those listeners keep column widths in step
 * across the tables and flag window moves and resizes, and saveReportAction writes only the
 * flagged layout changes back into the report options before saving the report file.
 */
package hec.rss.client.reports;

import hec.gfx2d.G2dDialog;
import hec.io.HecFile;
import hec.rss.model.RssRun;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.FontChooser;
import rma.swing.MlLabel;
import rma.swing.RmaInsets;
import rma.swing.event.ReflectMultiListener;
import rma.swing.table.MultiTablePrintManager;
import rma.swing.table.RmaCellRenderer;
import rma.swing.table.RmaJTableExportDialog;
import rma.swing.table.TableExportOptions;
import rma.swing.table.TablePrintProperties;
import rma.util.RMAConst;

public class UserReportViewerPanel
    extends javax.swing.JPanel
{
	/**
	 * Title, header and footer labels are read back by export, save and font editing, so they must
	 * exist before any menu action runs.
	 */
	private MlLabel _titleText;
	private MlLabel _headerText;
	/**
	 * One table per report block, in block order; index i here matches _report.getBlockAt(i)
	 * everywhere in this panel.
	 */
	private ReportTable[] _reportBlocks;
	private MlLabel _footerText;
	private JMenuBar _mbar;
	private JMenuItem _plotMenuItem;
	private UserReport _report;
	/**
	 * Holds a copy of the caller's list, so later changes to that list do not affect this panel;
	 * the first run supplies the substitutions in the title, header and footer text.
	 */
	private List<RssRun> _runs = new ArrayList<RssRun>();
	private ReflectMultiListener _listener;
	/**
	 * Created at the end of buildControls and attached to each table, its header and its scroll
	 * pane by addComponentListeners.
	 */
	private ComponentAdapter _compAdapter;
	/**
	 * Set when a table resize forces widths to be copied; saveReportAction stores column widths
	 * only when this is true.
	 */
	private boolean _columnsResized;
	/**
	 * Set by the window listener from attachListeners; with _windowResized it decides whether
	 * saveReportAction overwrites the stored position and size.
	 */
	private boolean _windowMoved;
	private boolean _windowResized;
	/**
	 * Set only after the user picks a table font, so an untouched report keeps whatever table font
	 * its options already hold.
	 */
	private boolean _tablesFontSet;
	private MultiTablePrintManager _tablePrintManager;
	/**
	 * Built lazily on the first export from the first table and then reused, so options chosen
	 * there persist between exports.
	 */
	private RmaJTableExportDialog _exportOptionsDialog;
	
//	Menus/menu items
	private JRadioButtonMenuItem _showMissingAsBlankMenuItem;
	private JRadioButtonMenuItem _showMissingAsM;
	private JRadioButtonMenuItem _showMissingAsDashMDash;
	private JCheckBoxMenuItem _showCommasMenuItem;
	
    /**
     * Builds the controls before filling the tables because fillTables writes into the ReportTable
     * array that buildControls creates; runs must hold at least one run, since buildControls reads
     * runs.get(0).
     */
    public UserReportViewerPanel(UserReport report, List<RssRun> runs)
	{
		super(new GridBagLayout());
		_report = report;
		_runs.addAll(runs);
		buildControls();
		fillTables();
	}
    
    public javax.swing.JMenuBar getMenuBar()
    {
    	return _mbar;
    }
    
    /**
     * This method should be called when the UserReportViewerPanel is created so
     * the stored report position/size information is used for the window.
     * 
     */
    public void positionWindow(Window window) 
    {
		// Each stored value overrides the window's current one only when it is defined. For
		// example, a stored width of 800 with an undefined height gives width 800 and keeps the
		// window's present height.
		UserReportOptions uOpts = _report.getOptions();
		Dimension size = window.getSize();
		
		int width = uOpts.getReportWidth();
		int height = uOpts.getReportHeight();
		int xPos = uOpts.getReportXPosition();
		int yPos = uOpts.getReportYPosition();
		
		if(!RMAConst.isUndefinedValue(width))
		    size.width = width;
		    
		if(!RMAConst.isUndefinedValue(height))
		    size.height = height;
		    
	    window.setSize(size);
	    
		Point windowPoint = window.getLocation();
		if(!RMAConst.isUndefinedValue(xPos))
		    windowPoint.x = xPos;
		    
		if(!RMAConst.isUndefinedValue(yPos))
		    windowPoint.y = yPos;
		    
		window.setLocation(windowPoint);
    }	
	
	
	public void closeAction()
	{
		// Hides the containing window rather than disposing it; with no window yet, nothing
		// happens.
		Window frame = SwingUtilities.windowForComponent(this);
		if(frame != null)
			frame.setVisible(false);
	}
	
	public void plotAction()
	{
		Vector tsContainers = new Vector();

		// Collects the time series containers of every block into one list, so a single plot
		// dialog shows all of them together.
		for(int i=0; i<_reportBlocks.length; ++i)
		{
			UserReportBlock block = _report.getBlockAt(i);
			tsContainers.addAll(block.getTSContainers());
		}
		
		new G2dDialog((Frame)null, 
				      "User Report - " + _report._name, false, 
					  tsContainers).setVisible(true);
	}
	
	public void showMissingAsBlankAction()
	{
		// Each missing-value choice passes its text to showMissingAction; for M and -M- that text
		// is read from the menu item label itself.
		showMissingAction("");
	}
	
	public void showMissingAsMAction()
	{
		showMissingAction(_showMissingAsM.getText());
	}
	
	public void showMissingAsDashMDashAction()
	{
		showMissingAction(_showMissingAsDashMDash.getText());
	}
	
	public void showCommasAction()
	{
		// Applies the checkbox state to every data column of every table; column 0 holds dates and
		// is skipped, and renderers that are not RmaCellRenderer are left alone.
		boolean useCommas = _showCommasMenuItem.isSelected();
		for(int i=0; i<_reportBlocks.length; ++i)
		{
			TableColumnModel cm = _reportBlocks[i].getColumnModel();
//			Skip the date col (column 0)
			for(int c=1; c<cm.getColumnCount(); ++c)
			{
				TableCellRenderer cr = cm.getColumn(c).getCellRenderer();
				if(cr instanceof RmaCellRenderer)
					((RmaCellRenderer)cr).setShowCommas(useCommas);
			}
			// Repaints so the new number format shows at once instead of waiting for the next
			// redraw.
			_reportBlocks[i].repaint();
		}
	}
	
	public void printReportAction()
	{
		// A new print manager is built for each print so that it picks up the current header,
		// footer and font settings.
		MultiTablePrintManager tpm =  createPrintManager();
		tpm.printTables();
	}
	
	public void printPreviewAction()
	{	
		MultiTablePrintManager tpm =  createPrintManager();
		tpm.printPreview();
	}
	
	public void exportReportAction()
	{
		// The export options dialog is tied to the first table, but its options are later applied
		// to every table in exportReportAction(File, TableExportOptions).
		if(_exportOptionsDialog == null)
			_exportOptionsDialog = RmaJTableExportDialog.getExportDialog(_reportBlocks[0]);
		
		_exportOptionsDialog.setVisible(true);
		// Canceling the options dialog ends the export before any file chooser is shown.
		if(_exportOptionsDialog.isCanceled())
			return;
			
		Frame frame = JOptionPane.getFrameForComponent(this);
		// Shows a wait cursor only while the file chooser is being constructed, then restores the
		// default cursor before the dialog appears.
		if(frame != null)
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

//		Let the user select a file
		JFileChooser jfc = new JFileChooser();
		// The chooser starts in the process's working directory.
		jfc.setCurrentDirectory(new File(System.getProperty("user.dir")));

		if(frame != null)
			frame.setCursor(Cursor.getDefaultCursor());
		
		int result = jfc.showSaveDialog(this);	
		// Cancel, close, or a missing selection all end the export without writing anything.
		if(result != JFileChooser.APPROVE_OPTION)
			return;
		File file = jfc.getSelectedFile();
		if(file == null)
			return;
		
		exportReportAction(file, _exportOptionsDialog.getExportOptions());
	}

	
	private int countLines(String str)
	{
		// Counts lines as one more than the number of newline characters; for example, "a\nb"
		// gives 2 and "" gives 1.
		int count = 1;
		for(int p=0; (p=str.indexOf("\n", p)) > -1; ++p) {
			++count;
		}
		return count;
	}
	
	
	/**
	 * Writes the title, the header, each table in block order, and then the footer to one text
	 * file. It returns false if the file cannot be opened or if any of the three label sections
	 * fails to write.
	 */
	public boolean exportReportAction(File file, TableExportOptions options)
	{
		boolean returnValue = true;
		BufferedWriter bw = null;
		// If opening fails, the error is printed and shown to the user, and nothing is written.
		try { bw = new BufferedWriter(new FileWriter(file)); }
		catch(IOException e) {
			System.out.println("exportData: failed to open file " + 
				file.getPath() + " error " + e);
			JOptionPane.showMessageDialog(this, 
				"Failed to open export file " + file.getPath());
			return false;
		}
		ListModel model;
		
//		Write out the title 
		model = _titleText.getModel();
		if(!writeListModel(bw, model))
			returnValue = false;

//		Write out the header and a blank line after it
		model = _headerText.getModel();
		if(!writeListModel(bw, model))
			returnValue = false;

//		Export table data
		for(int i=0; i<_reportBlocks.length; ++i)
			_reportBlocks[i].exportData(bw, options);
		
//		Write out the footer
		model = _footerText.getModel();
		if(!writeListModel(bw, model))
			returnValue = false;

//		Close the file
		try { bw.close(); }
		catch(IOException e) {}
		return returnValue;
	}

	/**
	 * Writes each list element as its own line, followed by one blank separator line when the list
	 * is not empty; an empty model writes nothing. It returns false on the first write error.
	 */
	private boolean writeListModel(BufferedWriter bw, ListModel model)
	{
		try {
			for(int i=0; i<model.getSize(); ++i)
			{
				String str = model.getElementAt(i).toString();
				bw.write(str);
				bw.newLine();
			}
			if(model.getSize() > 0)
				bw.newLine();
			return true;
		}
		catch(IOException e) {
			System.out.println("writeListModel:Error writing report info " + e);
			return false;
		}	
	}
    
    public void saveReportAction()
    {
		// Fetches the containing window because the stored size and position come from it; only
		// values flagged as changed since attachListeners are copied into the options.
		Window frame = SwingUtilities.windowForComponent(this);

		UserReportOptions uOpts = _report.getOptions();
		if(_windowResized)
		{
			Dimension size = frame.getSize();
			uOpts.setReportWidth(size.width);
			uOpts.setReportHeight(size.height);
		}
		if(_windowMoved)
		{
			Point location = frame.getLocation();
			uOpts.setReportXPosition(location.x);
			uOpts.setReportYPosition(location.y);
		}

		if(_columnsResized)
		{
//			Save header column widths
			TableColumnModel colModel = _reportBlocks[0].getColumnModel();
			int putMax = colModel.getColumnCount();
			
			uOpts.setDateColumnWidth(colModel.getColumn(0).getWidth());

			for(int i=0; i<_report.getBlockCount(); ++i)
			{
				List headerList = _report.getBlockAt(i).getColumnList();
				// Column j of the table maps to entry j-1 of the block's column list, because
				// table column 0 is the date column; the loop stops at the shorter of the column
				// list and the table's column count.
				int len = Math.min(headerList.size(), putMax);
				for(int j=1; j<len; ++j)
				{
					UserReportColumn hdr = (UserReportColumn)headerList.get(j-1);
					TableColumn col = colModel.getColumn(j);
					// Table columns are compared against the full column list here, so a hidden
					// entry is stepped over before its width is stored.
					if(hdr.getOptions().isHiddenColumn())
					{
						++j;
						hdr = (UserReportColumn)headerList.get(j-1);
					}
					hdr.getOptions().setColumnWidth(col.getWidth());
				}
			}
		}

//		Save the table font if it has been set
//		Note: if the font was never changed, we don't need to mess with this.
		if(_tablesFontSet)
			_report.getOptions().setTableFont(_reportBlocks[0].getFont());
		
//		Save the title, header and footer fonts

		UserReportHeaderFooter headerFooter = _report.getHeaderFooter();
		headerFooter.setFooterTextFont(_footerText.getFont());
		headerFooter.setHeaderTextFont(_headerText.getFont());
		headerFooter.setTitleTextFont(_titleText.getFont());

//		Write the output.
			
		HecFile out = _report.getIdentifier().getFile();
		// With no file behind the report's identifier, the layout changes stay in the in-memory
		// options and nothing is written.
		if(out == null)
		{
			System.out.println("saveReportAction:Failed to save Report " +
				_report.getName() + ". No HecFile to save to.");
			return;
		}

	    System.out.println("saveReportAction:saving report " + out.getPath());

		BufferedWriter bw = out.getBufferedWriter();
		try{
			 // The whole report, including the options just updated, is rewritten through this
			 // writer; the finally block closes the writer whether or not the write succeeds.
			 _report.writeReport(bw);
		}
		catch(IOException e)
		{
			System.out.println("saveReportAction:Error writing " + out.getPath() + 
				" Error:" + e);
		}
		finally{
			if(bw != null)
			{try{bw.close();}catch(IOException e) {}}
		}
    }
	
	public void editTitleFontAction()
	{
		editComponentFont(_titleText);
	}

	public void editHeaderFontAction()
	{
		editComponentFont(_headerText);
	}

	public void editFooterFontAction()
	{
		editComponentFont(_footerText);
	}

	public void editTableFontAction()
	{
		FontChooser aFontChooser = null;
		final Font aDefaultFont = null;
		
		Window frame = SwingUtilities.windowForComponent(this);
		// The chooser's parent must be typed as a Dialog or a Frame, so the containing window is
		// cast to whichever one it is; the chooser opens with the first table's font.
		if (frame instanceof Dialog)
			aFontChooser = new FontChooser((Dialog)frame, "Change Font",
				true, _reportBlocks[0].getFont());
		else
			aFontChooser = new FontChooser((Frame)frame, "Change Font",
				true, _reportBlocks[0].getFont());
		Font tmp = aFontChooser.getSelectedFont();
		// A null selection leaves every table unchanged and does not set _tablesFontSet.
		if (tmp != null)
		{
//  Not sure how to use aDefaultFont in the setFont method call
//  We could just setFont(tmp)
			setTablesFont(tmp);
			_tablesFontSet = true;
		}
	}
	
	/**
	 * Widens each entry of colWidths in place to fit the widest header text at that index across
	 * all tables, then gives every table the same array. For example, a header "Flow\ncfs" whose
	 * lines measure 30 and 20 pixels raises an entry of 25 to 40.
	 */
	protected void setTableColumnWidths(int[] colWidths)
	{
		// Header text is measured with the first table's header font, which setTablesFont keeps
		// the same across all tables.
		Font headerFont = _reportBlocks[0].getTableHeader().getFont();
		FontMetrics fmain = _reportBlocks[0].getTableHeader().getFontMetrics(headerFont);
		int putMax;
		for(int i=0; i<_reportBlocks.length; ++i)
		{
			TableColumnModel colModel = _reportBlocks[i].getColumnModel();
			putMax = Math.min(colModel.getColumnCount(), colWidths.length);
			for(int j=0; j<putMax; ++j)
			{
				colWidths[j] = Math.max(getWidestStringWidth((String)
					colModel.getColumn(j).getHeaderValue(), fmain), colWidths[j]);
			}
		}
		for(int i=0; i<_reportBlocks.length; ++i)
		{
			_reportBlocks[i].setColumnWidths(colWidths);
		}
	}
	
	public void setPlotEnabled(boolean enabled)
	{
		_plotMenuItem.setEnabled(enabled);
	}

	protected void setTablesFont(Font font)
	{
		for(int i=0; i<_reportBlocks.length; ++i)
		{
			_reportBlocks[i].setFont(font);
			_reportBlocks[i].getTableHeader().setFont(font);
		}
		int tableFontHeight = _reportBlocks[0].getFontMetrics(font).getHeight();
		int rowHeight = _reportBlocks[0].getRowHeight();
		// Row height changes only when the font is taller than the current rows or shorter than
		// 90% of them. With 16-pixel rows, a 15-pixel font keeps 16 because 15 is not below 14.4,
		// a 14-pixel font sets 14, and a 20-pixel font sets 20.
		if(tableFontHeight > rowHeight || tableFontHeight < (rowHeight*.90))
		for(int i=0; i<_reportBlocks.length; ++i)
		{
			_reportBlocks[i].setRowHeight(tableFontHeight);
		}
	}
	
	protected int getWidestStringWidth(String str, FontMetrics fm)
	{
		// Returns the pixel width of the text plus 10 pixels of padding; for multi-line text, the
		// widest line is used.
		if(str.indexOf("\n") == -1)
			return(fm.stringWidth(str)+10);
		
		int len = 0;
		StringTokenizer itr = new StringTokenizer(str, "\n");
		while(itr.hasMoreTokens())
		{
			len = Math.max(fm.stringWidth(itr.nextToken()), len);
		}
		return (len + 10);
	}
	
	/**
	 * Asks the report to compute its data for all the runs, then copies each block's cells into
	 * its table. Without a report or runs, the tables stay empty.
	 */
	protected void fillTables()
	{
//		Fill the tables
		if(_report == null)
			return;
		if(_runs.size() == 0)
			return;
		_report.fillData(_runs);
		for(int i=0; i<_reportBlocks.length; ++i)
		{
			UserReportBlock block = _report.getBlockAt(i);
			// Cell data is indexed [column][row] with column 0 holding dates, so a block with 3
			// value columns fills table columns 0 through 3. A block with no data is skipped and
			// its table keeps zero rows.
			Object[][] colData = block.getCellData();
			if(colData == null)
				continue;
			ReportTable table = _reportBlocks[i];
			int rows = block.getRowCount();
			int cols = block.getColumnCount()+1;
			table.setNumRows(rows);
			for(int x=0; x<cols; ++x)
				for(int y=0; y<rows; ++y) {
					// setCell takes its arguments in row, column order, the reverse of the array's
					// indexing.
					table.setCell(colData[x][y], y, x);
				}
		}	
	}
	
	protected void buildControls()
	{
		UserReportHeaderFooter headerFooter = _report.getHeaderFooter();
			
		// Title, header and footer text all use substitutions taken from the first run only.
		String tempTitle = headerFooter.getTitleTextWithSubstitution(_runs.get(0));
				
			
		_titleText = new MlLabel(tempTitle);
		_titleText.setHorizontalAlignment(SwingConstants.CENTER);
		_titleText.setName(tempTitle);
		_titleText.setFont(headerFooter.getTitleTextFont());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
	
		// The same GridBagConstraints object is reused for every component; each later component
		// only changes gridy, fill and weighty, so components stack in a single column.
		gbc.insets = RmaInsets.insets(5, 5, 0, 5); //top, left, bottom, right
		add(_titleText, gbc);
	
//		Make the header Label
		String tempHeader = headerFooter.getHeaderTextWithSubstitution(_runs.get(0));
		
	
		_headerText = new MlLabel(tempHeader);
		_headerText.setHorizontalAlignment(SwingConstants.LEFT);
		_headerText.setName(tempHeader);
		_headerText.setFont(headerFooter.getHeaderTextFont());
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridy = 1;
		add(_headerText, gbc);
	
//		Make the list of tables
		int numTables = _report.getBlockCount();
		_reportBlocks = new ReportTable[numTables];
	
//		Find the widest headers amoung all the tables
		int maxVisColumns = _report.getMaxVisibleColumnCount();
	
//		Make the tables
		BoundedRangeModel hbrm = null;
		BoundedRangeModel vbrm = null;
	
//		Make an array to store column widths
//		Dates column is 0
		int[] colWidths = new int[maxVisColumns+1];
		Arrays.fill(colWidths, _report.getOptions().getDefaultMinColWidth());
		colWidths[0] = _report.getOptions().getDateColumnWidth();
		
		for(int i=0; i<_reportBlocks.length; ++i)
		{
			UserReportBlock block = _report.getBlockAt(i);
			ReportTable table = new ReportTable(this, this, 
				block.getColumnHeaders(maxVisColumns));
			_reportBlocks[i] = table;
			int[] maxWidth = block.getColumnWidths(_report.getOptions().getDefaultMinColWidth());
		
//			All tables share the first table's horizontal scroll bar model
			if(i==0)
				hbrm = table.getScrollPane().getHorizontalScrollBar().getModel();
			else
				table.getScrollPane().getHorizontalScrollBar().setModel(hbrm);
			
//			Tables that are not stats only share the vertical scroll bar model
//			of the first such table
			if(vbrm == null && !block.isStatsOnly())
				vbrm = table.getScrollPane().getVerticalScrollBar().getModel();
			else if(vbrm != null && !block.isStatsOnly())
				table.getScrollPane().getVerticalScrollBar().setModel(vbrm);

			for(int j=0; j<maxWidth.length; ++j)
				colWidths[j+1] = Math.max(colWidths[j+1],maxWidth[j]);
			
			table.setUnitsHeaderRenderer();
			table.setAddRemoveEnabled(false);
			// The table is disabled and cannot add or remove rows, so the report stays read only.
			table.setEnabled(false);

			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);  
			table.setHorizontalAlignment(SwingConstants.RIGHT); 
			table.setHorizontalAlignment(0, SwingConstants.CENTER); 
			

			final int[] hiddenIndecies = block.getHiddenColumnsIndexs();
			if(hiddenIndecies.length > 0)
			{
				// Hidden indexes are block column positions, offset by one for the date column.
				// They are hidden from the highest index down, so if hiding a column shifts later
				// positions, the indexes still waiting to be hidden are unaffected.
				for(int colIndex=hiddenIndecies.length-1; colIndex>=0; --colIndex) {
					table.setColumnVisible(hiddenIndecies[colIndex]+1, false,0);
				}
			}

			++gbc.gridy;
			// Only the tables get vertical weight, so extra height goes to them while the labels
			// keep their natural size.
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			add(_reportBlocks[i].getScrollPane(), gbc);
		}

//		Set the report fonts
		Font tempFont = _report.getOptions().getTableFont();
		// A stored table font is applied before column widths are set, but header widths are
		// measured with the header font current at that moment.
		if (tempFont != null)
			setTablesFont(tempFont);
			
		setTableColumnWidths(colWidths);
			
			String tempFooter = headerFooter.getFooterTextWithSubstitution(_runs.get(0));
			
			_footerText = new MlLabel(tempFooter);
			_footerText.setName(tempFooter);
			_footerText.setHorizontalAlignment(SwingConstants.LEFT);
			_footerText.setFont(headerFooter.getFooterTextFont());
			++gbc.gridy;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			add(_footerText, gbc);
		
		// Menus are built after the tables exist, because buildMenus clicks the blank
		// missing-value item, which walks every table's renderers.
		buildMenus();
		
//		Keeps the column widths of all the tables in step
		_compAdapter = new ComponentAdapter()
		{
			// A resize of a table copies its column widths to the other tables; a window resize
			// sets the saved-size flag; other sources do nothing.
			public void componentResized(ComponentEvent e)
			{
				Component src = e.getComponent();

				if(src instanceof ReportTable)
				{
					updateTableColumnWidths((ReportTable)src);
				}
				else if (e.getSource() instanceof Window)
				{
					_windowResized = true;
				}
			}
		};
	}
    
    protected void addComponentListeners(ReportTable reportTable)
    {
    //	Listen on the table, its header and its scroll pane
    	reportTable.addComponentListener(_compAdapter);
    	reportTable.getTableHeader().addComponentListener(_compAdapter);
    	reportTable.getScrollPane().addComponentListener(_compAdapter);
    }
    
    protected void removeComponentListeners(ReportTable reportTable)
    {
    	reportTable.removeComponentListener(_compAdapter);
    	reportTable.getTableHeader().removeComponentListener(_compAdapter);
    	reportTable.getScrollPane().removeComponentListener(_compAdapter);
    }

	protected void buildMenus()
	{
		// Each menu item is registered with this shared listener, together with this panel and the
		// name of the public action method it should run.
		_listener = new ReflectMultiListener();
		_mbar = new JMenuBar();

//		File Menu
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		_mbar.add(fileMenu);
		
		JMenuItem menuItem = new JMenuItem("Export", KeyEvent.VK_E);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, 
			InputEvent.CTRL_DOWN_MASK));
		menuItem.addActionListener(_listener.add(this, menuItem, "exportReportAction"));
		fileMenu.add(menuItem);

		fileMenu.addSeparator();
		menuItem = new JMenuItem("Print", KeyEvent.VK_P);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 
			InputEvent.CTRL_DOWN_MASK));
		menuItem.addActionListener(_listener.add(this, menuItem, "printReportAction"));
		fileMenu.add(menuItem);

		menuItem = new JMenuItem("Print Preview", KeyEvent.VK_V);
		menuItem.addActionListener(_listener.add(this, menuItem, "printPreviewAction"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 
			InputEvent.SHIFT_DOWN_MASK + InputEvent.CTRL_DOWN_MASK));
		fileMenu.add(menuItem);

		fileMenu.addSeparator();
		
		menuItem = new JMenuItem("Close", KeyEvent.VK_C);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, 
			InputEvent.CTRL_DOWN_MASK));
		menuItem.addActionListener(_listener.add(this, menuItem, "closeAction"));
		fileMenu.add(menuItem);
		
//		View Menu
		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic('V');
		_mbar.add(viewMenu);
		
		JMenu viewSubMenu = new JMenu("Show Missing As");
		viewSubMenu.setMnemonic('S');
		viewMenu.add(viewSubMenu);
		
		_showMissingAsBlankMenuItem = new JRadioButtonMenuItem("blank");
		_showMissingAsBlankMenuItem.addActionListener(_listener.add(this, 
			_showMissingAsBlankMenuItem, "showMissingAsBlankAction"));
		viewSubMenu.add(_showMissingAsBlankMenuItem);
		
		_showMissingAsM = new JRadioButtonMenuItem("M");
		_showMissingAsM.addActionListener(_listener.add(this, _showMissingAsM, 
			"showMissingAsMAction"));
		viewSubMenu.add(_showMissingAsM);

		_showMissingAsDashMDash = new JRadioButtonMenuItem("-M-");
		_showMissingAsDashMDash.addActionListener(_listener.add(this, 
			_showMissingAsDashMDash, "showMissingAsDashMDashAction"));
		viewSubMenu.add(_showMissingAsDashMDash);
	
		_showCommasMenuItem = new JCheckBoxMenuItem("Show Commas");
		_showCommasMenuItem.addActionListener(_listener.add(this, _showCommasMenuItem,
			"showCommasAction"));
		viewMenu.add(_showCommasMenuItem);

//		Format Menu
		JMenu formatMenu = new JMenu("Format");
		formatMenu.setMnemonic('F');
		_mbar.add(formatMenu);

//		The Plot Menu Item
		viewMenu.addSeparator();
		_plotMenuItem = new JMenuItem("Plot", KeyEvent.VK_P);
		_plotMenuItem.addActionListener(_listener.add(this, _plotMenuItem, "plotAction"));
		viewMenu.add(_plotMenuItem);

		JMenu fontsubMenu = new JMenu("Font");
		fontsubMenu.setMnemonic('F');
		formatMenu.add(fontsubMenu);

		menuItem = new JMenuItem("Title...", KeyEvent.VK_T);
		menuItem.addActionListener(_listener.add(this, menuItem, "editTitleFontAction"));
		fontsubMenu.add(menuItem);
		
		menuItem = new JMenuItem("Header...", KeyEvent.VK_H);
		menuItem.addActionListener(_listener.add(this, menuItem, "editHeaderFontAction"));
		fontsubMenu.add(menuItem);
		
		menuItem = new JMenuItem("Footer...", KeyEvent.VK_F);
		menuItem.addActionListener(_listener.add(this, menuItem, "editFooterFontAction"));
		fontsubMenu.add(menuItem);

		fontsubMenu.addSeparator();
		menuItem = new JMenuItem("Tables...", KeyEvent.VK_A);
		menuItem.addActionListener(_listener.add(this, menuItem, "editTableFontAction"));
		fontsubMenu.add(menuItem);

		menuItem = new JMenuItem("Save Settings", KeyEvent.VK_S);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 
			ActionEvent.CTRL_MASK));
		menuItem.addActionListener(_listener.add(this, menuItem, "saveReportAction"));
		formatMenu.add(menuItem);


		// Grouping makes the three missing-value items mutually exclusive, and clicking the blank
		// item applies that choice to the renderers right away so the menu and the tables agree
		// from the start.
		ButtonGroup group = new ButtonGroup();
		group.add(_showMissingAsBlankMenuItem);
		group.add(_showMissingAsM);
		group.add(_showMissingAsDashMDash);
		_showMissingAsBlankMenuItem.doClick(0);
	}	
    
    /**
     * Sets the text shown for missing values in every data column whose renderer is an
     * RmaCellRenderer; the date column is skipped, and each table is repainted so the change shows
     * at once.
     */
    protected void showMissingAction(String value)
    {
//		Set the missing value format
		for(int i=0; i<_reportBlocks.length; ++i)
		{
			TableColumnModel cm = _reportBlocks[i].getColumnModel();
//			Skip the date column
			for(int c=1; c<cm.getColumnCount(); ++c)
			{
				TableCellRenderer cr = cm.getColumn(c).getCellRenderer();
				if(cr instanceof RmaCellRenderer)
					((RmaCellRenderer)cr).setMissingString(value);
			}
			_reportBlocks[i].repaint();
		}
    }

	protected void updateTableColumnWidths(ReportTable currentTable)
	{
		// Marks widths as changed so saveReportAction stores them.
		_columnsResized = true;
		
//		Copy the column widths of the current table to all the other ones.
		TableColumnModel myColModel = currentTable.getColumnModel();
		int myColCount = myColModel.getColumnCount();

		int recurseIndex = 0;
		
//		Remove the listeners so the recursive resizing does not happen.
		for(int i=0; i<_reportBlocks.length; ++i)
			removeComponentListeners(_reportBlocks[i]);

		for(int i=0; i<_reportBlocks.length; ++i)
		{
			ReportTable table = _reportBlocks[i];
			if(currentTable == table)
				continue;

			TableColumnModel itsColModel = table.getColumnModel();
//			Set the min size to 0 so the widths can be set
			for(int j=0; j<myColCount; ++j)
				itsColModel.getColumn(j).setMinWidth(0);

			// Copies only as many columns as the current table has; each other table is assumed to
			// have at least that many columns.
			for(int j=0; j<myColCount; ++j)
			{
				int width = myColModel.getColumn(j).getWidth();
				itsColModel.getColumn(j).setWidth(width);
				itsColModel.getColumn(j).setPreferredWidth(width);
			}
		}
		
//		Add the listeners back
		for(int i=0; i<_reportBlocks.length; ++i)
			addComponentListeners(_reportBlocks[i]);
	}
	
	/**
	 * Opens a font chooser on the given label's font and applies the chosen font. It returns true
	 * if a font was chosen, or false if the selection is null, in which case the label is
	 * unchanged.
	 */
	protected boolean editComponentFont(MlLabel label)
	{
		FontChooser aFontChooser = null;
		final Font aDefaultFont = null;
		
		Window frame = SwingUtilities.windowForComponent(this);
		if (frame instanceof Dialog)
			aFontChooser = new FontChooser((Dialog)frame, "Change Font",
				true, label.getFont());
		else
			aFontChooser = new FontChooser((Frame)frame, "Change Font",
				true, label.getFont());
		Font tmp = aFontChooser.getSelectedFont();
//  Not sure how to use aDefaultFont in the setFont method call
//			  We could just setFont(tmp)
		if (tmp != null)
		{
			label.setFont(tmp);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
/**
 * Attaches the component listeners to the tables and to the containing
 * window, which tracks whether the window was moved or resized.
 * This method should be called after all the startup stuff is done.
 *
 */
	void attachListeners()
	{
		// Table listeners are added only here, so column syncing does not react to the resizing
		// that happens while the panel is built and laid out.
		for(int i=0; i<_reportBlocks.length; ++i)
			addComponentListeners(_reportBlocks[i]);

		ComponentAdapter windowComponentListener = new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				_windowResized = true;
			}

			public void componentMoved(ComponentEvent e)
			{
				_windowMoved = true;
			}
		};
		// The panel must already be inside a window when this runs; the window's moves and resizes
		// set the flags that saveReportAction checks.
		SwingUtilities.windowForComponent(this).addComponentListener(windowComponentListener);
	}
	
	/**
	 * Builds a new print manager over all the tables and copies into its print properties the
	 * title, header and footer text, with the first run's substitutions applied, and their fonts.
	 * It also copies the page header and footer texts and the first-page omit settings. A missing
	 * header/footer object, or no runs, leaves those properties at the manager's values.
	 */
	private MultiTablePrintManager createPrintManager()
	{
		_tablePrintManager = new MultiTablePrintManager(_reportBlocks);
		TablePrintProperties tpp = _tablePrintManager.getPrintProperties();
		UserReportHeaderFooter headerFooter = _report.getHeaderFooter();
		if((headerFooter != null) && (_runs.size() != 0))
		{
			tpp.r = headerFooter.getTitleTextWithSubstitution(_runs.get(0));
			tpp.s = headerFooter.getHeaderTextWithSubstitution(_runs.get(0));
			tpp.t = headerFooter.getFooterTextWithSubstitution(_runs.get(0));
			tpp.x = headerFooter.getFooterTextFont();
			tpp.v = headerFooter.getTitleTextFont();
			tpp.w = headerFooter.getHeaderTextFont();
		}
		else
		{
		    System.out.println("printReportAction:HeaderFooter object is NULL");
		}
		
    	UserReportPageHeaderFooter uPageHeaderFooter = _report.getPageHeaderFooter();
    	if(uPageHeaderFooter != null)
    	{
//    		Set the footer/header first page omit stuff
    		tpp.z = uPageHeaderFooter.isOmitFooterFirstPage();
    		tpp.y = uPageHeaderFooter.isOmitHeaderFirstPage();
    	
    		tpp.n = uPageHeaderFooter.getHeaderCenterText();
    		tpp.q = uPageHeaderFooter.getFooterCenterText();
    		tpp.p = uPageHeaderFooter.getFooterRightText();
    		tpp.o = uPageHeaderFooter.getFooterLeftText();
    		tpp.l = uPageHeaderFooter.getHeaderLeftText();
    		tpp.m = uPageHeaderFooter.getHeaderRightText();
    	}
    	else
    	{
    	    System.out.println("printReportAction:PageHeaderFooter object is NULL");
    	}
    	
    	// The manager is also kept in _tablePrintManager, so that field always refers to the most
    	// recent print or preview.
    	return _tablePrintManager;
	}
    
}
