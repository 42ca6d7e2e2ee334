/*
 * A validation view of one time series: it wraps the value template, derives a matching raw
 * template from a version ending in "-rev", and holds comparison templates plus comparison
 * containers. Before reading the raw series, init runs once and gives the raw and comparison
 * templates the value's time window and an office id. Reads of value and raw data either trim the
 * tail or count missing values, depending on _bTrim. Stores are handed to a thread from
 * IValidationStoreThreadFactory, and blocking stores report back through _storeSuccess. The value
 * series, converted to display units, is cached in _tsContainer.
 */
package hec.dataui.tx.awt;

import hec.data.DataSetIllegalArgumentException;
import hec.data.UnitsConversionException;
import hec.data.meta.Catalog;
import hec.data.tx.ComparisonDataSource;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxException;
import hec.data.tx.DataSetTxIllegalArgumentException;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.dataui.tx.DataSetTxDataSource;
import hec.dataui.tx.IValidationStoreThreadFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.TimeSeriesDao;
import hec.io.TimeSeriesContainer;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rma.services.ServiceLookup;

public class ValidationDataSource extends DataSetTxDataSource implements ComparisonDataSource
{
  public static final boolean DEBUG = false;

  public final static String REV = "-rev";
  public final static String RAW = "-raw";

  /**
   * Null when the value version has no trailing "-rev" or when the DataSetTxTemplate constructor
   * rejects the derived description.
   */
  DataSetTxTemplate _rawTemplate = null;
  /**
   * True makes retrieved value and raw sets call trimTail; false makes them call
   * setCountMissing(true, false) instead.
   */
  private boolean _bTrim = true;
  /**
   * Created only by addComparison, so once it is non-null it holds at least one template.
   */
  ArrayList<DataSetTxTemplate> _comparisonTemplateList = null;
  /**
   * Comparison containers kept apart from the comparison templates; they are set via
   * setComparisonList or lazily created empty.
   */
  List<TimeSeriesContainer> _comparisonTsList = null;
  /**
   * Dereferenced without a null check by storeRevisedDataSetTx, so it must be set before any
   * store.
   */
  IValidationStoreThreadFactory _valThreadFactory = null;

  /**
   * Once set, both getTimeSeriesContainer and retrieveValueTsContainer return it without reading
   * the database again.
   */
  TimeSeriesContainer _tsContainer = null;
  
  public ValidationDataSource(DataSetTxTemplate valueTemplate, DataAccessFactory dataAccessFactory, IValidationStoreThreadFactory validationThreadFactory)
  {
    super(valueTemplate, dataAccessFactory);
    _valThreadFactory = validationThreadFactory;
    // The raw template is derived only here, so a later change to the value template's version
    // does not update it.
    _rawTemplate = generateRawTx(_valueTemplate);
  }


  /**
   * Applies from the next retrieval on; a container already cached in _tsContainer keeps its
   * earlier treatment.
   */
  public void setTrim(boolean trim)
  {
    _bTrim = trim;
  }


  public void setValidateThreadFactory(IValidationStoreThreadFactory factory)
  {
    _valThreadFactory = factory;
  }


  /**
   * Swaps a trailing "-rev", matched without regard to case, for "-raw"; for example
   * "VALIDATED-rev" gives "VALIDATED-raw" and "Obs-REV" gives "Obs-raw".
   */
  private DataSetTxTemplate generateRawTx(DataSetTxTemplate tx)
  {
    DataSetTxTemplate rawTx = null;
    // val version = VALIDATED-rev, raw Tx = VALIDATED-raw
    String verString = tx.getDescriptionTx().getVersion().toString();
    int revIdx = verString.toLowerCase().lastIndexOf(ValidationDataSource.REV);
    // The end-position check rejects a "-rev" that is not at the end: in "A-rev-B" lastIndexOf
    // finds index 1, but 7 - 4 = 3, so the result is null.
    if (revIdx != -1 && revIdx == (verString.length() - ValidationDataSource.REV.length()))
    {
      // could be valid -rev string
      StringBuffer sbRawVer = new StringBuffer(verString.length());
      sbRawVer.append(verString.substring(0, verString.length() - ValidationDataSource.REV.length()));
      sbRawVer.append(ValidationDataSource.RAW);

      DescriptionTx rawDesc = new DescriptionTx(tx.getDescriptionTx());
      rawDesc.getVersion().setVersion(sbRawVer.toString());
      try
      {
        rawTx = new DataSetTxTemplate(rawDesc);
      }
      catch (DataSetTxIllegalArgumentException e)
      {
        // no valid raw Tx
        rawTx = null;
      }
    }
    return rawTx;
  }

  public void addComparison(DataSetTxTemplate comparison)
  {
    if (_comparisonTemplateList == null)
    {
      _comparisonTemplateList = new ArrayList<DataSetTxTemplate>();
    }
    _comparisonTemplateList.add(comparison);
  }

  public boolean hasRaw()
  {
    if (_rawTemplate != null)
    {
      return true;
    }
    return false;
  }

