package hec.data.b;

import hec.data.Parameter;

import java.util.Date;
import java.util.Map;

/**
 *
 * interface to specify extents for base parameter (base parameter is
 * not specified in this interface), Extents are
 * specified for parameters that are within a rating set.
 */
public interface IRatingExtents {
    /*
     * sets extents for a parameter.
     */
    public void setParameterExtents(Parameter parameter, double min, double max);

    /*
     * returns extents for a param
     */
    public IParameterExtents getParameterExtents(Parameter p);

    /*
     * size is number of params in the extent object (excluding base param).
     */
    public int size();

    /**
     * All extents keyed by parameter; following the size() comment, the base parameter has no
     * entry here.
     */
    public Map<Parameter, IParameterExtents> getParameterExtentsMap();

    /*
     * the rating specification to which these extents apply.
     */
    public IRatingSpecification getRatingSpecification();

    /*
     * the time for which these extents are applicable.
     */
    public Date getRatingTime();
}
