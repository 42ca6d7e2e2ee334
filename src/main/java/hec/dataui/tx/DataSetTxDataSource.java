/*
 * Wraps one database time series for the editor, reading its values over the template's window and
 * storing revised values. The first read calls init, which replaces the template's office with the
 * one the catalog gives for the series id. The catalog is read once and cached until
 * clearTimeSeriesCatalog. Every read and store borrows a pooled connection and returns it in
 * finally, and failures are logged and reported as null or false instead of thrown.
 */
package hec.dataui.tx;

import hec.data.meta.Catalog;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.TimeSeriesDao;
import hec.io.TimeSeriesContainer;

import java.io.Serializable;
import java.sql.Connection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A time series of the database that the data editor reads and stores: the values of its
 * template's description over the template's time window.
 */
public class DataSetTxDataSource
{
	protected DataAccessFactory _dataAccessFactory;
	protected DataSetTxTemplate _valueTemplate;
	protected long _startTime;
	protected long _endTime;
	protected String _transactionName;
	/**
	 * Cleared only by a successful init, so a failed catalog read is tried again on the next
	 * retrieval.
	 */
	protected boolean _needToInit = true;
	/** Whether stores run on the caller's thread. */
	protected boolean _blocking;
	private Catalog _timeSeriesCatalog;

	public DataSetTxDataSource(DataSetTxTemplate valueTemplate, DataAccessFactory dataAccessFactory)
	{
		_valueTemplate = valueTemplate;
		_dataAccessFactory = dataAccessFactory;
		_startTime = valueTemplate.getStartTime();
		_endTime = valueTemplate.getEndTime();
	}

	public long getStartTime()
	{
		return _startTime;
	}

	public long getEndTime()
	{
		return _endTime;
	}

	/**
	 * Takes the time window from the template and the office of the series from the catalog.
	 * Returns false when the catalog cannot be read.
	 */
	protected boolean init()
	{
		// The window is copied from the template again, so changes made to the template's times
		// since construction take effect.
		_startTime = _valueTemplate.getStartTime();
		_endTime = _valueTemplate.getEndTime();
		try
		{
			DescriptionTx descriptionTx = _valueTemplate.getDescriptionTx();
			_valueTemplate.setOfficeId(getOfficeId(getTimeSeriesCatalog(descriptionTx), descriptionTx));
		}
		catch (DbIoException | DbConnectionException e)
		{
			Logger.getLogger(DataSetTxDataSource.class.getName()).log(Level.FINE, "Error reading the catalog", e);
			return false;
		}
		_needToInit = false;
		return true;
	}

	/** The catalog rows of the description, read once until clearTimeSeriesCatalog. */
	protected Catalog getTimeSeriesCatalog(DescriptionTx descriptionTx) throws DbIoException, DbConnectionException
	{
		if (_timeSeriesCatalog == null)
		{
			// Queried with the description's text and office, with the other arguments null.
			_timeSeriesCatalog = _dataAccessFactory.getCatalogDao().getTimeSeriesCatalog(descriptionTx.toString(),
					null, null, null, null, descriptionTx.getOfficeId());
		}
		return _timeSeriesCatalog;
	}

	protected void clearTimeSeriesCatalog()
	{
		_timeSeriesCatalog = null;
	}

	/** The office of the catalog row of the description, or the description's own office. */
	protected String getOfficeId(Catalog catalog, DescriptionTx descriptionTx)
	{
		int idColumn = catalog.getColumnIndex("cwms_ts_id");
		int officeColumn = catalog.getColumnIndex("db_office_id");
		// A negative index for either column skips the search. Otherwise the first row whose id
		// matches ignoring case wins.
		if (idColumn >= 0 && officeColumn >= 0)
		{
			for (List<String> row : catalog.getRows())
			{
				if (descriptionTx.toString().equalsIgnoreCase(row.get(idColumn)))
				{
					return row.get(officeColumn);
				}
			}
		}
		return descriptionTx.getOfficeId();
	}

	/** Reads the values of the template, or null when they cannot be read. */
	public DataSetTx retrieveValueTx()
	{
		if (_needToInit)
		{
			// The result of init is ignored: when the catalog cannot be read, the values are still
			// read with the template's own office.
			init();
		}
		Connection connection = null;
		try
		{
			connection = _dataAccessFactory.getPooledConnection();
			TimeSeriesDao dao = _dataAccessFactory.getDao(TimeSeriesDao.class, connection);
			return dao.retrieveDataSetTx(_valueTemplate);
		}
		catch (DbIoException | DbConnectionException e)
		{
			Logger.getLogger(DataSetTxDataSource.class.getName()).log(Level.FINE, "Error reading " + this, e);
			return null;
		}
		finally
		{
			if (connection != null)
			{
				_dataAccessFactory.closeConnection(connection, true);
			}
		}
	}

	public TimeSeriesContainer retrieveValueTsContainer()
	{
		DataSetTx dataSetTx = retrieveValueTx();
		return dataSetTx == null ? null : dataSetTx.getTimeSeriesContainer();
	}

	/** A plain series has no raw series beside it. */
	public Serializable retrieveRawData()
	{
		return null;
	}

	/** A plain series has no comparison series. */
	public List retrieveComparisonList()
	{
		return null;
	}

	/** A plain series keeps no comparison series. */
	public void setComparisonList(List list)
	{
	}

	/** Stores the edited values and commits them; returns false when the store fails. */
	public boolean storeRevisedDataSetTx(DataSetTx data)
	{
		Connection connection = null;
		try
		{
			connection = _dataAccessFactory.getPooledConnection();
			TimeSeriesDao dao = _dataAccessFactory.getDao(TimeSeriesDao.class, connection);
			// Stores with 0 as the second argument and a third argument that is true only when the
			// container's interval is positive. The commit follows before the connection is
			// returned.
			dao.storeTimeSeriesData(data, 0, data.getTimeSeriesContainer().interval > 0);
			dao.commitConnection();
			return true;
		}
		catch (DbIoException | DbConnectionException e)
		{
			// Store failures are logged at WARNING, while read failures are logged at FINE.
			Logger.getLogger(DataSetTxDataSource.class.getName()).log(Level.WARNING, "Error storing " + this, e);
			return false;
		}
		finally
		{
			if (connection != null)
			{
				_dataAccessFactory.closeConnection(connection, true);
			}
		}
	}

	/** The text of the series for a table title. */
	public String tabulate()
	{
		return toString();
	}

	@Override
	public String toString()
	{
		// The description's text also names the source in log messages and in tabulate.
		return _valueTemplate.getDescriptionTx().toString();
	}
}