  public boolean hasComparisonList()
  {
    if (_comparisonTemplateList == null || _comparisonTemplateList.size() < 1)
    {
      return false;
    }
    return true;
  }

  /**
   * Returns -1 only before the first addComparison; after that the count is at least 1.
   */
  public int getNumberOfComparisons()
  {
    if (_comparisonTemplateList == null)
    {
      return -1;
    }
    else
    {
      return _comparisonTemplateList.size();
    }
  }

  /**
   * Read-only view of the live list, so it also shows comparisons added later.
   */
  public List<DataSetTxTemplate> getComparisonList()
  {
    if (_comparisonTemplateList == null)
    {
      return null;
    }
    else
    {
      return Collections.unmodifiableList(_comparisonTemplateList);
    }
  }

  // DB Connection Indirection Methods

  public DbConnection getDbConnection()
  {
    return _dataAccessFactory.getDbConnection();
  }

  public String getTransactionName()
  {
    return _transactionName;
  }

  @Override
  public long getStartTime()
  {
    return _startTime;
  }

  @Override
  public long getEndTime()
  {
    return _endTime;
  }

  /**
   * Base init must succeed first, because it sets _startTime and _endTime, which are then copied
   * into the raw template and into each comparison template along with a catalog-derived office
   * id. _needToInit is cleared only on success, and any exception is printed and returns false.
   * The finally block clears the catalog on every exit, including the early return.
   */
  @Override
  protected boolean init()
  {
    // retrieve catalog/fetch office id
    try
    {
      boolean tf = super.init();
      if (!tf)
      {
        return false;
      }

      if (_rawTemplate != null)
      {
        DescriptionTx descriptionTx = _rawTemplate.getDescriptionTx();
        Catalog timeSeriesCatalog = super.getTimeSeriesCatalog(descriptionTx);
        _rawTemplate.setStartTime(_startTime);
        _rawTemplate.setEndTime(_endTime);
        String officeId = getOfficeId(timeSeriesCatalog, descriptionTx);
        _rawTemplate.setOfficeId(officeId);
      }

      if (_comparisonTemplateList != null)
      {
        DataSetTxTemplate template = null;
        for (int ii = 0; ii < _comparisonTemplateList.size(); ii++)
        {
          template = _comparisonTemplateList.get(ii);
          template.setStartTime(_startTime);
          template.setEndTime(_endTime);
          DescriptionTx descriptionTx = template.getDescriptionTx();
          Catalog timeSeriesCatalog = super.getTimeSeriesCatalog(descriptionTx);
          String officeId = getOfficeId(timeSeriesCatalog, descriptionTx);
          template.setOfficeId(officeId);
        }

      }

      _needToInit = false;

      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
    finally
    {
      clearTimeSeriesCatalog();
    }
  }

  // Stores on a new thread (or runs it in place when blocking); returns false if no thread was created
  @Override
  public boolean storeRevisedDataSetTx(DataSetTx data)
  {
    // A null thread means nothing is stored, and the method returns false.
    Thread storeThread = this._valThreadFactory.newValidationStoreThread(this, data);
    if (storeThread != null)
    {
      if (_blocking)
      {
        // The reset keeps a result left over from an earlier store from being returned; the thread
        // body runs on the caller's thread, so whatever it leaves in _storeSuccess is read right
        // after.
        _storeSuccess = false;
        storeThread.run();
        return _storeSuccess;
      }
      else
      {
        // Returns true as soon as the thread starts, so true only means the store was launched,
        // not that it finished.
        storeThread.start();
      }
      return true;
    }
    return false;
  }

  /**
   * No code in this class sets it to true; blocking stores reset it to false and return whatever
   * it holds after the run.
   */
  public boolean _storeSuccess;

  /**
   * Stores dataSetTx without trying to spawn a new thread
   * This should be called from a separate thread
   */
  public boolean storeRevisedDataSetTxToSuper(DataSetTx data)
  {
    // Calling this.storeRevisedDataSetTx here instead would ask the factory for yet another
    // thread.
    return super.storeRevisedDataSetTx(data);
  }


  @Override
  public DataSetTx retrieveValueTx()
  {
    DataSetTx dstx = super.retrieveValueTx();
    if (dstx != null)
    {
      if (_bTrim)
      {
        dstx.trimTail();
      }
      else
      {
        dstx.setCountMissing(true, false);
      }
    }
    return dstx;
  }

  /**
   * From DataSource interface
   */
  @Override
  public Serializable retrieveRawData()
  {
    return retrieveRawTx();
  }

  /**
   * Returns null when there is no raw template, on DbIoException or DbConnectionException, or when
   * the DAO returns nothing.
   */
  public DataSetTx retrieveRawTx()
  {
    if (!hasRaw())
    {
      return null;
    }

    // init's result is ignored, so a failed init still leads on to the query with whatever the raw
    // template holds.
    if (_needToInit) init();

    DataSetTx rawTx;
    Connection pooledConnection = null;
    try
    {
      pooledConnection = _dataAccessFactory.getPooledConnection();
      TimeSeriesDao timeSeriesDao = (TimeSeriesDao) _dataAccessFactory.getDao(TimeSeriesDao.class, pooledConnection);
      try
      {
        rawTx = timeSeriesDao.retrieveDataSetTx(_rawTemplate);
      }
      catch (DbIoException e)
      {
        return null;
      }

      if (rawTx == null)
      {
        return null;
      }

      if (_bTrim)
      {
        rawTx.trimTail();
      }
      else
      {
        rawTx.setCountMissing(true, false);
      }
      rawTx.addEmptyQualityTx();

      return rawTx;
    }
    catch (DbConnectionException e)
    {
      return null;
    }
    finally
    {
      // The finally block releases the pooled connection on every path, including each early
      // return of null.
      if (pooledConnection != null)
      {
        _dataAccessFactory.closeConnection(pooledConnection, false);
      }
    }
  }

  /**
   * Returns the list of comparison TimeSeriesContainer objects,
   * creating an empty list if none has been set.
   *
   * @return - List of TimeSeriesContainer objects or an empty List.
   */
  @Override
  public List retrieveComparisonList()
  {
    // Returns the live list rather than a copy, so changes a caller makes persist; after
    // setComparisonList(null), the next call creates a fresh empty list.
    if (_comparisonTsList == null)
    {
      _comparisonTsList = new ArrayList<TimeSeriesContainer>();
    }
    return _comparisonTsList;
  }

  /**
   * Lists the value, the raw series when there is one, and each comparison, one per line, with the
   * comparisons indented by eight spaces.
   */
  @Override
  public String tabulate()
  {
    StringBuffer sb = new StringBuffer();
    // Add primary
    sb.append("Value:  ");
    sb.append(_valueTemplate.getDescriptionTx().toString());
    sb.append("\n");

    if (_rawTemplate != null)
    {
      sb.append("Raw:    ");
      sb.append(_rawTemplate.getDescriptionTx().toString());
      sb.append("\n");
    }

    if (_comparisonTemplateList != null)
    {
      sb.append("Comparisons: \n");
      for (int ii = 0; ii < _comparisonTemplateList.size(); ii++)
      {
        DataSetTxTemplate tx = _comparisonTemplateList.get(ii);
        sb.append("        ");
        sb.append(tx.getDescriptionTx().toString());
        sb.append("\n");
      }
    }
    return sb.toString();
  }

  /**
   * Unlike tabulate, it leaves out the raw template and the comparisons header.
   */
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // Add primary
      sb.append("PRIMARY");
      sb.append("=");
      sb.append(_valueTemplate.getDescriptionTx().toString());
      sb.append("\n");
    // Add comparisons
    if (_comparisonTemplateList != null)
    {
      for (int ii = 0; ii < _comparisonTemplateList.size(); ii++)
      {
        DataSetTxTemplate tx = _comparisonTemplateList.get(ii);
        sb.append("        ");
        sb.append(tx.getDescriptionTx().toString());
        sb.append("\n");
      }
    }
    return sb.toString();
  }

