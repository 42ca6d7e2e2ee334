package hec.rss.model;

/**
 * A seasonal report interval.
 */
public class SeasonalReportInterval {
}
