/*
 * Gives an adjustable parameter its value at a step; each implementation decides how.
 */
package hec.rss.model;

import hec.model.RunTimeStep;

/**
 * Gives the value of an adjustable parameter at a step.
 */
public interface Controller {

	double getValue(AdjustableParameter parameter, RunTimeStep step);
}
