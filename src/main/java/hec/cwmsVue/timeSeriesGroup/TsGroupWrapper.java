/*
 * Wraps a time series group for display, filtering and saving. It uses column index -1 for the id,
 * 0 for the reference time series, 1 for the description and 2 for the alias. Each setter writes
 * into the wrapped group and raises that column's modified flag, and setRefId also records whether
 * the new reference is valid. save stores office, category, group id, description, alias and
 * reference id only when something is modified and every validity flag holds, then clears the
 * modified flags. The display text marks unsaved groups with "*", and isMatch filters on the same
 * columns.
 */
package hec.cwmsVue.timeSeriesGroup;

import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.data.tx.TsGroup;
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

public class TsGroupWrapper implements IWrapper, IFilter
{
    /**
     * The wrapped group. Setters change it at once, so a reference id marked invalid is already
     * held here even though save will not store it.
     */
    private TsGroup _tsGroup;

    /**
     * Modified flags for column indexes 0 to 3. The setters raise flags 0, 1 and 2, and any raised
     * flag adds the "*" marker.
     */
    private boolean[] _modified = {false, false, false, false};
    /**
     * Validity for each column. In this class only setRefId changes an entry (index 0), and a
     * single false entry blocks every save.
     */
    private boolean[] _valid = {true, true, true, true};
    
    public TsGroupWrapper(TsGroup tsGroup)
    {
        _tsGroup = tsGroup;
    }

    public TsGroup getGroup()
    {
        return _tsGroup;
    }

    public boolean isModified(int index)
    {
        if (index > -1 && index < _modified.length)
        {
            return _modified[index];
        }
        return false;
    }
    
    /**
     * Bounds are checked against _modified, which has the same length of four, so -1 or 4 returns
     * false.
     */
    public boolean isValid(int index)
    {
        if (index > -1 && index < _modified.length)
        {
            return _valid[index];
        }
        return false;
    }

    /**
     * The caller decides validity. Passing false keeps the edit and its "*" marker but stops save
     * until a later call passes true.
     */
    public void setRefId(String refTsId, boolean bValid)
    {
        _modified[0] = true;
        _valid[0] = bValid;
        _tsGroup.setRefId(refTsId);
    }

    public void setDescription(String description)
    {
        _modified[1] = true;
        _tsGroup.setDescription(description);
    }
    
    public void setAliasId(String aliasId)
    {
        _modified[2] = true;
        _tsGroup.setAliasId(aliasId);
    }


    /**
     * For example, after setRefId(id, false) and setDescription(text), flags 0 and 1 are set but
     * _valid[0] is false, so nothing is stored and both edits stay marked.
     */
    public void save(DataAccessFactory dataAccessFactory)
    {
        // call a store function
        if ((_modified[0] || _modified[1] || _modified[2] || _modified[3]) && _valid[0]  && _valid[1]  && _valid[2]  && _valid[3] )
        {
            try
            {
                TimeSeriesDao tsDao = dataAccessFactory.getTimeSeriesDao();
                // The group is stored through the CwmsDbTs interface of the Oracle DAO. With any
                // other DAO type the store call is skipped.
                if (tsDao instanceof OracleTimeSeriesDao)
                {
                    OracleTimeSeriesDao cwmsTimeSeriesDao = (OracleTimeSeriesDao) tsDao;
                    
                    CwmsDbTs cwmsTsDao = cwmsTimeSeriesDao.getCwmsTsDao();
                    
                    String officeId = _tsGroup.getDbOfficeId();
                    String categoryId = _tsGroup.getCategoryId();
                    String groupId = _tsGroup.getId();
                    String description = _tsGroup.getDescription(); 
                    String sharedAlias = _tsGroup.getAliasId(); 
                    String sharedRefId = _tsGroup.getTsRefId(); 
                    // The try-with-resources block closes the connection even on failure. The
                    // commit follows the store, so the group is committed before the close.
                    try(Connection connection = dataAccessFactory.getPooledConnection();)
                    {
                        cwmsTsDao.storeTsGroup(connection, officeId, categoryId, 
                                groupId, false, description, 
                                sharedAlias, sharedRefId);
                        connection.commit();
                    }
                }
            }
            catch (DbConnectionException|DbIoException|SQLException e)
            {
                // Failures are logged rather than thrown, and returning here skips the flag reset
                // below.
                Logger logger = Logger.getLogger(TsGroupWrapper.class.getName());
                logger.log(Level.WARNING, "Error saving time series group to database", e);
                return;
            }
            // Cleared unless the store failed, so failed edits stay marked as unsaved.
            _modified[0] = false;
            _modified[1] = false;
            _modified[2] = false;
            _modified[3] = false;

        }
    }

