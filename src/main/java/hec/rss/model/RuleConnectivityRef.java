package hec.rss.model;

/**
 * A rule of another controller that this controller follows.
 */
public class RuleConnectivityRef {
}
