package hec.rss.model.reports;

/**
 * An alternative input object that writes itself to the input report.
 */
public interface AltInputReportInfc {
}
