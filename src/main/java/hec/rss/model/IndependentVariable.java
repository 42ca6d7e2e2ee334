package hec.rss.model;

/**
 * The variable a rule or rating is a function of.
 */
public class IndependentVariable {
}
