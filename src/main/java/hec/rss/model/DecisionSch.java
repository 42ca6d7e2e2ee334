package hec.rss.model;

/**
 * A schedule of the decision intervals of a reservoir's operation.
 */
public class DecisionSch {
}
