/*
 * Attached to the scalar panel's data type combo: on a mouse press, before a new type can be
 * picked, it has the panel store the current minimum and maximum so they stay with the type that
 * was shown.
 */
package hec.rss.client.globalvariable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Before the data type of a scalar changes, its minimum and maximum are kept for the old type.
 */
class DataTypeComboMouseListener extends MouseAdapter
{
	private ScalarVariablePanel _panel;

	DataTypeComboMouseListener(ScalarVariablePanel panel)
	{
		_panel = panel;
	}

	public void mousePressed(MouseEvent e)
	{
		ScalarVariablePanel.storeMinValue(_panel);
		ScalarVariablePanel.storeMaxValue(_panel);
	}
}
