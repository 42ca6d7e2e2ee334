/*
 * Holds a combo entry's column name and a changeable defined flag: toString gives the shown text,
 * "(polygon name)" for the null name, and getTooltipText explains the entry.
 */
package hec.metvue.gui.dialogs.filesavers;

/**
 * An entry of the B-part combo of SavePolygonAveragesPanel: a column of the basin average maps,
 * or, with a null name, no column (the polygon names are used).
 */
class BPartChoice
{
	private final String _name;
	private boolean _isDefined;

	BPartChoice(SavePolygonAveragesPanel owner, String name, boolean isDefined)
	{
		_name = name;
		_isDefined = isDefined;
	}

	/**
	 * @return true when every basin average map has the column
	 */
	static boolean isDefined(BPartChoice choice)
	{
		return choice._isDefined;
	}

	String getName()
	{
		return _name;
	}

	/**
	 * Later calls change the tooltip, since getTooltipText reads the flag each time.
	 */
	void setIsDefined(boolean isDefined)
	{
		_isDefined = isDefined;
	}

	String getTooltipText()
	{
		if (_name == null)
		{
			return "Name the locations after the polygons";
		}
		return _isDefined ? "Column " + _name + " is in every basin average map"
				: "Column " + _name + " is missing from some basin average maps";
	}

	@Override
	public String toString()
	{
		return _name == null ? "(polygon name)" : _name;
	}
}
