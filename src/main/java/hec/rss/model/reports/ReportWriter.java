package hec.rss.model.reports;

/**
 * Writes reports.
 */
public class ReportWriter {
}
