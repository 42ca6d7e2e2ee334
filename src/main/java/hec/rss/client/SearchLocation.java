/*
 * Holds the row and column of a cell in the connectivity dialog's table, together with that
 * dialog.
 */
package hec.rss.client;

/**
 * Cell where the connectivity table's last Find match was, so the next search goes on from it.
 */
class SearchLocation
{
	private ConnectivityDlg _dlg;
	int row;
	int column;

	SearchLocation(ConnectivityDlg dlg, int row, int column)
	{
		_dlg = dlg;
		this.row = row;
		this.column = column;
	}
}
