package hec.cwmsVue.timeSeriesGroup;

import hec.data.ParameterType;

/**
 * Sorts parameter types alphabetically by toString, and because Comparable is raw, compareTo
 * accepts any object that has a string form.
 */
public class ParameterTypeSortable extends ParameterType implements Comparable
{
    public ParameterTypeSortable(ParameterType parameterType)
    {        
        super(parameterType);
    }
    @Override
    public int compareTo(Object o)
    {
        return toString().compareTo(o.toString());
    }
}
