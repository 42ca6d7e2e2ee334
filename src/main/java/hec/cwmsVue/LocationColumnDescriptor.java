/*
 * Holds the fixed settings of one Locations column plus a modified mark, its only mutable state;
 * the panel keeps these in _locationData, indexed by column.
 */
package hec.cwmsVue;

/**
 * One column of the Locations tab: the database column it shows, its title, whether it can be
 * edited and is shown at first, and the tool tip of its filter.
 */
class LocationColumnDescriptor
{
	final CwmsLocationPanelFX _panel;
	final String _dbColumn;
	final String _title;
	final boolean _editable;
	final boolean _visible;
	final String _tooltip;
	/**
	 * Set through LocationColumnModifiedListener when the column's modified flag changes.
	 */
	private boolean _modified;

	LocationColumnDescriptor(CwmsLocationPanelFX panel, String dbColumn, String title, boolean editable, boolean visible, String tooltip)
	{
		_panel = panel;
		_dbColumn = dbColumn;
		_title = title;
		_editable = editable;
		_visible = visible;
		_tooltip = tooltip;
	}

	/** Whether a value of this column was edited since the last save. */
	boolean isModified()
	{
		return _modified;
	}

	void setModified(boolean modified)
	{
		_modified = modified;
	}
}
