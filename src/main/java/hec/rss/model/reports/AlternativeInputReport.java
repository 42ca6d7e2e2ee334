package hec.rss.model.reports;

/**
 * The input report of an alternative; plug-in data add their part to it.
 */
public class AlternativeInputReport extends ReportWriter {
}
