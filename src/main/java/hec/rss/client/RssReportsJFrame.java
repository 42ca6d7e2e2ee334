/*
 * Report window shell. The constructors only size the frame and set it to dispose on close; a
 * caller then hands a report panel to makeForm, which installs it and builds the File menu. The
 * menu actions and getTable all act on the table of the panel last installed.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.model.ManagerProxyListContainer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;

/**
 * Window of a simulation report: the report panel with File menu (Export, Print, Print
 * Preview, Close). The constructors' arguments are the report's source, read by the subclass
 * that builds the panel; this frame shows whatever panel makeForm gets.
 */
public class RssReportsJFrame extends RmaJFrame
{
	/**
	 * The panel last given to makeForm. getTable returns null until one is given.
	 */
	private RssReportsJPanel _panel;

	public RssReportsJFrame()
	{
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(800, 600);
	}

	public RssReportsJFrame(Vector runNames, String folderPath, int reportType, ManagerProxyListContainer wksp)
	{
		this();
	}

	public RssReportsJFrame(Vector runNames, int reportType)
	{
		this();
	}

	public RssReportsJFrame(String[] columnHeaders, String[] headerDates, boolean enableRowHeaders)
	{
		this();
	}

	/** shows the panel and builds the menus */
	protected void makeForm(RssReportsJPanel comp)
	{
		_panel = comp;
		// Clears any earlier panel, so calling makeForm again replaces the content instead of
		// stacking it.
		getContentPane().removeAll();
		getContentPane().add(comp, BorderLayout.CENTER);
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		JMenuItem item = new JMenuItem("Export...", 'E');
		// Each action looks up the table when it is chosen, not when the menu is built, so it
		// follows the panel's current table.
		item.addActionListener(e -> getTable().exportData());
		file.add(item);
		item = new JMenuItem("Print...", 'P');
		item.addActionListener(e -> getTable().printData());
		file.add(item);
		item = new JMenuItem("Print Preview", 'v');
		item.addActionListener(e -> getTable().printPreview());
		file.add(item);
		file.addSeparator();
		item = new JMenuItem("Close", 'C');
		item.addActionListener(e -> dispose());
		file.add(item);
		bar.add(file);
		setJMenuBar(bar);
		// Lays the frame out again after its content and menu bar changed.
		validate();
	}

	public RmaJTable getTable()
	{
		return _panel == null ? null : _panel.getTable();
	}

	public int getUnitDisplaySystem()
	{
		return ClientApp.frame().getDisplayUnitSystem();
	}

	/** sets the window title to the first heading and the second heading line */
	public void updateReport(String[] columnHeaders, String[] columnHeaders2, boolean enableRowHeaders)
	{
		// Headings {"Flow Summary"} with a second line {"Run A"} give the title "Flow Summary Run
		// A". With no first heading, the title is left as it was.
		if (columnHeaders != null && columnHeaders.length > 0)
			setTitle(columnHeaders[0] + (columnHeaders2 != null && columnHeaders2.length > 0 ? " " + columnHeaders2[0] : ""));
	}

	/** repaints the table in the current time zone; true when the source is this window */
	public boolean updateTimeZone(Container source)
	{
		// Only the table header is repainted; the cells are left alone.
		if (getTable() != null)
			getTable().getTableHeader().repaint();
		return source == this;
	}
}
