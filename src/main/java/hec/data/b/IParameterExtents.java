/*
 * Declares read access to one parameter's minimum and maximum values and their units.
 */
package hec.data.b;

import hec.data.Parameter;

public interface IParameterExtents {

    public Parameter getParameter();

    public double getMinimumValue();

    public double getMaximumValue();
    
    public String getUnits();
}
