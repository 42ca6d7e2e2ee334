/*
 * Wraps one assigned time series so a table can show and edit its reference time series,
 * description, alias and attribute, and then write the changes back to the database. Each setter
 * updates the wrapped object and marks its column dirty in _modified, and setRefId also records
 * whether the new reference is valid in _valid. getDisplayText and getValue read the wrapped
 * object for display and filtering. save writes only when some column is dirty and every column is
 * valid. It clears the dirty flags only after an attempt that did not throw.
 */
package hec.cwmsVue.timeSeriesGroup;

import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.data.tx.AssignedTimeSeries;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.TimeSeriesDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;

import wcds.dbi.OracleTimeSeriesDao;

public class AssignedTimeSeriesWrapper implements IWrapper, IFilter
{
    private AssignedTimeSeries _assignedTimeSeries;
    /**
     * Dirty flag per column, indexed by the IWrapper constants: 0 reference time series, 1
     * description, 2 alias, 3 attribute.
     */
    private boolean[] _modified = {false, false, false, false};
    /**
     * Validity per column, same indexing as _modified; of the shown setters only setRefId changes
     * it.
     */
    private boolean[] _valid = {true, true, true, true};

    public AssignedTimeSeriesWrapper(AssignedTimeSeries assignedTimeSeries)
    {
        _assignedTimeSeries = assignedTimeSeries;
    }

    public AssignedTimeSeries getAssignedTs() {
        return _assignedTimeSeries;
    }
    @Override
    public boolean addChildren()
    {
        return false;
    }
    /**
     * Out-of-range indexes report unmodified rather than throwing.
     */
    public boolean isModified(int index)
    {
        if (index > -1 && index < _modified.length)
        {
            return _modified[index];
        }
        return false;
    }
    /**
     * Out-of-range indexes report valid, so callers never see a false error for an unknown column.
     */
    public boolean isValid(int index)
    {
        if (index > -1 && index < _valid.length)
        {
            return _valid[index];
        }
        return true;
    }

    public void save(DataAccessFactory dataAccessFactory)
    {
        // No dirty column means no database work at all.
        if (_modified[0] || _modified[1] || _modified[2] || _modified[3])
        {
            // One invalid column, such as a reference marked invalid by setRefId, blocks the whole
            // save and keeps the flags set.
            if (_valid[0] && _valid[1] && _valid[2] && _valid[3]) {
                try {
                    TimeSeriesDao tsDao = dataAccessFactory.getTimeSeriesDao();
                    // The group calls are reached only through the Oracle DAO; any other DAO type
                    // skips the write without an exception, so the flags below are still cleared.
                    if (tsDao instanceof OracleTimeSeriesDao) {
                        OracleTimeSeriesDao cwmsTimeSeriesDao = (OracleTimeSeriesDao) tsDao;
                        CwmsDbTs cwmsTsDao = cwmsTimeSeriesDao.getCwmsTsDao();
                        String officeId = dataAccessFactory.getOfficeId();
                        String tsCategoryId = _assignedTimeSeries.getCategoryId();
                        String tsGroupId = _assignedTimeSeries.getGroupId();
                        String tsId = _assignedTimeSeries.getId();
                        String aliasId = _assignedTimeSeries.getAliasId();
                        String refTsId = _assignedTimeSeries.getRefTsId();
                        Integer attribute = _assignedTimeSeries.getAttribute();
                        // try-with-resources returns the pooled connection even when a call
                        // throws.
                        try (Connection connection = dataAccessFactory.getPooledConnection()) {
                            //remove the existing assignment before assigning again
                            cwmsTsDao.unAssignTsGroup(connection, officeId, tsId, tsCategoryId, tsGroupId);
                            cwmsTsDao.assignTsGroup(connection, officeId, tsId, tsCategoryId, tsGroupId,
                                    aliasId, refTsId, attribute);
                            // Commit runs only after both calls succeed, so the unassign and
                            // reassign become visible together.
                            connection.commit();
                        }
                    }
                } catch (DbConnectionException | DbIoException | SQLException e) {
                    Logger logger = Logger.getLogger(AssignedTimeSeriesWrapper.class.getName());
                    // Failures are logged at WARNING level and leave the modified flags set.
                    logger.log(Level.WARNING, "Error saving time series group to database", e);
                    return;
                }
                // Flags are cleared after an attempt that did not fail.
                _modified[0] = false;
                _modified[1] = false;
                _modified[2] = false;
                _modified[3] = false;
            }
        }
    }
    /**
     * Attribute has no validity check, so only _modified[3] changes.
     */
    public void setAttribute(Integer iAtt)
    {
        _modified[3] = true;
        _assignedTimeSeries.setAttribute(iAtt);
    }
    /**
     * bValid is stored even when false, which makes save refuse until a later call passes true.
     */
    public void setRefId(String refTsId, boolean bValid)
    {
        _modified[0] = true;
        _valid[0] = bValid;
        _assignedTimeSeries.setRefTsId(refTsId);
    }
    public void setAliasId(String aliasId)
    {
        _assignedTimeSeries.setAliasId(aliasId);
        _modified[2] = true;
    }
    public void setDescription(String description)
    {
        _assignedTimeSeries.setDescription(description);
        _modified[1] = true;
    }
    @Override
    public boolean isModified()
    {
        return _modified[0] || _modified[1] || _modified[2] || _modified[3];
    }

    @Override
    public String getId() {
        return _assignedTimeSeries.getId();
    }

    @Override
    public String getDisplayText(int iType) {
        String strVal = "";

        switch (iType) {
            case ID:
                strVal = getId();
                // A dirty row shows a leading star, e.g. id "A.B" with an unsaved alias displays
                // as "*A.B".
                if (isModified()) {
                    strVal = "*" + strVal;
                }
                break;
            case REF_LOC: //reference time series
                strVal = _assignedTimeSeries.getRefTsId();
                break;
            case DESCRIPTION: //description
                strVal = _assignedTimeSeries.getDescription();
                break;
            case ALIAS: //alias
                strVal = _assignedTimeSeries.getAliasId();
                break;
            case ATTRIBUTE: //attribute
                // A null attribute leaves the cell as an empty string instead of "null".
                Integer att = _assignedTimeSeries.getAttribute();
                if (att != null) {
                    strVal = att.toString();
                }
                break;
            default :
            break;
        }

        return strVal;
    }

    @Override
    public String getValue(String strId)
    {
        // Keys are the column header texts; strId must be non-null or equals throws.
        if(strId.equals("Category/Group/Time Series")) {
            return _assignedTimeSeries.getId();
        } else if (strId.equals("Description")) {
            return _assignedTimeSeries.getDescription();
        } else if (strId.equals("Reference Time Series")) {
            return _assignedTimeSeries.getRefTsId();
        } else if (strId.equals("Alias")) {
            return _assignedTimeSeries.getAliasId();
        } else if(strId.equals("Attribute")) {

            Integer iAtt = _assignedTimeSeries.getAttribute();
            // An unknown key or a null attribute both fall through to the empty string.
            if(iAtt != null) {
                return iAtt.toString();
            }
        }
        return "";
    }

    @Override
    public boolean isMatch(FilterObject filter, int id) {
        // Every row passes any filter.
        return true;
    }

    @Override
    public String getValue(int id) {
        // Numeric lookups always yield an empty string.
        return "";
    }
}
