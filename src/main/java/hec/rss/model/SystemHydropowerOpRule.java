package hec.rss.model;

/**
 * A reservoir's part of a system hydropower rule.
 */
public class SystemHydropowerOpRule extends OpRule {
}
