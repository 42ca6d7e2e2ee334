package hec.rss.model;

/**
 * A rule that controls a downstream location.
 */
public abstract class DownstreamOpRule extends OpRule {
}
