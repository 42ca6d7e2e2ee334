/*
 * Reads and stores each element by casting it to DataSetTxDataSource, so only such sources may be
 * added.
 */
package hec.dataui.tx;

import hec.data.tx.DataSetTx;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

/**
 * The database series of the Description Editor: each element is a DataSetTxDataSource, stored
 * under the editor's transaction name.
 */
public class EditorDataSourceList extends DataSourceList
{
	private static final long serialVersionUID = 1L;

	private final HecTime _startTime;
	private final HecTime _endTime;
	private final TimeZone _timeZone;
	private final String _transactionName;

	public EditorDataSourceList(HecTime startTime, HecTime endTime, TimeZone timeZone, String transactionName)
	{
		_startTime = startTime;
		_endTime = endTime;
		_timeZone = timeZone;
		_transactionName = transactionName;
	}

	@Override
	public TimeSeriesContainer getTimeSeries(int index)
	{
		// Null when the source's read fails.
		return ((DataSetTxDataSource) get(index)).retrieveValueTsContainer();
	}

	@Override
	public boolean store(int index, TimeSeriesContainer tsc)
	{
		DataSetTxDataSource dataSource = (DataSetTxDataSource) get(index);
		// The new data set carries the template's office, which init replaced with the catalog's
		// office if the source was read first.
		return dataSource.storeRevisedDataSetTx(new DataSetTx(dataSource._valueTemplate.getOfficeId(), tsc));
	}

	@Override
	public String toString()
	{
		return _transactionName;
	}
}
