package hec.rss.model;

/**
 * A rule that limits release as a function of a variable.
 */
public class ReleaseFuncOpRule extends OpRule {
}
