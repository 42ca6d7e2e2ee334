package hec.rss.model;

/**
 * A rule that limits the rate of change of release.
 */
public class RateChangeLimitOpRule extends OpRule {
}
