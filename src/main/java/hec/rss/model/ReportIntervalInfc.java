/*
 * Contract for report intervals that have a type and load or store themselves from an XML element.
 */
package hec.rss.model;

import org.jdom.Element;

public interface ReportIntervalInfc {
	public String getType();

	public boolean loadData(Element e);

	public boolean storeData(Element e);

}