    @Override
    public boolean isModified()
    {
        return _modified[0] || _modified[1] || _modified[2] || _modified[3] ;
    }

    @Override
    public String getId()
    {
        return _tsGroup.getId();
    }

    @Override
    public String getDisplayText(int iType)
    {
        String strVal = "";
        // Column -1 shows the id with "*" while unsaved, so group "Pumps" shows as "*Pumps".
        // Column 0 shows the reference id, 1 the description and 2 the alias, and other indexes
        // give an empty string.
        switch(iType)
        {
            case -1:
                strVal = this.getId();
                if (isModified())
                {
                    strVal = "*"+strVal;
                }
                break;
            case 0:
                strVal = _tsGroup.getTsRefId();
                break;
            case 1:
                strVal = _tsGroup.getDescription();
                break;
            case 2:
                strVal = _tsGroup.getAliasId();
                break;
            
        }
        return strVal;
    }

    /**
     * Uses the display mapping without the "*" marker and serves both filter paths, so filters
     * compare against the plain id.
     */
    private String getText(int iType)
    {
        String strVal = "";
        switch(iType)
        {
        case -1:
            strVal = this.getId();
            break;
        case 0:
            strVal = _tsGroup.getTsRefId();
            break;
        case 1:
            strVal = _tsGroup.getDescription();
            break;
        case 2:
            strVal = _tsGroup.getAliasId();
            break;
        }
        return strVal;
    }

    @Override
    public String getValue(String strId)
    {
        // Header names map to the same fields as the column indexes, and an unknown header gives
        // an empty string.
        if ( strId.equals("Category/Group/Time Series") )
        {
           return _tsGroup.getId();
        }
        else if ( strId.equals("Description"))
        {
            return _tsGroup.getDescription();
        }
        else if ( strId.equals("Reference Time Series"))
        {
            return _tsGroup.getTsRefId();
        }
        else if ( strId.equals("Alias"))
        {
            return _tsGroup.getAliasId();
        }
        return "";
    }

    @Override
    public String getValue(int id)
    {
        // Lookup by an integer column is not mapped here and always returns an empty string.
        return "";
    }

    @Override
    public boolean addChildren()
    {
        return true;
    }
    
    @Override
    public boolean isMatch(FilterObject filterObj, int id)
    {
        //if case in-sensitive, convert string to lowercase
        if ( filterObj.getString().contains("*")|| filterObj.getString().contains("?"))
        {
            // A "*" or "?" anywhere in the filter switches to whole-string wildcard matching.
            // Otherwise the filter is a case-insensitive substring.
            return isMatchReg(filterObj.getString(), id);
        } 
        else
        {
            String strVal = getText(id);
            // A filter of exactly two double-quote characters selects groups whose text for this
            // column is null or empty, for example a group with no alias.
            if ( filterObj.getString().equals("\"\"") && (strVal == null || strVal.isEmpty()))
            {
                return true;
            }
            if (strVal != null )
            {
                // Containment ignores case, so "pump" matches alias "MainPumps", and an empty
                // filter matches every non-null value.
                return strVal.toLowerCase().contains(filterObj.getString().toLowerCase());
            }
            return false;
        }
    }
    
    private boolean isMatchReg(String filter, int id)
    {
        String strVal = getText(id);
        if (strVal == null)
        {
            return false;
        }
        strVal = strVal.toLowerCase();
        
        // Dots are escaped before "*" becomes ".*" and "?" becomes ".", so filter "a.b?" becomes
        // "a\.b.".
        String regex = filter.toLowerCase().replace(".", "\\.");
        regex = regex.replace("*", ".*");
        regex = regex.replace("?", ".");
        
        // The regex must cover the whole lowercased text, not just part of it.
        boolean bRet = strVal.matches(regex);
        return bRet;
    }
    
    @Override
    public String toString()
    {
        // Returns the id alone, without the "*" marker.
        return this.getId();
    }
}
