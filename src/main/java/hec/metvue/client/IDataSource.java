/*
 * Interface for a data source's location type, read file name, record name and millisecond
 * interval.
 */
package hec.metvue.client;

import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager;

public interface IDataSource
{
	CaviAlternativeManager.DataLocationType getDataLocationType();
	String getReadFileName(boolean flag);
	String getDataRecord();
	long getIntervalInMillis();
}
