package hec.rss.model;

/**
 * A reservoir's part of a tandem system rule.
 */
public class TandemSysOpRule extends OpRule {
}
