package hec.db;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.TimeWindowMap;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public interface TimeSeriesDao extends DataAccessObject
{
	/**
	 * The map overload below keys each result by its template instead of relying on list position.
	 */
	@Deprecated
	public List<DataSetTx> retrieveDataSetTxList(List<DataSetTxTemplate> templateList) 
		throws DbIoException;
	
	public Map<DataSetTxTemplate,DataSetTx> retrieveDataSetTxMap(List<DataSetTxTemplate> templateList) 
		throws DbIoException;
	
	/**
	 * Lets callers skip values, qualities, notes or metadata, and ask for a given versionDate.
	 */
	public Map<DataSetTxTemplate,DataSetTx> retrieveDataSetTxMap(List<DataSetTxTemplate> templateList, 
		boolean retrieveValues, boolean retrieveQualities, boolean retrieveNotes, 
		boolean retrieveMetaData, Timestamp versionDate, boolean trimValues) 
		throws DbIoException;
	
	public DataSetTx retrieveDataSetTx(DataSetTxTemplate tmpl) 
		throws DbIoException;
	
	public Timestamp storeTimeSeriesData(DataSetTx data, int generateEvent, boolean isIntervalData) 
		throws DbIoException;
	
	/**
	 * Stores a whole list in one call and returns a single Timestamp, not one per element.
	 */
	public Timestamp storeTimeSeriesDataList(List<DataSetTx> dstList, int generateEvent, boolean isIntervalData) 
		throws DbIoException;
	
	public void storeTimeSeriesIdentifier(DescriptionTx tseriesId) 
		throws DbIoException;
	
	public void renameTimeSeriesIdentifier(DescriptionTx oldId, DescriptionTx newId) 
		throws DbIoException;
	
	public void updateTimeSeriesIdentifier(DescriptionTx tseriesId)
		throws DbIoException;

	/**
	 * Deletion comes in three separate calls: data only here, identifier only next, then a
	 * cascade.
	 */
	public void deleteTimeSeriesData(DescriptionTx tseriesId) 
		throws DbIoException;
	
	public void deleteTimeSeriesIdentifier(DescriptionTx tseriesId) 
		throws DbIoException;
	
	public void deleteTimeSeriesCascade(DescriptionTx tseriesId)
		throws DbIoException;
	
	/**
	 * Performs async time series data retrieval
	 * @param factory Data Access Factory instance.
	 * @param dstt Template instance containing parameters specifying retrieval parameters
	 * @return Future instance which is fulfilled with retrieved {@link DataSetTx} instance
	 */
	public Future<DataSetTx> submitRetrieveDataSetTx(DataAccessFactory factory, DataSetTxTemplate dstt);
	
	/**
	 * Performs async time series data storage for a single {@link DataSetTx} instance
	 * @param factory Data Access Factory instance.
	 * @param dst {@link DataSetTx} instance to store
	 * @param flags Controls operation of transaction.
	 * @param twoWayTS Indicates if 0.0s' should be changed to 0.000001 or not
	 * @return Future instance which is fulfiled with stored date/time
	 */	
	public Future<Timestamp> submitStoreTimeSeriesData(DataAccessFactory factory, DataSetTx dst,
			int flags, boolean twoWayTS);
	
	/**
	 * Performs async time series data storage for a list of {@link DataSetTx} instances
	 * @param factory Data Access Factory instance
	 * @param dstxList List of {@link DataSetTx} instances to store
	 * @param flags Controls operation of transaction.
	 * @param twoWayTS Indicates if 0.0s' should be changed to 0.000001 or not
	 * @return Future instance which is fulfiled with stored date/time 
	 */
	public Future<Timestamp> submitStoreTimeSeriesData(DataAccessFactory factory, List<DataSetTx> dstxList,
			int flags, boolean twoWayTS);
	
	/**
	 * triggers a refresh of the time series catalog
	 */
	public void refreshTimeSeriesCatalog() throws DbIoException;
	
	/**
	 * Unlike the other deletes, the start date is a String. The caller supplies the factory, as in
	 * the submit methods, and the protection value chooses how protected values are handled.
	 */
	public void deleteTimeSeriesValues(DataAccessFactory daf, String startDate, Map<DescriptionTx,TimeWindowMap> tsMap, OverrideProtection protection)
		throws DbIoException, DbConnectionException;
	/** Commits the writes made on this object's connection. */
	public void commitConnection() throws DbIoException;

	/** Assigned time series by category id, then by group id. */
	public Map<String, Map<String, List<hec.data.tx.AssignedTimeSeries>>> retrieveAssignedTimeSeries() throws DbIoException;

	/** Whether a delete also removes values that are marked protected. */
	public enum OverrideProtection
	{
		True, False
	}
}
