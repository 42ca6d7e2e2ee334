/*
 * Gives the parameter of a location level's attribute; only the parameter is exposed.
 */
package hec.data.level;

import hec.data.Parameter;

/**
 * The attribute of a location level: a value of a parameter.
 */
public interface IAttributeParameterTypedValue
{
	public Parameter getParameter();
}
