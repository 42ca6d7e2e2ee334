package hec.cwmsVue.timeSeriesGroup;

import hec.data.Parameter;

/**
 * Sorts parameters alphabetically by their text form, and as a raw Comparable it accepts any
 * object.
 */
public class ParameterSortable extends Parameter implements Comparable
{
    public ParameterSortable(Parameter parameter)
    {
        super(parameter);
    }
    @Override
    public int compareTo(Object o)
    {
        return toString().compareTo(o.toString());
    }
}
