package hec.cwmsVue;

import hec.cwmsVue.plugins.regi.CwmsVueRegiProject;
import hec.cwmsVue.rating.CwmsVueRating;
import hec.data.DataSetException;
import hec.data.DataSetIllegalArgumentException;
import hec.data.RatingException;
import hec.data.RoundingException;
import hec.data.TimeWindowMap;
import hec.data.Units;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.RatingConst;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.TableRating;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.TableRatingContainer;
import hec.data.level.ILocationLevel;
import hec.data.location.LocationCategoryMap;
import hec.data.location.LocationGroup;
import hec.data.location.LocationTemplate;
import hec.data.meta.Catalog;
import hec.data.meta.CatalogTemplate;
import hec.data.meta.DescriptionTxCatalogQuery;
import hec.data.b.IRatingSpecCatalog;
import hec.data.b.IRatingSpecification;
import hec.data.b.IRatingTemplate;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxIllegalArgumentException;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.TsGroup;
import hec.db.CatalogDao;
import hec.db.CwmsLevelDao;
import hec.db.CwmsRatingDao;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.db.DbIoException;
import hec.db.TimeSeriesDao;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.SaveAs;
import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.ArrayContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.Const;

import java.awt.Color;
import java.awt.Cursor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

import wcds.dbi.OracleCatalogDao;

/**
 * This class extends the CombinedDataManager class. This class overrides read, write and catalog
 * methods if the data source is the CWMS database. Supports retrieval and storage of
 * time series and ratings.
 *
 * @see CombinedDataManager
 */
public class CwmsCombinedDataManager extends CombinedDataManager {

  /**
   * Set only when a delete fails. It stays empty until then.
   */
  private String _lastError = "";
  /**
   * The DataAccessFactory object that connects to the CWMS database
   */
  protected DataAccessFactory _dataAccessFactory;
  /**
   * The parent user interface
   */
  protected CwmsListSelection _parentFrame = null;
  /**
   * The catalog of time series identifiers returned from the CWMS database
   */
  protected Catalog _dbCat = null;
  /**
   * The catalog of rating specifications returned from the CWMS database
   */
  protected List<IRatingSpecCatalog> _dbRatingCatList;
  /**
   * The location assigned level map
   */
  protected TreeMap<LocationTemplate, Map<String, List<ILocationLevel>>> _dbLocLevelMap;
  /**
   * The catalog of names (rows) for the specified query
   */
  protected List _cwmsNameList;
  /**
   * The vector of time series identifiers
   */
  protected Vector<String> _tsIdentifiers = new Vector<>();
  /**
   * The default start time for the catalog query. Read methods may override the values.
   */
  protected HecTime _defaultStartTime = new HecTime();
  /**
   * The default end time for the catalog query. Read methods may override the values.
   */
  protected HecTime _defaultEndTime = new HecTime();
  /**
   * True if the CWMS database is in use
   */
  protected boolean _cwmsDbOpened = false;
  /**
   * True if catalog needs to be update before submitted data request
   */
  protected boolean _forceNewCatalog = false;
  /**
   * True if the default name is used when saving records
   */
  protected boolean _useDefaultName = true;
  /**
   * List of office IDs used to filter the time series and rating specification catalogs
   */
  private String[] _officeIdList;
  /**
   * List of time series category and group IDs used to filter the time series catalog
   */
  private TsGroup[] _tsGroupList;
  /**
   * List of location category and group IDs used to filter the time series catalog
   */
  private LocationGroup[] _locationGroupList;
  /**
   * The location ID or substring of the location ID to filter the catalog
   */
  private String _tsSubStringFilter = null;

  /**
   * ALL loads both time series and ratings into the identifier list. LEVEL loads only level
   * identifiers.
   */
  private CwmsVueBrowseDataType _browseMe = CwmsVueBrowseDataType.ALL;
  private CwmsVueRegiProject _cwmsVueRegiProject;
  /**
   * Filled on the first successful call to getRatingDates and reused after that. Nothing in this
   * class clears it.
   */
  private NavigableMap<IRatingSpecification, NavigableSet<Date>> _ratingDates;
  private Catalog _aliasCatalog;
  private String[] _locationColumnList;

  /**
   * Requires the factory's catalog DAO to be an OracleCatalogDao. Returns -1 with no factory or on
   * a database error, and 0 once _aliasCatalog is loaded for getLocationAlias to reuse.
   */
  public int getAliasCatalog() {
    if (null == _dataAccessFactory) {
      return -1;
    }

    try {
      _aliasCatalog = ((OracleCatalogDao)_dataAccessFactory.getCatalogDao())
              .getLocationAliasCatalog(_dataAccessFactory.getOfficeId(), null);
    } catch (DbIoException | DbConnectionException e) {
      return -1;
    }

    return 0;
  }

  /**
   * The column names are cached, and reload forces a new query. On failure the error is logged and
   * the earlier value, possibly null, is returned.
   */
  public String[] getLocationCatalog(boolean reload) {
    if (reload || _locationColumnList == null) {
      try {
        CatalogDao catalogDao = _dataAccessFactory.getCatalogDao();
        Catalog locCatalog = catalogDao.getLocation2Catalog();
        _locationColumnList = locCatalog.getColumnNames();
      } catch (DbConnectionException | DbIoException e) {
        Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());
        logger.log(Level.FINE, "Error creating location column list ", e);
      }
    }

