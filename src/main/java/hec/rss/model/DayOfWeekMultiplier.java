package hec.rss.model;

/**
 * A multiplier by day of week.
 */
public class DayOfWeekMultiplier {
}
