// Stand-in for hec.ui.TristateCheckBoxData of the outside desktop framework: the label and state
// (a TristateCheckBox constant) of one tristate check box cell.
package hec.ui;

public class TristateCheckBoxData
{
	private final String _text;
	private final int _state;

	public TristateCheckBoxData(String text, int state)
	{
		_text = text;
		_state = state;
	}

	public String getText()
	{
		return _text;
	}

	public int getState()
	{
		return _state;
	}

	public String toString()
	{
		return _text;
	}
}