  public void setTimeSeriesContainer(TimeSeriesContainer tsContainer)
  {
    _tsContainer = tsContainer;
  }

  /**
   * On a cache miss it reads the value set and converts it to the display unit system. A
   * conversion failure is only printed, and the unconverted container is still cached. If
   * retrieval returns null, nothing is cached, so the next call tries again.
   */
  public TimeSeriesContainer getTimeSeriesContainer()
  {
    if (_tsContainer == null)
    {
      DataSetTx dataSetTx = this.retrieveValueTx();
      if (dataSetTx != null)
      {
        int unitSystem = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
        try
        {
          dataSetTx.changeUnitSystem(unitSystem);
        }
        catch (DataSetTxException e)
        {
          System.out.println(e);
        }
        catch (UnitsConversionException e)
        {
          System.out.println(e);
        }
        catch (DataSetIllegalArgumentException e)
        {
          System.out.println(e);
        }


        _tsContainer = dataSetTx.getTimeSeriesContainer();
      }
    }
    return _tsContainer;
  }

  /**
   * Same logic and the same cache as getTimeSeriesContainer, so whichever runs first fixes the
   * container that both return.
   */
  @Override
  public TimeSeriesContainer retrieveValueTsContainer()
  {
    if (_tsContainer == null)
    {
      DataSetTx dataSetTx = this.retrieveValueTx();
      if (dataSetTx != null)
      {
        int unitSystem = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
        try
        {
          dataSetTx.changeUnitSystem(unitSystem);
        }
        catch (DataSetTxException e)
        {
          System.out.println(e);
        }
        catch (UnitsConversionException e)
        {
          System.out.println(e);
        }
        catch (DataSetIllegalArgumentException e)
        {
          System.out.println(e);
        }


        _tsContainer = dataSetTx.getTimeSeriesContainer();
      }
    }
    return _tsContainer;

  }

  @Override
  public void setComparisonList(List list)
  {
    // Takes a raw List unchecked; retrieveComparisonList hands it back as is, and null clears it.
    _comparisonTsList = list;
  }
}
