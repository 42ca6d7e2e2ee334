package hec.rss.model.reports;

/**
 * An alternative input object that writes itself to the input report.
 */
public interface AltInputReportInfc {

	/**
	 * Adds this object's part of the report under the parent element.
	 */
	void outputReport(ReportWriter writer, org.jdom.Element parent);
}
