package hec.cwmsVue;

/**
 * One column of the Locations tab: the database column it shows, its title, whether it can be
 * edited and is shown at first, and the tool tip of its filter.
 */
class bz
{
	final CwmsLocationPanelFX e;
	final String a;
	final String b;
	final boolean c;
	final boolean d;
	final String f;
	private boolean _modified;

	bz(CwmsLocationPanelFX panel, String dbColumn, String title, boolean editable, boolean visible, String tooltip)
	{
		e = panel;
		a = dbColumn;
		b = title;
		c = editable;
		d = visible;
		f = tooltip;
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
