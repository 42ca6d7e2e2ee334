/*
 * Wraps a table variable for the tree of an alternative's table variables, holding the
 * alternative's source flag and hand-entered table through its setters; toString gives the name
 * the tree shows.
 */
package hec.rss.client.globalvariable;

import hec.io.PairedDataContainer;
import hec.rss.model.globalvariable.AltTableGlobalData;
import hec.rss.model.globalvariable.TableGlobalVariable;

/**
 * Tree entry of the alternative's table variables: the variable, whether the alternative reads
 * its table from DSS, and the table entered by hand.
 */
public class TableTreeItem
{
	private AltGlobalTablePanel _panel;
	private TableGlobalVariable _variable;
	private boolean _isDSS;
	private PairedDataContainer _pairedData;

	public TableTreeItem(AltGlobalTablePanel panel, TableGlobalVariable variable)
	{
		_panel = panel;
		_variable = variable;
	}

	public TableGlobalVariable getGlobalVariable()
	{
		return _variable;
	}

	public int getIndex()
	{
		// The index is read from the variable, so items match data records by the variable's
		// index.
		return _variable.getIndex();
	}

	public String getDescription()
	{
		String description = _variable.getDescription();
		// A null description becomes empty, so callers can show it directly.
		return description == null ? "" : description;
	}

	public boolean isDSS()
	{
		return _isDSS;
	}

	public void setIsDSS(boolean isDSS)
	{
		_isDSS = isDSS;
	}

	public PairedDataContainer getPairedData()
	{
		return _pairedData;
	}

	public void setPairedData(PairedDataContainer pairedData)
	{
		_pairedData = pairedData;
	}

	/**
	 * Takes the source and the table the alternative holds for this variable.
	 */
	public void setAltData(AltTableGlobalData altData)
	{
		// The flag is copied, so later setIsDSS calls on this item do not change altData.
		_isDSS = altData.isDSS();
		_pairedData = altData.getPairedData();
	}

	public String toString()
	{
		return _variable.getName();
	}
}
