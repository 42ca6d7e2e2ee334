/*
 * Holds one row of the scalar table: the variable and its value as typed text; this class never
 * writes the value into the variable.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.globalvariable.ScalarDataType;
import hec.rss.model.globalvariable.ScalarGlobalVariable;

/**
 * A row of the alternative's scalar variable table: the variable, its data type and its value
 * as text.
 */
class ScalarRow
{
	private AltGlobalScalarPanel.ScalarTableModel _model;
	private ScalarGlobalVariable _variable;
	private String _value;

	ScalarRow(AltGlobalScalarPanel.ScalarTableModel model, ScalarGlobalVariable variable, String value)
	{
		_model = model;
		_variable = variable;
		_value = value;
	}

	ScalarGlobalVariable getScalarVariable()
	{
		return _variable;
	}

	void setVariable(ScalarGlobalVariable variable)
	{
		_variable = variable;
	}

	ScalarDataType getDataType()
	{
		// The type is read from the variable on every call, so a type changed on the variable
		// shows in the row at once.
		return _variable.getDataType();
	}

	String getValue()
	{
		return _value;
	}

	void setValue(String value)
	{
		_value = value;
	}
}