    return _locationColumnList;
  }


  /**
   * Fills catMap in place as category, then group, then location ID to alias ID. Every group in
   * category cat is created first, so groups without aliases still appear. When full is false,
   * only that step runs and the returned map is empty.
   */
  public Map getLocationAlias(Map catMap, String cat, boolean full) {
    Map aliasMap = new HashMap();
    try {
      _dataAccessFactory.getCatalogDao();
      Catalog locGroupCatalog = _dataAccessFactory.getCatalogDao().getLocationGroupCatalog();
      LocationCategoryMap locCatMap = new LocationCategoryMap(
          locGroupCatalog);
      _dataAccessFactory.getOfficeId();
      LocationGroup[] locGroups = locCatMap.getLocationGroups();

      for (int gIdx = 0; gIdx < locGroups.length; gIdx++) {
        LocationGroup locGroup = locGroups[gIdx];

        if (locGroup.getCategoryId().equals(cat)) {
          Map grpMap = (Map)catMap.get(locGroup.getCategoryId());

          if (grpMap == null) {
            grpMap = new HashMap();
            catMap.put(locGroup.getCategoryId(), grpMap);
          }

          Map locMap = (Map)grpMap.get(locGroup.getId());

          if (locMap == null) {
            locMap = new HashMap();
            grpMap.put(locGroup.getId(), locMap);
          }


        }
      }

      if (!full) {
        return aliasMap;
      }

      if (_aliasCatalog == null) {
        _aliasCatalog = ((OracleCatalogDao)_dataAccessFactory.getCatalogDao())
                .getLocationAliasCatalog(_dataAccessFactory.getOfficeId(), null);
      }

      List rowList = _aliasCatalog.getRows();
      for (Object obj : rowList) {
        if (obj instanceof List) {
          List elList = (List)obj;
          // Alias rows are read by position: 1 is the location ID, 3 the category, 5 the group and
          // 7 the alias. A null cat takes rows from every category.
          String locId = (String)elList.get(1);
          String catId = (String)elList.get(3);

          if (cat != null) {
            if (!catId.equals(cat)) {
              continue;
            }
          }

          String aliasId = (String)elList.get(7);

          Map grpMap = (Map)catMap.get(catId);

          if (grpMap == null) {
            grpMap = new HashMap();
            catMap.put(catId, grpMap);
          }

          String grpId = (String)elList.get(5);
          Map locMap = (Map)grpMap.get(grpId);

          if (locMap == null) {
            locMap = new HashMap();
            grpMap.put(grpId, locMap);
          }

          // A later row for the same location in the same group replaces the alias in locMap,
          // while aliasMap keeps every raw row for that location.
          locMap.put(locId, aliasId);
          List aliasList = (List)aliasMap.get(locId);

          if (aliasList == null) {
            aliasList = new ArrayList();
            aliasMap.put(locId, aliasList);
          }

          aliasList.add(elList);
        }
      }
    } catch (Throwable e) {
      Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());
      logger.log(Level.FINE, "Error building location alias map from database", e);
    }
    return aliasMap;
  }

  /**
   * Never throws. Every failure is logged and gives a new empty list.
   */
  public List getLocationRows() {
    try {
      CatalogDao catalogDao = _dataAccessFactory.getCatalogDao();
      Catalog locCatalog = catalogDao.getLocation2Catalog();
      List rowList = locCatalog.getRows();
      return rowList;
    } catch (DbConnectionException e) {
      Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());
      logger.log(Level.FINE, "Error getting location data from database", e);
    } catch (DbIoException e) {
      Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());
      logger.log(Level.FINE, "Error getting location data from database", e);
    } catch (Throwable e) {
      Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());
      logger.log(Level.FINE, "Error getting location data from database", e);
    }
    return new ArrayList();
  }


  public void setTsSubStringFilter(String strFilter) {
    _tsSubStringFilter = strFilter;
  }

  /**
   * These filters also set the offices used by getRatingCatalog and getLevelCatalog. A null office
   * list means the factory's own office.
   */
  public void setSearchFilters(String[] officeIdList, LocationGroup[] locGroupList, TsGroup[] tsGroupList) {
    this._officeIdList = officeIdList;
    this._locationGroupList = locGroupList;
    this._tsGroupList = tsGroupList;
  }

  /**
   * Each row holds values in the template's column order and reads them by column name, so the
   * result set may have extra columns or list them in any order. A template column absent from the
   * results raises an SQLException, which is wrapped as DbIoException.
   */
  private Catalog buildCatalog(CatalogTemplate catalogTemplate, ResultSet catalogResults) throws DbIoException {
    Catalog catalog = null;
    List<List<String>> tableData = new ArrayList<>();
    String[] columns = catalogTemplate.getColumnNames();

    try {
      while(catalogResults.next()) {
        List<String> row = new ArrayList<>();
        int cols = catalogResults.getMetaData().getColumnCount();
        String[] names = new String[cols];

        for(int i = 0; i < cols; ++i) {
          names[i] = catalogResults.getMetaData().getColumnName(i + 1);
        }

        for(String columnName : columns) {
          String value = catalogResults.getString(columnName);
          row.add(value);
        }

        tableData.add(row);
      }
    } catch (SQLException e) {
      throw new DbIoException(e);
    }

    catalog = new Catalog(catalogTemplate, tableData);
    return catalog;

  }

  /**
   * Default constructor
   *
   * @param remote True if dssvue server is on remote machine.
   */
  public CwmsCombinedDataManager(boolean remote) {
    super(remote);
  }

  /**
   * Does not connect. isCwmsDb stays as it was until getCwmsCatalog or forceCwmsDbOpened succeeds.
   */
  public void setDataAccessFactory(DataAccessFactory dataAccessFactory)
          throws DbConnectionException {
    this._dataAccessFactory = dataAccessFactory;
  }

  public void setCwmsVueRegiProject(CwmsVueRegiProject cwmsVueRegiProject) {
    _cwmsVueRegiProject = cwmsVueRegiProject;
  }

  public CwmsVueRegiProject getCwmsVueRegiProject() {
    return _cwmsVueRegiProject;
  }


  public DataAccessFactory getDataAccessFactory() {
    return _dataAccessFactory;
  }

  public void setBrowseLevel(CwmsVueBrowseDataType browseType) {
    _browseMe = browseType;
  }

  /**
   * Sets the parent user interface
   *
   * @param parentFrame The JFrame that defines the user interface
   */
  public void setParentFrame(CwmsListSelection parentFrame) {
    _parentFrame = parentFrame;
  }

  public void setDbiUnavailable() {
    _cwmsDbOpened = false;
  }

  /**
   * The flag is cleared first, so a failed connect leaves it false. The connection exception is
   * discarded.
   */
  public boolean forceCwmsDbOpened() {
    _cwmsDbOpened = false;

    try {
      _dataAccessFactory.connect();
      _cwmsDbOpened = true;
    } catch (DbConnectionException e) {
    }

    return _cwmsDbOpened;
  }

  /**
   * Returns true if using C/W/MS database
   *
   * @return True if using C/W/MS database
   */
  public boolean isCwmsDb() {
    return _cwmsDbOpened;
  }

  /**
   * Returns true if parent class using HEC-DSS
   * --> true if file accessible or C/W/MS database connected
   *
   * @return True if HEC-DSS file or C/W/MS database opened
   */
  public boolean fileAccessible() {
    if (isCwmsDb()) {
      return true;
    }

    return super.fileAccessible();
  }

  /**
   * Returns true if data source is capible of writing data
   *
   * @return True if database opened or file has write permission
   */
  public boolean writeAccess() {
    // A factory being set is enough, even when no connection has been made.
    if (_dataAccessFactory != null) {
      return true;
    }

    return super.writeAccess();
  }

  /**
   * Returns true if parent class using HEC-DSS
   * and if HEC-DSS file or C/W/MS database connected
   *
   * @return True if HEC-DSS file or C/W/MS database opened
   */
  public boolean fileOpened() {
    return fileAccessible();
  }


  /**
   * Sets the default value of the use default name flag
   *
   * @param useDefaultName Default value of the use default name flag
   */
  public void setUseDefaultName(boolean useDefaultName) {
    _useDefaultName = useDefaultName;
  }

  /**
   * Returns the number of records in the catalog
   *
   * @return The number of records in the catalog
   */
  public int numberRecords() {
    if (isCwmsDb()) {
      if (_cwmsNameList == null) {
        return 0;
      }

      return _cwmsNameList.size();
    }

    return super.numberRecords();
  }

  /**
   * Returns the CWMS database URL
   *
   * @return The CWMS database URL
   */
  public String DSSFileName() {
    if (isCwmsDb()) {
      DbConnection dbConnection = _dataAccessFactory.getDbConnection();
      String dbiUrl = dbConnection.getDatabaseUrl();
      return dbiUrl;
    } else if (_remote) {
      if (_dataManagerRemote == null) {
        return "";
      }
    } else if (_dataManager == null) {
      return "";
    }

    return super.DSSFileName();
  }

  /**
   * Returns the title for the user interface
   * -> name of the database or HEC-DSS file
   *
   * @return The name of the CWMS database or HEC-DSS file
   */
  public String getTitle() {
    if (isCwmsDb()) {
      return "CWMS";
    } else if (_remote) {
      if (_dataManagerRemote == null) {
        return "";
      }
    } else if (_dataManager == null) {
      return "";
    }

    return super.getTitle();
  }

  /**
   * Sets flag to force a new catalog
   * -> always set when the C/W/MS database is in use
   *
   * @param newCatalog True if a new catalog is required
   */
  public void setForceNewCatalog(boolean newCatalog) {
    // In database mode the argument is ignored and a new catalog is always forced. Only a
    // successful catalog fetch clears the flag.
    if (isCwmsDb()) {
      _forceNewCatalog = true;
    } else {
      super.setForceNewCatalog(newCatalog);
    }
  }

  public Catalog getTimeSeriesCatalog() {
    return _dbCat;
  }

  /**
   * Returns the condensed catalog from the HEC-DSS file
   * -> uses the remote data manager when the file is remote
   *
   * @param pathWithWildChars Path contains wild character
   *                          -> '*'
   * @return The condensed HEC-DSS catalog
   */
  public CondensedReference[] getCondensedCatalog(String pathWithWildChars) {
    // Remote files ignore the wildcard and return the whole condensed catalog. With no remote
    // manager or no catalog, an empty array is returned.
    if (_remote) {
      CondensedReference[] condRef = new CondensedReference[0];

      if (_dataManagerRemote != null) {
        Vector<CondensedReference> catalog = _dataManagerRemote.getCondensedCatalog();

        if (catalog != null) {
          condRef = new CondensedReference[catalog.size()];

          for (int i = 0; i < catalog.size(); ++i) {
            condRef[i] = catalog.get(i);
          }
        }
      }

      return condRef;
    }

    return _dataManager.getCondensedCatalog(pathWithWildChars);
  }

  private RatingSet getRatingSetFromDao(IRatingSpecification ratingSpecification, Date startDate, Date endDate, boolean retrieveCurveData) throws DbConnectionException,
                                                                                                                                                  DbIoException, RatingException {
    RatingSet retval = null;
    Connection c = null;

    try {
      c = _dataAccessFactory.getPooledConnection();
      CwmsRatingDao ratingDao = (CwmsRatingDao)_dataAccessFactory.getDao(CwmsRatingDao.class, c);
      LocationTemplate locRef = ratingSpecification.getLocationRef();
      String specIdMask = ratingSpecification.toString();

      if (!retrieveCurveData) {
        specIdMask = "-" + specIdMask;
      }

      String officeIdMask = locRef.getOfficeId();
      Long startTime = null;

      if (startDate != null) {
        startTime = startDate.getTime();
      }

      Long endTime = null;

      if (endDate != null) {
        endTime = endDate.getTime();
      }

      ratingDao.retrieveRatingDates(officeIdMask, specIdMask, null, null);
      retval = RatingSet.fromDatabase(c, officeIdMask, specIdMask, null, null);
    } finally {
      _dataAccessFactory.closeConnection(c, false);
    }


    return retval;
  }

  /**
   * No start or end bounds are passed, so all dates for the specification are requested. The
   * pooled connection is returned in finally, even on failure.
   */
  private NavigableMap<IRatingSpecification, NavigableSet<Date>> getRatingDatesFromDao(IRatingSpecification ratingSpecification) throws DbConnectionException,
                                                                                                                                         DbIoException, RatingException {
    NavigableMap<IRatingSpecification, NavigableSet<Date>> retval = null;
    Connection c = null;


    try {
      c = _dataAccessFactory.getPooledConnection();
      CwmsRatingDao ratingDao = (CwmsRatingDao)_dataAccessFactory.getDao(CwmsRatingDao.class, c);
      LocationTemplate locRef = ratingSpecification.getLocationRef();
      String specIdMask = ratingSpecification.toString();
      String officeIdMask = locRef.getOfficeId();
      retval = ratingDao.retrieveRatingDates(officeIdMask, specIdMask, null, null);
    } finally {
      _dataAccessFactory.closeConnection(c, false);
    }

    return retval;
  }

  /**
   * Levels are grouped by location, then by level ID. Each ID keeps a list because the same ID can
   * come back more than once. On failure, null is returned, _dbLocLevelMap is left as it was, and
   * _parentFrame must be set.
   */
  public TreeMap<LocationTemplate, Map<String, List<ILocationLevel>>> getLevelCatalog() {
    Connection connection = null;
    TreeMap<LocationTemplate, Map<String, List<ILocationLevel>>> dbLocLevelMap = new TreeMap();
    if (_dataAccessFactory == null) {
      return dbLocLevelMap;
    }

    try {
      connection = _dataAccessFactory.getPooledConnection();
      CwmsLevelDao levelDao = (CwmsLevelDao)_dataAccessFactory.getDao(CwmsLevelDao.class, connection);

      if (_officeIdList != null) {
        for (String officeId : _officeIdList) {
          LocationTemplate locRef = new LocationTemplate(officeId, null);
          List<ILocationLevel> locLevelList = levelDao.retrieveLocationLevelList(locRef);

          for (ILocationLevel locLevel : locLevelList) {
            locRef = locLevel.getLocationRef();
            Map<String, List<ILocationLevel>> aLocLevelMap = dbLocLevelMap.get(locRef);

            if (aLocLevelMap == null) {
              aLocLevelMap = new HashMap();
              dbLocLevelMap.put(locRef, aLocLevelMap);
            }

            List<ILocationLevel> aLocLevelList = aLocLevelMap.get(locLevel.toString());

            if (aLocLevelList == null) {
              aLocLevelList = new ArrayList();
              aLocLevelMap.put(locLevel.toString(), aLocLevelList);
            }

            aLocLevelList.add(locLevel);
          }
        }
      } else {
        String officeId = _dataAccessFactory.getOfficeId();
        LocationTemplate locRef = new LocationTemplate(officeId, null);
        List<ILocationLevel> locLevelList = levelDao.retrieveLocationLevelList(locRef);

        for (ILocationLevel locLevel : locLevelList) {
          locRef = locLevel.getLocationRef();
          Map<String, List<ILocationLevel>> aLocLevelMap = dbLocLevelMap.get(locRef);

          if (aLocLevelMap == null) {
            aLocLevelMap = new HashMap();
            dbLocLevelMap.put(locRef, aLocLevelMap);
          }

          List<ILocationLevel> aLocLevelList = aLocLevelMap.get(locLevel.toString());

          if (aLocLevelList == null) {
            aLocLevelList = new ArrayList();
            aLocLevelMap.put(locLevel.toString(), aLocLevelList);
          }

          aLocLevelList.add(locLevel);
        }
      }
    } catch (DbException e) {
      RMAIO.postWarning(_parentFrame, e.getMessage());
      _parentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return null;
    } finally {
      _dataAccessFactory.closeConnection(connection, false);
    }

    _dbLocLevelMap = dbLocLevelMap;
    return dbLocLevelMap;
  }

  /**
   * Gets map of rating objects from database
   *
   * @param ratingMap The map of rating objects uniquely identified by rating specification
   *                  identifier and date
   * @throws DbIoException         If the query fails
   * @throws DbConnectionException If no connection can be obtained
   */
  public void getRatingMap(Map<String, Map<java.util.Date, AbstractRating>> ratingMap) throws DbIoException,
                                                                                              DbConnectionException {
    String sql = "select * from cwms_v_rating where aliased_item is null";
    Connection connection = null;

    try {
      connection = _dataAccessFactory.getPooledConnection();

      try (
              PreparedStatement statement = connection.prepareStatement(sql);
              ResultSet resultSet = statement.executeQuery()
      ) {
        if (resultSet != null) {
          resultSet.getMetaData();

          while (resultSet.next()) {
            // Columns are read by position: 4 is the rating ID, 9 the effective date, 10 the
            // create date and 11 the active flag. Columns 9, 10 and 11 must not be null on any
            // row.
            String ratingId = resultSet.getString(4);
            Map<java.util.Date, AbstractRating> ratingCurveMap = ratingMap.get(ratingId);

            if (ratingCurveMap == null) {
              ratingCurveMap = new HashMap();
              ratingMap.put(ratingId, ratingCurveMap);
            }

            // Timestamps are read in UTC so the Date values do not depend on the JVM's default
            // zone.
            Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Timestamp timestamp = resultSet.getTimestamp(9, gmt);
            java.util.Date effDate = new java.util.Date(timestamp.getTime());
            timestamp = resultSet.getTimestamp(10, gmt);
            java.util.Date createDate = new java.util.Date(timestamp.getTime());
            String strBool = resultSet.getString(11);
            boolean active = strBool.equals("T");
            CwmsVueRating rating = new CwmsVueRating();
            String description = resultSet.getString("DESCRIPTION");
            String units = resultSet.getString("NATIVE_UNITS");
            String version = resultSet.getString("VERSION");
            rating.setVersion(version);
            rating.setDataUnitsId(units);
            rating.setCreateDate(createDate.getTime());
            rating.setActive(active);
            rating.setDescription(description);
            // A second row with the same rating ID and effective date replaces the first. The
            // caller's map is added to, not cleared.
            ratingCurveMap.put(effDate, rating);
          }
        }
      } catch (SQLException e) {
        throw new DbIoException(e);
      }
    } finally {
      _dataAccessFactory.closeConnection(connection, false);
    }
  }

  public void getRatingSpecMap(Map<String, RatingSpec> ratingSpecMap) throws DbIoException, DbConnectionException {
    String sql = "select * from cwms_v_rating_spec where aliased_item is null";
    Connection connection = null;

    try {
      connection = _dataAccessFactory.getPooledConnection();

      try (
              PreparedStatement statement = connection.prepareStatement(sql);
              ResultSet resultSet = statement.executeQuery()
      ) {
        if (resultSet != null) {
          resultSet.getMetaData();

          while (resultSet.next()) {
            String ratingId = resultSet.getString("RATING_ID");
            // Entries already in the caller's map are kept. Only rating IDs not yet present are
            // built.
            RatingSpec ratingSpec = ratingSpecMap.get(ratingId);

            if (ratingSpec == null) {
              String officeId = resultSet.getString("OFFICE_ID");
              String sourceAgency = resultSet.getString("SOURCE_AGENCY");
              String dateMethod = resultSet.getString("DATE_METHODS");
              // DATE_METHODS is read as low, in-range, high, separated by commas. Parts that are
              // absent stay empty strings, so "A,B" leaves the high method as "".
              String[] dateMethods = dateMethod.split(",");
              String outRangeLowMethod = "";
              String inRangeMethod = "";
              String outRangeHighMethod = "";

              if (dateMethods.length > 0) {
                outRangeLowMethod = dateMethods[0];
              }

              if (dateMethods.length > 1) {
                inRangeMethod = dateMethods[1];
              }

              if (dateMethods.length > 2) {
                outRangeHighMethod = dateMethods[2];
              }

              String strActive = resultSet.getString("ACTIVE_FLAG");
              boolean active = strActive.equals("T");
              String strAutoUpdate = resultSet.getString("AUTO_UPDATE_FLAG");
              boolean autoUpdate = strAutoUpdate.equals("T");
              String strAutoActivate = resultSet.getString("AUTO_ACTIVATE_FLAG");
              boolean autoActivate = strAutoActivate.equals("T");
              String strAutoMigrateExtensions = resultSet.getString("AUTO_MIGRATE_EXT_FLAG");
              boolean autoMigrateExtensions = strAutoMigrateExtensions.equals("T");
              String indRoundingSpec = resultSet.getString("IND_ROUNDING_SPECS");
              String[] indRoundingSpecs = indRoundingSpec.split("/");
              String depRoundingSpec = resultSet.getString("DEP_ROUNDING_SPEC");
              String description = "";

              try {
                // Description is always passed as an empty string. A spec that fails to build is
                // logged and left out of the map, so a later row with the same ID tries again.
                ratingSpec = new RatingSpec(officeId, ratingId, sourceAgency, inRangeMethod, outRangeLowMethod, outRangeHighMethod,
                                            active, autoUpdate, autoActivate, autoMigrateExtensions,
                                            indRoundingSpecs, depRoundingSpec, description);
                ratingSpecMap.put(ratingId, ratingSpec);
              } catch (RatingException | RoundingException failure) {
                Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());
                logger.log(Level.FINE, "Error creating Rating Specification " + ratingId, failure);
              }
            }
          }
        }
      } catch (SQLException e) {
        throw new DbIoException(e);
      }
    } finally {
      _dataAccessFactory.closeConnection(connection, false);
    }
  }


  public void getRatingTemplateMap(Map<String, RatingTemplate> ratingTemplateMap) throws DbIoException, DbConnectionException {
    String sql = "select * from cwms_v_rating_template";
    Connection connection = null;

    try {
      connection = _dataAccessFactory.getPooledConnection();

      try (
              PreparedStatement statement = connection.prepareStatement(sql);
              ResultSet resultSet = statement.executeQuery()
      ) {
        if (resultSet != null) {
          resultSet.getMetaData();

          while (resultSet.next()) {
            String templateId = resultSet.getString("TEMPLATE_ID");
            RatingTemplate ratingTemplate = ratingTemplateMap.get(templateId);

            if (ratingTemplate == null) {
              try {
                String officeId = resultSet.getString("OFFICE_ID");
                String ratingMethod = resultSet.getString("RATING_METHODS");
                String[] ratingMethods = ratingMethod.split("/");
                // RATING_METHODS holds one group per independent parameter, separated by "/". Each
                // group lists low, in-range and high methods separated by commas. "A,B,C/D,E"
                // gives two groups, and the second group's high method stays NULL.
                RatingConst.RatingMethod[] inRangeMethods = new RatingConst.RatingMethod[ratingMethods.length];
                RatingConst.RatingMethod[] outRangeLowMethods = new RatingConst.RatingMethod[ratingMethods.length];
                RatingConst.RatingMethod[] outRangeHighMethods = new RatingConst.RatingMethod[ratingMethods.length];

                for (int i = 0; i < ratingMethods.length; ++i) {
                  String method = ratingMethods[i];
                  String[] methods = method.split(",");
                  outRangeLowMethods[i] = RatingConst.RatingMethod.NULL;
                  inRangeMethods[i] = RatingConst.RatingMethod.NULL;
                  outRangeHighMethods[i] = RatingConst.RatingMethod.NULL;

                  if (methods.length > 0) {
                    outRangeLowMethods[i] = RatingConst.RatingMethod.fromString(methods[0]);
                  }

                  if (methods.length > 1) {
                    inRangeMethods[i] = RatingConst.RatingMethod.fromString(methods[1]);
                  }

                  if (methods.length > 2) {
                    outRangeHighMethods[i] = RatingConst.RatingMethod.fromString(methods[2]);
                  }
                }

                String description = resultSet.getString("DESCRIPTION");
                // The constructor takes in-range methods first, then low, then high, which is not
                // the order they appear in the column string.
                ratingTemplate = new RatingTemplate(officeId, templateId, inRangeMethods, outRangeLowMethods, outRangeHighMethods, description);
                ratingTemplateMap.put(templateId, ratingTemplate);
              } catch (RatingException failure) {
                Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());
                logger.log(Level.FINE, "Error building rating map from database", failure);
              }
            }
          }
        }
      } catch (SQLException e) {
        throw new DbIoException(e);
      }
    } finally {
      _dataAccessFactory.closeConnection(connection, false);
    }
  }

  /**
   * Returns the catalog of rating records, or an empty catalog if none are found
   *
   * @return The catalog of rating records, or an empty catalog if none are found
   */
  public List<IRatingSpecCatalog> getRatingCatalog() {
    // Returns an empty list on a RatingException and null on a DbException. _parentFrame must be
    // set on both paths. The "*" mask asks for every specification of each office.
    List<IRatingSpecCatalog> ratingCatList = new ArrayList();

    try {
      Connection connection = null;

      try {
        connection = _dataAccessFactory.getPooledConnection();
        CwmsRatingDao ratingDao = (CwmsRatingDao)_dataAccessFactory.getDao(CwmsRatingDao.class, connection);

        if (_officeIdList != null) {
          for (String officeId : _officeIdList) {
            IRatingSpecCatalog ratingCatalog = ratingDao.retrieveRatingSpecificationCatalog(officeId, "*");
            ratingCatList.add(ratingCatalog);
          }
        } else {
          IRatingSpecCatalog ratingCatalog = ratingDao.retrieveRatingSpecificationCatalog(_dataAccessFactory.getOfficeId(), "*");
          ratingCatList.add(ratingCatalog);
        }
      } catch (RatingException e) {
        RMAIO.postWarning(_parentFrame, e.getMessage());
        _parentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return ratingCatList;
      } finally {
        // This finally block returns the connection before the outer catch runs.
        _dataAccessFactory.closeConnection(connection, false);
      }

      return ratingCatList;
    } catch (DbException e) {
      RMAIO.postWarning(_parentFrame, e.getMessage());
      _parentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return null;
    }
  }

  /**
   * Only the first non-null filter is used, checked in this order: office IDs, location groups,
   * then time series groups. Each later query is merged into the first catalog. An empty filter
   * array leaves the result null, which getCwmsCatalog treats as a failure.
   */
  private Catalog getMergedCatalog() {
    Catalog cat = null;

    try {
      CatalogDao catalogDao = _dataAccessFactory.getCatalogDao();
      if (_officeIdList != null) {
        Catalog officeCat;

        for (String officeId : _officeIdList) {
          if (cat == null) {
            cat = catalogDao.getTimeSeriesCatalog(_tsSubStringFilter, null, null, null, null, officeId);
          } else {
            officeCat = catalogDao.getTimeSeriesCatalog(_tsSubStringFilter, null, null, null, null, officeId);
            cat.merge(officeCat);
          }
        }
      } else if (_locationGroupList != null) {
        Catalog officeCat;

        for (LocationGroup locGroup : _locationGroupList) {
          String officeId = locGroup.getDbOfficeId();

          // A group owned by the "CWMS" office is queried with a null office.
          if (officeId.equals("CWMS")) {
            officeId = null;
          }

          if (cat == null) {
            cat = catalogDao.getTimeSeriesCatalog(_tsSubStringFilter, locGroup.getCategoryId(), locGroup.getId(), null, null, officeId);
          } else {
            officeCat = catalogDao.getTimeSeriesCatalog(_tsSubStringFilter, locGroup.getCategoryId(), locGroup.getId(), null, null, officeId);
            cat.merge(officeCat);
          }
        }
      } else if (_tsGroupList != null) {
        Catalog officeCat;

        for (TsGroup tsGroup : _tsGroupList) {
          String officeId = tsGroup.getDbOfficeId();

          if (officeId.equals("CWMS")) {
            officeId = null;
          }

          if (cat == null) {
            cat = catalogDao.getTimeSeriesCatalog(_tsSubStringFilter, null, null, tsGroup.getCategoryId(), tsGroup.getId(), officeId);
          } else {
            officeCat = catalogDao.getTimeSeriesCatalog(_tsSubStringFilter, null, null, tsGroup.getCategoryId(), tsGroup.getId(), officeId);
            cat.merge(officeCat);
          }
        }
      } else {
        cat = catalogDao.getTimeSeriesCatalog(_tsSubStringFilter, null, null, null, null, null);
      }

      return cat;
    } catch (DbException e) {
      RMAIO.postWarning(_parentFrame, e.getMessage());
      _parentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return null;
    }
  }

  /**
   * Returns the catalog of from C/W/MS database or HEC-DSS file
   * -> time series and paired data records, or an empty catalog if none are found
   *
   * @return The catalog of time series identifiers from C/W/MS database or HEC-DSS file
   * --> or an empty catalog if none are found
   */
  public String[] getCatalog(boolean sorted, String pathWithWildChars) {
    // Both arguments are ignored. The list comes from getPathnameList without forcing an update.
    return getPathnameList(false);
  }

  /**
   * Returns the number of user interface tabs
   * -> seven for C/W/MS database  [7]
   * -> one for HEC-DSS file       [1]
   *
   * @return The number of user interface tabs
   */
  public int getTabNum() {
    if (isCwmsDb()) {
      return 7;
    }

    return 1;
  }

  /**
   * Returns the tab color for C/W/MS database
   * Uses the parent class implementation for HEC-DSS files
   *
   * @param i Index of the tab color
   * @return The tab color
   */
  public Color getColor(int i) {
    if (isCwmsDb()) {
      return Color.blue;
    }

    return super.getColor(i);
  }

  /**
   * Gets the catalog of records from the C/W/MS database
   *
   * @return Status code:
   * 0 - catalog retrieved
   * -1 - DBI is not available or the catalog could not be retrieved
   */
  public int getCwmsCatalog() {
    return getCwmsCatalog(false);
  }

  /**
   * Gets the catalog of records from the C/W/MS database
   *
   * @param bSilent True to suppress displayed messages to user
   * @return Status code:
   * 0 - catalog retrieved
   * -1 - DBI is not available or the catalog could not be retrieved
   */
  public int getCwmsCatalog(boolean bSilent) {
    // _parentFrame must be set before this runs, because the cursor is changed unconditionally.
    if (_dataAccessFactory == null) {
      if (!bSilent) {
        RMAIO.postError(_parentFrame, "DBI is unavailable.");
      }

      return -1;
    }

    _parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    _dbCat = getMergedCatalog();

    if (_dbCat == null) {
      return -1;
    }

    // Ratings are fetched only when browsing ALL or RATING. Other modes get an empty list, so code
    // that walks _dbRatingCatList never sees null from this path.
    if (_browseMe != CwmsVueBrowseDataType.ALL && _browseMe != CwmsVueBrowseDataType.RATING) {
      _dbRatingCatList = new ArrayList();
    } else {
      _dbRatingCatList = getRatingCatalog();
    }

    if (_browseMe == CwmsVueBrowseDataType.LEVEL) {
      _dbLocLevelMap = getLevelCatalog();
    } else {
      _dbLocLevelMap = new TreeMap();
    }

    _cwmsNameList = _dbCat.getRows();
    _tsIdentifiers.removeAllElements();

    // Order matters here. Time series identifiers go in before rating entries, because getOfficeId
    // and getRatingSpecification treat any index at or past the catalog row count as an offset
    // into the rating catalogs.
    if (_browseMe == CwmsVueBrowseDataType.ALL || _browseMe == CwmsVueBrowseDataType.TIMESERIES) {
      parseCat();
    }

    if (_browseMe == CwmsVueBrowseDataType.ALL || _browseMe == CwmsVueBrowseDataType.RATING) {
      parseRatingCat();
    }

    if (_browseMe == CwmsVueBrowseDataType.LEVEL) {
      parseLocLevelCat();
    }

    // The database counts as opened only after a catalog has been loaded. A failed merged catalog
    // returns -1 before this point.
    _cwmsDbOpened = true;
    _parentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    return 0;
  }

  /**
   * The dates are cached after the first success. A failure returns null and leaves the cache
   * empty, so the next call queries again.
   */
  public NavigableMap<IRatingSpecification, NavigableSet<Date>> getRatingDates() {
    if (_ratingDates == null) {
      Connection connection = null;

      try {
        connection = _dataAccessFactory.getPooledConnection();
        CwmsRatingDao ratingDao = (CwmsRatingDao)_dataAccessFactory.getDao(CwmsRatingDao.class, connection);
        _ratingDates = ratingDao.retrieveRatingDates(_dataAccessFactory.getOfficeId(), "*", null, null);
      } catch (DbConnectionException | DbIoException e) {
        return null;
      } finally {
        if (connection != null) {
          _dataAccessFactory.closeConnection(connection, true);
        }
      }
    }

    return _ratingDates;
  }

  protected void parseLocLevelCat() {
    if (_dbLocLevelMap == null) {
      return;
    }

    for (LocationTemplate locTemplate : _dbLocLevelMap.keySet()) {
      Map<String, List<ILocationLevel>> locLevelList = _dbLocLevelMap.get(locTemplate);

      for (String levelId : locLevelList.keySet()) {
        String[] tsIDs = levelId.split("\\.");
        // A level ID must have at least five dot-separated parts, and any parts after the fifth
        // are dropped. "A.B.C.D.E" becomes "A.Level.B.C.D.E", which recordType then reports as 95.
        String tsId = tsIDs[0] + ".Level." + tsIDs[1] + "." + tsIDs[2] + "." + tsIDs[3] + "." + tsIDs[4];
        _tsIdentifiers.add(tsId);
      }
    }
  }


  /**
   * Parses the catalog of rating records
   */
  protected void parseRatingCat() {
    if (_dbRatingCatList == null) {
      return;
    }

    for (IRatingSpecCatalog ratingObj : _dbRatingCatList) {
      Map<LocationTemplate, NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>>> ratingMap = ratingObj.getSpecifications();

      for (LocationTemplate locTemplate : ratingMap.keySet()) {
        NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>> ratingSpecMap = ratingMap.get(locTemplate);

        for (IRatingTemplate ratingTemplate : ratingSpecMap.keySet()) {
          NavigableSet set = ratingSpecMap.get(ratingTemplate);
        }
      }
    }
  }

  /**
   * Parses the catalog of time series identifiers
   */
  protected void parseCat() {
    // Position i in _tsIdentifiers matches row i of _dbCat and of _cwmsNameList. getOfficeId,
    // getDescriptionTx and both delete methods look up a catalog row by the identifier's index, so
    // time series identifiers must be added first and in row order. The catalog must have a
    // "cwms_ts_id" column.
    _tsIdentifiers.removeAllElements();
    int tsIdCol = _dbCat.getColumnIndex("cwms_ts_id");

    for (int i = 0; i < _cwmsNameList.size(); ++i) {
      List row = (List)_cwmsNameList.get(i);
      String tsId = (String)row.get(tsIdCol);
      _tsIdentifiers.add(tsId);
    }
  }

  /**
   * Gets the office ID by searching the catalog for the specified time series identifier
   * Returns null if time series identifier is not found
   *
   * @param tsId The time series identifier
   * @return The office ID where the time series identifier exists;
   * or null if time series identifier is not found
   */
  private String getOfficeId(String tsId) {
    // An index below the catalog row count is a time series row, and its office comes from that
    // row's description. Returns null for an identifier not in the loaded catalog, and that null
    // is passed on to the read and write calls as the office.
    int idx = _tsIdentifiers.indexOf(tsId);
    String officeId = null;

    if (idx > -1) {
      if (idx < _dbCat.getRows().size()) {
        List row = _dbCat.getRow(idx);

        if (row != null) {
          DescriptionTx desc = DescriptionTxCatalogQuery.convertToDescription(row);

          if (desc != null) {
            officeId = desc.getOfficeId();
          }
        }
      } else {
        idx -= _dbCat.getRows().size();

        for (int i = 0; i < _dbRatingCatList.size(); ++i) {
          IRatingSpecCatalog ratingCatalog = _dbRatingCatList.get(i);
          Map<LocationTemplate, NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>>> ratingLocMap = ratingCatalog.getSpecifications();

          for (int ii = 0; ii < ratingLocMap.size(); ++ii) {
            LocationTemplate locTemplate = (LocationTemplate)ratingLocMap.keySet().toArray()[ii];
            Map ratingMap = ratingLocMap.get(locTemplate);

            if (idx < ratingMap.size()) {
              IRatingTemplate ratingTemplate = (IRatingTemplate)ratingMap.keySet().toArray()[0];
              officeId = locTemplate.getOfficeId();
              return officeId;
            }

            idx -= ratingMap.size();
          }
        }
      }
    }

    return officeId;
  }

  /**
   * Returns null for time series rows and for unknown identifiers. Identifiers after the time
   * series rows are counted through the rating catalogs in list order, then location, then
   * template, then specification order; an offset of 0 returns the first specification reached.
   */
  private IRatingSpecification getRatingSpecification(String tsId) {
    int idx = _tsIdentifiers.indexOf(tsId);
    String officeId = null;

    if (idx > -1) {
      if (idx < _dbCat.getRows().size()) {
        return null;
      }

      idx -= _dbCat.getRows().size();

      for (int i = 0; i < _dbRatingCatList.size(); ++i) {
        IRatingSpecCatalog ratingCatalog = _dbRatingCatList.get(i);
        Map<LocationTemplate, NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>>> ratingLocMap = ratingCatalog.getSpecifications();

        for (int ii = 0; ii < ratingLocMap.size(); ++ii) {
          LocationTemplate locTemplate = (LocationTemplate)ratingLocMap.keySet().toArray()[ii];
          NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>> ratingMap = ratingLocMap.get(locTemplate);
          Set<IRatingTemplate> ratingMapSet = ratingMap.keySet();

          for (IRatingTemplate ratingTemplate : ratingMapSet) {
            NavigableSet<IRatingSpecification> ratingSpecifications = ratingMap.get(ratingTemplate);

            for (IRatingSpecification ratingSpecification : ratingSpecifications) {
              if (idx == 0) {
                return ratingSpecification;
              }

              --idx;
            }
          }
        }
      }
    }

    return null;
  }

  /**
   * Returns the descriptionTx data set object for the specified time series identifier
   *
   * @param tsId The time series identifier
   * @return The descriptionTx data set, or null if not found
   */
  private DescriptionTx getDescriptionTx(String tsId) {
    DescriptionTx desc = null;
    int idx = _tsIdentifiers.indexOf(tsId);

    if (idx < 0) {
      return null;
    }

    List row = _dbCat.getRow(idx);
    desc = DescriptionTxCatalogQuery.convertToDescription(row);
    return desc;
  }

  /**
   * Gets the list of pathnames from the current catalog
   * -> HEC-DSS file or C/W/MS database
   *
   * @param forceUpdate Not used for the C/W/MS database
   * @return The list of pathnames in the catalog
   */
  public String[] getPathnameList(boolean forceUpdate) {
    // The catalog is fetched again when it is forced or empty. If the fetch fails, an empty array
    // is returned and the force flag stays set, so the next call tries again.
    if (isCwmsDb()) {
      if (_forceNewCatalog || _cwmsNameList == null || _cwmsNameList.size() == 0) {
        int stat = getCwmsCatalog();

        if (stat != 0) {
          return new String[0];
        }

        _forceNewCatalog = false;
      }

      String[] list = new String[_tsIdentifiers.size()];
      list = _tsIdentifiers.toArray(list);
      return list;
    }

    return super.getPathnameList(forceUpdate);
  }

  /**
   * Returns a filtered list of time series and paired data identifiers
   * --> matching the 'scanString' parameter
   * HEC-DSS file or C/W/MS database.
   *
   * @param scanString   Time series identifier filter
   *                     --> with the wild character, '*'
   * @param pathnameList Filtered list of time series identifiers
   * @return Size of the pathname list
   */
  public int searchDSSCatalog(String scanString, Vector pathnameList) {
    // In database mode scanString is ignored and every identifier is returned. A catalog failure
    // returns its status code, -1, instead of a size.
    if (isCwmsDb()) {
      if (_forceNewCatalog || _cwmsNameList == null || _cwmsNameList.size() == 0) {
        int stat = getCwmsCatalog();

        if (stat != 0) {
          return stat;
        }

        _forceNewCatalog = false;
      }

      pathnameList.removeAllElements();

      for (int i = 0; i < _tsIdentifiers.size(); ++i) {
        pathnameList.add(_tsIdentifiers.elementAt(i));
      }

      return pathnameList.size();
    }

    return super.searchDSSCatalog(scanString, pathnameList);
  }

  /**
   * Gets the time series for the specified data references
   *
   * @param dataReferenceList       The data references to read
   * @param timeSeriesContainerList The containers that receive the data, one per data reference
   * @param trimMissing             True to remove missing monthly data from HEC-DSS file
   * @return Status of the read for each data reference
   * 0 - successful read
   * -1 - unsuccessful read
   */
  public int[] readData(ArrayList<DataReference> dataReferenceList,
                        ArrayList<TimeSeriesContainer> timeSeriesContainerList,
                        boolean trimMissing) {
    // Status starts at -1 for every reference. Only references whose retrieval is submitted and
    // completes are set to 0.
    if (isCwmsDb()) {
      int submitCount = 0;
      int[] status = new int[dataReferenceList.size()];

      for (int id = 0; id < status.length; ++id) {
        status[id] = -1;
      }

      LinkedList<Future<DataSetTx>> futuresList = new LinkedList();
      HashMap<Future<DataSetTx>, Integer> futuresIndexMap = new HashMap();

      for (int index = 0; index < dataReferenceList.size(); ++index) {
        String tsId = dataReferenceList.get(index).getPathname();
        String officeId = getOfficeId(tsId);
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        dataReferenceList.get(index).getTimeWindow(startTime, endTime);
        int timeZoneOffset = 0;
        if (_timeZone != null) {
          // The raw offset is in milliseconds, so dividing by 60000 gives minutes. For a zone five
          // hours behind UTC, -18000000 / 60000 = -300, and subtracting -300 moves the window five
          // hours later. The raw offset has no daylight saving part, so the shift is the same all
          // year.
          timeZoneOffset = _timeZone.getRawOffset() / 60000;
          startTime.subtract(timeZoneOffset);
          endTime.subtract(timeZoneOffset);
        }
        long begin = startTime.getTimeInMillis(0);
        long end = endTime.getTimeInMillis(0);

        // An undefined HecTime yields Long.MIN_VALUE. Such a reference is never submitted and its
        // status stays -1.
        if (begin == Long.MIN_VALUE || end == Long.MIN_VALUE) {
          status[index] = -1;
        } else {
          try {
            DescriptionTx tsdesc = new DescriptionTx(officeId, tsId);
            Units units = new Units();
            DataSetTxTemplate dataTemplate = new DataSetTxTemplate(tsdesc, begin, end, units);
            TimeSeriesDao timeSeriesDao = _dataAccessFactory.getTimeSeriesDao();
            Future<DataSetTx> future = timeSeriesDao.submitRetrieveDataSetTx(_dataAccessFactory, dataTemplate);
            futuresIndexMap.put(future, index);
            futuresList.add(future);
            ++submitCount;
          } catch (DataSetIllegalArgumentException | DataSetTxIllegalArgumentException |
                   DbConnectionException e) {
            Logger.getLogger(CwmsCombinedDataManager.class.getName()).log(Level.FINE, "Unable to retrieve time series", e);
          }
        }
      }

      // Futures are taken in submission order, and get() blocks until each one finishes. A
      // reference whose future fails or is interrupted keeps status -1. A future that returns null
      // still sets status 0, but nothing is copied into its container.
      for (; submitCount > 0; --submitCount) {
        try {
          Future<DataSetTx> fRet = futuresList.poll();

          if (fRet != null) {
            Integer index = futuresIndexMap.get(fRet);
            if (index != null) {
              DataSetTx dt = fRet.get();
              if (dt != null) {
                // timeSeriesContainerList must hold an entry at every index of dataReferenceList.
                // The result is cloned into the caller's existing container.
                dt.getTimeSeriesContainer().clone(timeSeriesContainerList.get(index));
              }

              status[index] = 0;
            }
          }
        } catch (InterruptedException | ExecutionException e) {
        }
      }

      return status;
    } else {
      return super.readData(dataReferenceList, timeSeriesContainerList, trimMissing);
    }
  }


  /**
   * Reads paired data from the HEC-DSS file; nothing is read from the C/W/MS database
   *
   * @param dataReference  The container for the paired data object
   * @param arrayContainer The paired data object
   * @return 0
   */
  public int readData(DataReference dataReference, ArrayContainer arrayContainer) {
    // Always returns 0, and in database mode nothing is read.
    if (!isCwmsDb()) {
      super.readData(dataReference, arrayContainer);
    }

    return 0;
  }

  public int readData(DataReference dataReference, List<AbstractRatingContainer> abstractRatingContainerList) {
    if (isCwmsDb()) {
      HecTime startTime = new HecTime();
      HecTime endTime = new HecTime();
      dataReference.getTimeWindow(startTime, endTime);
      int timeZoneOffset = 0;

      if (_timeZone != null) {
        timeZoneOffset = _timeZone.getRawOffset() / 60000;
        startTime.subtract(timeZoneOffset);
        endTime.subtract(timeZoneOffset);
      }

      long begin = startTime.getTimeInMillis(0);
      long end = endTime.getTimeInMillis(0);
      String ratingId = dataReference.getPathname();

      String officeId = getOfficeId(ratingId);

      java.util.Date startDate = new java.util.Date(begin);
      java.util.Date endDate = new java.util.Date(end);
      IRatingSpecification ratingSpecification = getRatingSpecification(ratingId);

      if (ratingSpecification == null) {
        return -1;
      }


      try {
        // Only effective dates are listed. Each container carries the spec ID, office and date,
        // and no curve data.
        NavigableMap<IRatingSpecification, NavigableSet<Date>> dates = getRatingDatesFromDao(ratingSpecification);
        Set<Date> dateSet = dates.get(ratingSpecification);

        // A specification with no dates in the database yields -1, and nothing is added to the
        // list.
        if (dateSet == null) {
          return -1;
        }

        for (Date date : dateSet) {
          AbstractRatingContainer ratingContainer = new AbstractRatingContainer();
          ratingContainer.ratingSpecId = ratingSpecification.toString();
          ratingContainer.officeId = ratingSpecification.getLocationRef().getOfficeId();
          ratingContainer.effectiveDateMillis = date.getTime();
          abstractRatingContainerList.add(ratingContainer);
        }
      } catch (DbConnectionException | DbIoException | RatingException e) {
        return -1;
      }

      return 0;
    }

    return super.readData(dataReference, abstractRatingContainerList);
  }

  /**
   * @param dataReference       Container for TimeSeriesContainer and EnterpriseTimeSeriesDataSet
   * @param timeSeriesContainer TimeSeriesContainer object to read data
   * @param trimMissing         True to remove missing monthly data from HEC-DSS file
   * @return The code associated with the read status
   * 0 - successful read
   * -1 - rejected data
   * -2 - read error
   */
  public int readData(DataReference dataReference, TimeSeriesContainer timeSeriesContainer, boolean trimMissing) {
    if (isCwmsDb()) {
      String tsId = dataReference.getPathname();
      String officeId = getOfficeId(tsId);

      HecTime startTime = new HecTime();
      HecTime endTime = new HecTime();
      dataReference.getTimeWindow(startTime, endTime);

      int timeZoneOffset = 0;

      if (_timeZone != null) {
        timeZoneOffset = _timeZone.getRawOffset() / 60000;
        startTime.subtract(timeZoneOffset);
        endTime.subtract(timeZoneOffset);
      }

      long begin = startTime.getTimeInMillis(0);
      long end = endTime.getTimeInMillis(0);

      // An undefined window is reported as -1, the same code as no data. Any exception during
      // retrieval gives -2.
      if (begin == Long.MIN_VALUE || end == Long.MIN_VALUE) {
        return -1;
      }

      try {
        DescriptionTx tsdesc = new DescriptionTx(officeId, tsId);
        Units desiredDs = new Units();
        DataSetTxTemplate dataTemplate = new DataSetTxTemplate(tsdesc, begin, end, desiredDs);
        TimeSeriesDao timeSeriesDao = _dataAccessFactory.getTimeSeriesDao();
        DataSetTx dstx = timeSeriesDao.retrieveDataSetTx(dataTemplate);

        if (dstx != null) {
          // A unit system of 3 leaves values in the units returned by the database.
          if (_unitSystem != 3) {
            dstx.changeUnitSystem(_unitSystem);
          }

          TimeSeriesContainer tsc = dstx.getTimeSeriesContainer();
          tsc.clone(timeSeriesContainer);
          System.out.println("Read " + timeSeriesContainer.numberValues + " from " + timeSeriesContainer.fullName);
          return 0;
        } else {
          System.out.println("No data found for " + tsId);
          return -1;
        }
      } catch (Exception e) {
        System.out.println("Error reading " + tsId);
        e.printStackTrace();
        return -2;
      }
    } else {
      return super.readData(dataReference, timeSeriesContainer, trimMissing);
    }
  }

  public int getUnitSystem() {
    return this._unitSystem;
  }

  /**
   * In database mode the container must be a TableRatingContainer. The cast is outside every try
   * block here.
   */
  public int writeData(AbstractRatingContainer ratingContainer) {
    if (!this.isCwmsDb()) {
      return super.writeData(ratingContainer);
    } else {
      TableRating tableRating;
      try {
        tableRating = new TableRating((TableRatingContainer)ratingContainer);
      } catch (RatingException e) {
        return -1;
      }

      Connection conn;
      try {
        conn = this._dataAccessFactory.getPooledConnection();
      } catch (DbConnectionException e) {
        return -1;
      }

      try {
        tableRating.storeToDatabase(conn, true);
        return 0;
      } catch (RatingException e) {
        return -1;
      } finally {
        this._dataAccessFactory.closeConnection(conn, true);
      }
    }

  }

  /**
   * @param timeSeriesContainer Object to hold compressed records
   * @return The code associated with the write status;
   * 0 for successful write;
   * -1 for unsuccessful write
   */
  public int writeData(TimeSeriesContainer timeSeriesContainer) {
    if (isCwmsDb()) {
      try {
        // A HEC-DSS pathname is recognised by its leading "/" and converted to a time series
        // identifier. The container's fullName is changed in place.
        if (timeSeriesContainer.fullName.startsWith("/")) {
          timeSeriesContainer.fullName = DSSPathname.pathnameToTsId(timeSeriesContainer.fullName, timeSeriesContainer.type);
        }
        String tsId = timeSeriesContainer.fullName;

        String officeId = getOfficeId(tsId);
        DataSetTx dataset = new DataSetTx(officeId, timeSeriesContainer);
        boolean isRegular = dataset.getDescriptionTx().isRegular();
        // The store rule and override protection depend on whether the series is regular or
        // irregular.
        boolean overrideProtection = CwmsVueConst.getOverrideProtection(isRegular);
        int replaceRule = Const.getRuleNumber(CwmsVueConst.getStoreRule(isRegular));

        TimeSeriesDao timeSeriesDao = _dataAccessFactory.getTimeSeriesDao();

        timeSeriesDao.storeTimeSeriesData(dataset, replaceRule, overrideProtection);
        timeSeriesDao.commitConnection();
        System.out.println("Wrote " + timeSeriesContainer.numberValues + " to " + timeSeriesContainer.fullName);
        logSaveTimeSeriesStoreRule(dataset, replaceRule, overrideProtection);
        // The modified flag is cleared only after the store and commit succeed.
        timeSeriesContainer.modified = false;
        return 0;
      } catch (Exception e) {
        System.out.println("Error writing " + timeSeriesContainer.fullName);
        System.out.println(e.toString());

        Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());
        logger.log(Level.FINE, "Error writing " + timeSeriesContainer.fullName, e);
        return -1;
      }
    } else {
      return super.writeData(timeSeriesContainer);
    }
  }

  private void logSaveTimeSeriesStoreRule(DataSetTx dataset, int replaceRule, boolean overrideProtection) {
    Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());

    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Stored time series: " + dataset.getDescriptionTx().toString() + " with store rule: " + Const.getRule(replaceRule) + " and override protection: " + overrideProtection);
    }
  }


  /**
   * Returns the record type for specified time series identifier
   *
   * @param pathname The time series identifier
   * @return C/W/MS database return types;
   * 95 - Level time series identifier
   * 100 - Regular or irregular time series identifier
   * 500 - Rating identifier
   * If using HEC-DSS; then return parent definition
   */
  public int recordType(String pathname) {
    // The second dot-separated part decides the type. "X.Rating.Y" gives 500, "X.Level.Y" gives
    // 95, and an identifier with no dot gives 100.
    if (isCwmsDb()) {
      String[] splitPath = pathname.split("\\.");

      if (splitPath.length < 2) {
        return 100;
      } else if (splitPath[1].equals("Rating")) {
        return 500;
      } else if (splitPath[1].equals("Level")) {
        return 95;
      } else {
        return 100;
      }
    } else {
      return super.recordType(pathname);
    }
  }

  /**
   * Checks for and reports any severe errors
   *
   * @return False if using C/W/MS database, otherwise the parent class result
   */
  public boolean checkForSevereError() {
    if (isCwmsDb()) {
      return false;
    } else {
      return super.checkForSevereError();
    }
  }

  /**
   * Checks if the specified time series identifier exists in the DSS file
   * or C/W/MS database
   *
   * @param pathname The specified time series identifier
   * @return True if time series identifier exists,
   * false if time series does not exist
   * or if an error occurs
   */
  public boolean recordExists(String pathname) {
    if (isCwmsDb()) {
      if (_tsIdentifiers.contains(pathname)) {
        DataReference dataReference = new DataReference(pathname, DSSFileName());

        if (_defaultStartTime.isDefined() && _defaultEndTime.isDefined()) {
          dataReference.setTimeWindow(_defaultStartTime, _defaultEndTime);
        }

        TimeSeriesContainer timeSeriesContainer = new TimeSeriesContainer();
        int istat = this.readData(dataReference, timeSeriesContainer, false);

        if (istat < 0) {
          // time series read has an error
          return false;
        }

        // A record exists only if the read succeeds and returns at least one time. The window is
        // set only when both default times are defined.
        int numb = timeSeriesContainer.times.length;

        if (numb < 1) {
          // zero records read
          return false;
        }

        return true;
      }

      return false;
    } else {
      return super.recordExists(pathname);
    }
  }

  /**
   * Checks if using a remote HEC-DSS file
   *
   * @return True if using the C/W/MS database or using remote HEC-DSS file
   */
  public boolean isRemote() {
    if (isCwmsDb()) {
      return true;
    } else {
      return super.isRemote();
    }
  }

  /**
   * Sets the default time window
   *
   * @param start The default start time
   * @param end   The default end time
   */
  public void setDefaultTimeWindow(HecTime start, HecTime end) {
    _defaultStartTime.set(start);
    _defaultEndTime.set(end);
  }

  /**
   * @param pathnameList    List of time series/paired data records to be duplicated
   * @param newPathnameList List of new names to assign to duplicated records
   * @return Code associated with the status of the duplicate method
   * 0 - records duplicated successfully
   * -1 - records rejected
   * -2 - record duplication error
   */
  public int duplicateRecords(Vector pathnameList, Vector newPathnameList) {
    if (isCwmsDb()) {
      // The loop stops at the first failure. Copies already written remain, and newPathnameList
      // must be at least as long as pathnameList.
      for (int i = 0; i < pathnameList.size(); ++i) {
        String pathname = (String)pathnameList.elementAt(i);
        DataReference dataReference = new DataReference(pathname, "");

        if (_defaultStartTime.isDefined() && _defaultEndTime.isDefined()) {
          dataReference.setTimeWindow(_defaultStartTime, _defaultEndTime);
        }

        TimeSeriesContainer timeSeriesContainer = new TimeSeriesContainer();
        int istat = this.readData(dataReference, timeSeriesContainer, false);

        if (istat < 0) {
          return istat;
        }

        int numb = timeSeriesContainer.times.length;

        if (numb < 1) {
          return -1;
        }

        timeSeriesContainer.fullName = (String)newPathnameList.elementAt(i);
        istat = this.writeData(timeSeriesContainer);

        if (istat < 0) {
          return istat;
        }
      }

      return 0;
    } else {
      return super.duplicateRecords(pathnameList, newPathnameList);
    }
  }

  /**
   * Copies records from one data manager to another.
   * -> C/W/MS database to another C/W/MS database
   * -> C/W/MS database to a HEC-DSS file
   * -> HEC-DSS file to another HEC-DSS file
   * -> HEC-DSS file to C/W/MS database
   *
   * @param toDataManager The data manager object of export
   * @param toDSSFilename The HEC-DSS file to export
   * @param pathnameList  The list of pathnames to copy
   * @return An integer status code where
   * 100 indicates all records were written;
   * -1 indicates records without data or an invalid target data manager;
   * -10 indicates the user canceled the save dialog;
   * other negative values are read or write errors.
   */
  public int copyRecordsFrom(Object toDataManager, String toDSSFilename, Vector pathnameList) {
    // exportToDss is true when this manager is the database source. exportToCwms is true when the
    // target is a database manager. With neither, the parent class does the copy.
    boolean exportToDss = isCwmsDb();
    boolean exportToCwms = false;

    if (toDataManager instanceof CwmsCombinedDataManager) {
      CwmsCombinedDataManager toManager = (CwmsCombinedDataManager)toDataManager;
      exportToCwms = toManager.isCwmsDb();
    }

    if (!exportToDss && !exportToCwms) {
      return super.copyRecordsFrom(toDataManager, toDSSFilename, pathnameList);
    } else if (!(toDataManager instanceof CombinedDataManager)) {
      return -1;
    } else {
      CombinedDataManager toManager = (CombinedDataManager)toDataManager;
      Vector errPaths = null;


      for (int i = 0; i < pathnameList.size(); ++i) {
        int minsBetweenValues;
        String pathname = (String)pathnameList.elementAt(i);
        DataReference dataReference = new DataReference(pathname, toDSSFilename);

        if (_defaultStartTime.isDefined() && _defaultEndTime.isDefined()) {
          dataReference.setTimeWindow(_defaultStartTime, _defaultEndTime);
        }

        TimeSeriesContainer timeSeriesContainer = new TimeSeriesContainer();
        int istat = this.readData(dataReference, timeSeriesContainer, false);

        boolean found = false;

        if (timeSeriesContainer.numberValues > 0) {
          for (int j = 0; j < timeSeriesContainer.values.length; ++j) {
            // A value counts as data only if it differs from this constant, which is
            // -Float.MAX_VALUE widened to double. A record made only of such values goes to the
            // "No data found" list instead of being written.
            if (timeSeriesContainer.values[j] != -3.4028234663852886E38) {
              found = true;
              break;
            }
          }
        }

        // Only a failure on the first record asks the parent frame to check the time window. If
        // the user rejects it, the whole copy stops and returns the read status.
        if ((istat < 0 || !found) && i == 0 && _parentFrame != null) {
          DataReferenceSet drs = new DataReferenceSet();
          drs.add(dataReference);
          boolean timeOk = _parentFrame.checkTimeWindow(drs);
          if (!timeOk) {
            return istat;
          }
        }

        if (istat >= 0 && found) {
          int numb = timeSeriesContainer.times.length;

          if (numb < 1) {
            return -1;
          }

          if (timeSeriesContainer.interval > 0) {
            minsBetweenValues = timeSeriesContainer.interval;
          } else {
            // Irregular data gets an average spacing for the pathname interval. Times 0, 60 and
            // 120 give (120 - 0) / 3 = 40. The division is by the value count, not the gap count.
            minsBetweenValues = (timeSeriesContainer.times[numb - 1] - timeSeriesContainer.times[0]) / numb;
          }

          if (exportToDss) {
            timeSeriesContainer.fullName = DSSPathname.tsIdToPathname(timeSeriesContainer.fullName, minsBetweenValues);
            timeSeriesContainer.units = timeSeriesContainer.units.toUpperCase();

            // Units are upper-cased for the file, and only "IN" and "FT" are spelled out. Other
            // unit names keep their upper-cased form.
            if (timeSeriesContainer.units.equals("IN")) {
              timeSeriesContainer.units = "INCHES";
            } else if (timeSeriesContainer.units.equals("FT")) {
              timeSeriesContainer.units = "FEET";
            }
          } else {
            timeSeriesContainer.fullName = DSSPathname.pathnameToTsId(timeSeriesContainer.fullName, timeSeriesContainer.type);
            timeSeriesContainer.units = timeSeriesContainer.units.toLowerCase();
            int timeZoneOffset = 0;

            if (_timeZone != null) {
              timeZoneOffset = _timeZone.getRawOffset() / 60000;
              timeSeriesContainer.timeZoneRawOffset = timeZoneOffset * 60000;
              timeSeriesContainer.timeZoneID = _timeZone.getID();
            }

            // Exporting to the database shifts every time by the zone offset in minutes, the
            // opposite of the shift applied to the read window. The container also records the
            // offset in milliseconds and the zone ID.
            if (timeZoneOffset != 0) {
              timeSeriesContainer.startTime += timeZoneOffset;
              timeSeriesContainer.endTime += timeZoneOffset;

              for (int j = 0; j < timeSeriesContainer.numberValues; ++j) {
                timeSeriesContainer.times[j] += timeZoneOffset;
              }
            }
          }

          if (!_useDefaultName) {
            timeSeriesContainer.fileName = toManager.DSSFileName();
            SaveAs saveDialog = new SaveAs(_parentFrame, new DSSPathname(timeSeriesContainer.fullName));
            saveDialog.showOptions(exportToDss, false);
            saveDialog.setVisible(true);

            if (saveDialog.canceled()) {
              return -10;
            }

            timeSeriesContainer.fullName = saveDialog.getPathname().getPathname();
            istat = toManager.writeData(timeSeriesContainer);
          } else {
            timeSeriesContainer.fileName = toManager.DSSFileName();
            istat = toManager.writeData(timeSeriesContainer);
          }

          // A write failure stops the copy at once. Records already written stay written.
          if (istat < 0) {
            return istat;
          }
        } else {
          if (errPaths == null) {
            errPaths = new Vector();
          }

          // Records without data do not stop the loop. They are gathered and reported together at
          // the end, and at most five are named in the message.
          errPaths.add(pathname);
        }
      }

      if (errPaths != null) {
        StringBuffer message = new StringBuffer();
        message.append("No data found for:");
        int size = errPaths.size();

        if (size > 5) {
          size = 5;
        }

        for (int i = 0; i < size; ++i) {
          message.append("\n" + errPaths.get(i));
        }

        message.append("\nTime window:  " + _defaultStartTime.toString(7) + "   to   " + _defaultEndTime.toString(7));

        if (_parentFrame != null) {
          _parentFrame.showErrorDialog(message.toString());
        }

        return -1;
      } else {
        // 100 is returned only when every record had data and was written.
        return 100;
      }
    }
  }

  /**
   * Deletes the specified records from the C /W/MS database or HEC-DSS file
   *
   * @param pathnameList The specified list of records to delete
   * @return Number of time series identifiers deleted
   * Returns the parent implementation value if not using C/W/MS database.
   */
  public int delete(Vector pathnameList) {
    return delete(pathnameList, null, null);
  }

  /**
   * Only the database mode is handled. Otherwise -1 is returned and the parent class is not
   * called.
   */
  public int delete(Map<TimeSeriesContainer, TimeWindowMap> deleteValuesMap) {
    if (isCwmsDb()) {
      Map<DescriptionTx, TimeWindowMap> deleteTimeSeriesMap = new LinkedHashMap();

      for (TimeSeriesContainer timeSeriesContainer : deleteValuesMap.keySet()) {
        String pathname = timeSeriesContainer.fullName;
        int locInCatalog = _tsIdentifiers.indexOf(pathname);
        List row = (List)_cwmsNameList.get(locInCatalog);
        DescriptionTx desc = DescriptionTxCatalogQuery.convertToDescription(row);

        // As in the window delete, a single unresolved name cancels the whole batch before any
        // delete is sent.
        if (desc == null) {
          String message = "Unable to locate " + pathname;
          JOptionPane.showMessageDialog(_parentFrame, message, "", 2);
          return -1;
        }

        TimeWindowMap timeWindowMap = deleteValuesMap.get(timeSeriesContainer);
        deleteTimeSeriesMap.put(desc, timeWindowMap);
      }

      return deleteDatabaseTimeWindow(deleteTimeSeriesMap);
    } else {
      return -1;
    }
  }

  /**
   * Deletes the specified records from the C /W/MS database or HEC-DSS file
   *
   * @param pathnameList The specified list of records to delete
   * @param startTime    The specified start time.
   *                     parent class implementation value.
   * @param endTime      The specified end time.
   *                     parent class implementation value.
   * @return Number of time series identifiers deleted
   * Returns the parent implementation value if not using C/W/MS database.
   */
  public int delete(Vector pathnameList, HecTime startTime, HecTime endTime) {
    if (isCwmsDb()) {
      Date startDate = null;
      Date endDate = null;

      // Both times must be given to delete a window, and the window includes both ends. If either
      // is null, every selected series is deleted with its values through deleteAllDatabaseData.
      if (startTime != null && endTime != null) {
        TimeZone tz = _timeZone;
        if (tz == null) {
          tz = TimeZone.getDefault();
        }
        // Times are converted in the manager's zone, or in the JVM default zone when none is set.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTimeZone(tz);
        long begin = startTime.getTimeInMillis(cal);
        long end = endTime.getTimeInMillis(cal);
        startDate = new Date(begin);
        endDate = new Date(end);
      }

      Map<DescriptionTx, TimeWindowMap> deleteTimeSeriesMap = new LinkedHashMap();
      int status = 0;
      for (int i = 0; i < pathnameList.size(); ++i) {
        String pathname = (String)pathnameList.get(i);
        int locInCatalog = this._tsIdentifiers.indexOf(pathname);
        List row = (List)this._cwmsNameList.get(locInCatalog);
        DescriptionTx desc = DescriptionTxCatalogQuery.convertToDescription(row);

        // One identifier that cannot be resolved aborts the whole call before anything is deleted.
        // Dialog type 2 is JOptionPane.WARNING_MESSAGE.
        if (desc == null) {
          String message = "Unable to locate " + pathnameList.elementAt(i);
          JOptionPane.showMessageDialog(this._parentFrame, message, "", 2);
          return -1;
        }

        TimeWindowMap timeWindowMap = null;
        if (startTime != null && endTime != null) {
          timeWindowMap = new TimeWindowMap();
          timeWindowMap.addTimeWindow(startDate, true, endDate, true);
        }

        deleteTimeSeriesMap.put(desc, timeWindowMap);
      }

      if (startTime != null && endTime != null) {
        status = deleteDatabaseTimeWindow(deleteTimeSeriesMap);
      } else {
        status = deleteAllDatabaseData(new ArrayList(deleteTimeSeriesMap.keySet()));
      }

      // The identifier list is rebuilt from the catalog rows already held. A new database query
      // happens only through getCwmsCatalog.
      this._cwmsNameList = this._dbCat.getRows();
      parseCat();
      return status;
    } else {
      return super.delete(pathnameList);
    }
  }

  /**
   * Series are grouped by office, and the DAO is called once per office. The result is the number
   * of series requested when every call succeeds. A failing office sets -1, but the remaining
   * offices are still tried.
   */
  private int deleteDatabaseTimeWindow(Map<DescriptionTx, TimeWindowMap> deleteTimeSeriesMap) {
    int status = deleteTimeSeriesMap.size();
    Map<String, List<DescriptionTx>> officeTsIdMap = new HashMap();

    // group the time series by office
    for (DescriptionTx descriptionTx : deleteTimeSeriesMap.keySet()) {
      String officeId = descriptionTx.getOfficeId();
      List<DescriptionTx> list = officeTsIdMap.get(officeId);
      if (list == null) {
        list = new ArrayList();
        officeTsIdMap.put(officeId, list);
      }

      list.add(descriptionTx);
    }

    Set<String> keySet = officeTsIdMap.keySet();

    for (String officeId : keySet) {
      Map<DescriptionTx, TimeWindowMap> deleteMap = new HashMap();
      List<DescriptionTx> list = officeTsIdMap.get(officeId);

      for (DescriptionTx descriptionTx : list) {
        TimeWindowMap timeWindowMap = deleteTimeSeriesMap.get(descriptionTx);
        deleteMap.put(descriptionTx, timeWindowMap);
      }

      try {
        // hard code the enumeration type of override protection to true
        TimeSeriesDao.OverrideProtection overrideProtection = TimeSeriesDao.OverrideProtection.True;
        TimeSeriesDao timeSeriesDao = this._dataAccessFactory.getTimeSeriesDao();
        timeSeriesDao.deleteTimeSeriesValues(this._dataAccessFactory, officeId, deleteMap, overrideProtection);
      } catch (DbException e) {
        Throwable cause = e.getCause();
        int errorCode;
        String sqlState;
        String message;
        if (cause instanceof SQLException) {
          errorCode = ((SQLException)cause).getErrorCode();
          sqlState = ((SQLException)cause).getSQLState();
          message = ((SQLException)cause).getMessage();
          Logger logger = Logger.getLogger(CwmsCombinedDataManager.class.getName());
          logger.log(Level.FINE, "SQL Exception during delete time series values call. Error code: " + errorCode + " SQL state: " + sqlState + " Error message: " + message);
          // _lastError is updated only when the cause is an SQLException.
          this._lastError = message;
        }

        status = -1;
        if (deleteTimeSeriesMap.size() > 1) {
          System.out.println("Error deleting time series identifiers, " + e.getMessage());
        } else {
          System.out.println("Error deleting time series identifier, " + e.getMessage());
        }
      }
    }

    return status;
  }

  /**
   * Series are deleted from the end of the list, and each deletion is committed on its own. The
   * first failure returns -1, and the deletions already committed stay done.
   */
  private int deleteAllDatabaseData(ArrayList<DescriptionTx> deleteTimeSeriesMap) {
    int status = 0;

    for (int i = deleteTimeSeriesMap.size() - 1; i >= 0; --i) {
      DescriptionTx desc = deleteTimeSeriesMap.get(i);
      boolean tf = false;

      try {
        TimeSeriesDao timeSeriesDao = _dataAccessFactory.getTimeSeriesDao();
        timeSeriesDao.deleteTimeSeriesCascade(desc);
        timeSeriesDao.commitConnection();
        tf = true;
      } catch (DbException e) {
        System.out.println("Error deleting time series identifier, " + e.getMessage());
        this._lastError = e.getMessage();
        return -1;
      }

      if (tf) {
        ++status;
      }
    }

    return status;
  }


  /**
   * Renames records to the list of new pathnames
   * Overrides parent class implementation
   * -> Does not rename database locations, parameters or sub-locations.
   *
   * @param pathnameList    The records to rename
   * @param newPathnameList The new records names
   * @return An integer error status code where
   * 0 indicates all records were renamed;
   * -1 indicates an unexpected error;
   * -2 indicates the database rejected a rename.
   */
  public int renameRecords(Vector pathnameList, Vector newPathnameList) {
    // The new identifier keeps the old identifier's office. An old identifier missing from the
    // catalog ends in the general catch and returns -1.
    if (isCwmsDb()) {
      String oldId = "";
      String newId = "";

      try {
        for (int i = 0; i < pathnameList.size(); ++i) {
          oldId = (String)pathnameList.elementAt(i);
          newId = (String)newPathnameList.elementAt(i);
          DescriptionTx oldDesc = this.getDescriptionTx(oldId);
          DescriptionTx newDesc = new DescriptionTx(oldDesc.getOfficeId(), newId);

          try {
            TimeSeriesDao timeSeriesDao = this._dataAccessFactory.getTimeSeriesDao();
            timeSeriesDao.renameTimeSeriesIdentifier(oldDesc, newDesc);
            // Each rename is committed on its own. Renames done before a later failure remain.
            timeSeriesDao.commitConnection();
          } catch (DbIoException ex) {
            RMAIO.postError(this._parentFrame, ex.getMessage());
            return -2;
          }
        }

        return 0;
      } catch (Exception e) {
        System.out.println("Error reading " + oldId);
        return -1;
      }
    } else {
      return super.renameRecords(pathnameList, newPathnameList);
    }
  }

  /**
   * Returns 0 when the C/W/MS database is in use,
   * otherwise the parent class, CombinedDataManager, result
   * for the HEC-DSS file
   *
   * @param parameter The query parameter
   * @return 0 for C/W/MS database
   * @see CombinedDataManager
   */
  public int zinqir(String parameter) {
    if (isCwmsDb()) {
      return 0;
    } else {
      return super.zinqir(parameter);
    }
  }

  /**
   * Sets numb[0] to 0 when the C/W/MS database is in use,
   * otherwise uses the parent class, CombinedDataManager, method
   * for the HEC-DSS file
   *
   * @param parameter The query parameter
   * @param alpha     The returned text value
   * @param numb      The returned numeric value
   * @see CombinedDataManager
   */
  public void zinqir(String parameter, stringContainer alpha, int[] numb) {
    if (isCwmsDb()) {
      numb[0] = 0;
    } else {
      super.zinqir(parameter, alpha, numb);
    }
  }

  /**
   * Does nothing when the C/W/MS database is in use,
   * otherwise uses the parent class, CombinedDataManager, method
   * for the HEC-DSS file
   *
   * @param parameter The parameter to set
   * @param alpha     The text value
   * @param number    The numeric value
   * @see CombinedDataManager
   */
  public void zset(String parameter, String alpha, int number) {
    if (!isCwmsDb()) {
      super.zset(parameter, alpha, number);
    }
  }

  /**
   * Errors are printed and not thrown.
   */
  public void updateCatalogInDatabase() {
    try {
      TimeSeriesDao timeSeriesDao = _dataAccessFactory.getTimeSeriesDao();
      timeSeriesDao.refreshTimeSeriesCatalog();
      // the catalog read before is out of date: the next list reads it again
      setForceNewCatalog(true);
    } catch (DbException e) {
      System.out.println("Error refreshing catalog in database: " + e.getMessage());
    }
  }

  @Override
  public void setDisplayUnitSystem(int unitSystem) {
    super.setDisplayUnitSystem(unitSystem);
  }

  @Override
  public void setTimeZone(TimeZone timeZone) {
    super.setTimeZone(timeZone);
  }

  public String getLastError() {
    return _lastError;
  }
}
