/*
 * Pairs a string variable with its value as edited in the table; the value is held here and this
 * class never writes it into the variable.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.globalvariable.StringGlobalVariable;

/**
 * A row of the alternative's string variable table: the variable and its value.
 */
class StringRow
{
	private StringGlobalVariable _variable;
	private String _value;

	StringRow(StringGlobalVariable variable, String value)
	{
		_variable = variable;
		_value = value;
	}

	StringGlobalVariable getVariable()
	{
		return _variable;
	}

	void setVariable(StringGlobalVariable variable)
	{
		_variable = variable;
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
