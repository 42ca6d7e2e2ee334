/*
 * Prints _table scaled to fit the page width. The header is built from _filename and each page has
 * a "Page {0}" footer, in which MessageFormat puts the page number. A PrinterException is logged
 * as a warning and is not passed on.
 */
package hec.cwmsVue;

import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTable;

/**
 * Prints the catalog of the Time Series table, headed by the name of the database, after the print dialog.
 */
class TimeSeriesPrintRunnable implements Runnable
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final JTableBridge _table;
	private final String _filename;
	private final boolean _sendToPrinter;

	TimeSeriesPrintRunnable(CwmsTimeSeriesPanelFX panel, JTableBridge table, String filename, boolean sendToPrinter)
	{
		_panel = panel;
		_table = table;
		_filename = filename;
		_sendToPrinter = sendToPrinter;
	}

	@Override
	public void run()
	{
		try
		{
			// _filename is used as a MessageFormat pattern, so braces or single quotes in it are
			// read as format syntax. The last three arguments are, in JTable.print's order, to
			// show the print dialog, no attribute set, and interactive printing.
			_table.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(_filename), new MessageFormat("Page {0}"),
					true, null, true);
		}
		catch (PrinterException e)
		{
			Logger.getLogger(CwmsTimeSeriesPanelFX.class.getName()).log(Level.WARNING, "Error printing catalog", e);
		}
	}
}
