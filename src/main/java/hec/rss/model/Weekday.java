package hec.rss.model;

/**
 * Day-of-week names.
 */
public class Weekday {
}
