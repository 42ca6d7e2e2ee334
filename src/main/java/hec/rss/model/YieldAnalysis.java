package hec.rss.model;

/**
 * An analysis of the yield of reservoirs (the demand they can meet) in an alternative.
 */
public class YieldAnalysis {
}
