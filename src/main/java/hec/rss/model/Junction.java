package hec.rss.model;

/**
 * The function of a junction: sums inflows and local flows.
 */
public class Junction extends Function {
}
