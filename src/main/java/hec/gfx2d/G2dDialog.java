/*
 * Dialog that holds a single G2dPanel in its centre and a File menu with Tabulate and Close. The
 * Vector constructor wraps each TimeSeriesContainer in a TimeSeriesDataSet and passes the list to
 * the panel's buildComponents. Tabulate walks every glyph of every viewport of the panel. It
 * collects the time series and paired data containers behind them into a table window titled like
 * this dialog.
 */
package hec.gfx2d;

import hec.dataTable.HecDataTableFrame;
import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.services.ServiceLookup;

/**
 * A window that shows one G2dPanel, with a menu to tabulate its data.
 */
public class G2dDialog extends JDialog
{
	protected G2dPanel _gfxPanel = new G2dPanel();
	protected Frame _frame;

	public G2dDialog()
	{
		this((Frame)null,"",false);
	}

	public G2dDialog(Frame owner,String title)
	{
		this(owner,title,false);
	}

	public G2dDialog(Frame owner,String title,boolean modal)
	{
		super(owner,title,modal);
		_frame = owner;
		getContentPane().add(_gfxPanel,BorderLayout.CENTER);
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		JMenuItem tabulate = new JMenuItem("Tabulate");
		tabulate.addActionListener(e -> tabulate(false));
		JMenuItem close = new JMenuItem("Close");
		// Close only hides the dialog; it is not disposed.
		close.addActionListener(e -> setVisible(false));
		file.add(tabulate);
		file.add(close);
		bar.add(file);
		setJMenuBar(bar);
		setSize(700,500);
		// initDialog runs inside this constructor, before a subclass's own field initialisers have
		// run, so an override must not rely on those fields.
		initDialog();
	}

	/** lays out a subclass's own panel in place of the plot; this dialog has none */
	protected void initDialog()
	{
	}

	/** plots the time series containers (and any G2dObjects) of the vector */
	public G2dDialog(Frame owner,String title,boolean modal,java.util.Vector data)
	{
		this(owner,title,modal);
		java.util.Vector objects = new java.util.Vector();
		for (Object o : data)
			objects.add(o instanceof hec.io.TimeSeriesContainer ? new TimeSeriesDataSet((hec.io.TimeSeriesContainer)o) : o);
		_gfxPanel.buildComponents(objects);
	}

	public void setFrame(Frame frame)
	{
		_frame = frame;
	}

	public G2dPanel getPlotpanel()
	{
		return _gfxPanel;
	}

	/** the unit system the application shows values in */
	public int getUnitDisplaySystem()
	{
		// Read from the application's units display service, not from the panel, so it may differ
		// from what setUnitSystem last gave the panel.
		return ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
	}

	public void setUnitSystem(int unitsSystem)
	{
		_gfxPanel.setDisplayUnitsSystem(unitsSystem);
	}

	/** opens a table of the plotted time series and paired data */
	public HecDataTableFrame tabulate(boolean showSummaryTable)
	{
		List<DataContainer> containers = new ArrayList<>();
		for (Viewport vp : _gfxPanel.getViewports())
		{
			for (Object o : vp.getGlyphVector())
			{
				G2dObject obj = ((G2dGlyph)o).getG2dObject();
				// Only data sets that still hold a container are tabulated; glyphs of other
				// G2dObject types are skipped.
				if (obj instanceof TimeSeriesDataSet && ((TimeSeriesDataSet)obj)._timeSeries != null)
					containers.add(((TimeSeriesDataSet)obj)._timeSeries);
				else if (obj instanceof PairedDataSet && ((PairedDataSet)obj)._pairedData != null)
					containers.add(((PairedDataSet)obj)._pairedData);
			}
		}
		HecDataTableFrame frame = new HecDataTableFrame(containers);
		frame.setTitle(getTitle());
		frame.setVisible(true);
		return frame;
	}
}
