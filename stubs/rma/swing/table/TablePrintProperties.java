// Stand-in for rma.swing.table.TablePrintProperties (outside widget library): the texts and fonts around printed tables.
package rma.swing.table;

import java.awt.Font;

public class TablePrintProperties
{
	/** Title, header and footer texts of the printout: above the first table, below it, after the last. */
	public String r;
	public String s;
	public String t;
	/** Fonts of the title, header and footer texts. */
	public Font v;
	public Font w;
	public Font x;
	/** Whether the first page omits the page header, and the page footer. */
	public boolean y;
	public boolean z;
	/** Page header texts: left, right, centre. */
	public String l;
	public String m;
	public String n;
	/** Page footer texts: left, right, centre. */
	public String o;
	public String p;
	public String q;
}
