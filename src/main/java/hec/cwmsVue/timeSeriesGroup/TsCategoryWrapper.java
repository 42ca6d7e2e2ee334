/*
 * Wraps a time series category so that tree-table cells can show it, filters can test it, and it
 * can be saved. Only setDescription edits the category. It writes into the wrapped category and
 * raises a modified flag, and the display text then prefixes the id with "*". save stores the
 * category's office, id and description only when a flag is set, and clears all four flags after a
 * store that threw no exception. isMatch, getText and getValue read the same fields, either by
 * column index or by header name.
 */
package hec.cwmsVue.timeSeriesGroup;

import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.data.tx.TsCategory;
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

//decorator for TsCategory class
public class TsCategoryWrapper implements IWrapper, IFilter
{
    /**
     * The wrapped category. setDescription writes into it at once, so an edit is held here until
     * save stores it.
     */
    private TsCategory _tsCategory;
    
    /**
     * One modified flag for each column index from 0 to 3. In this class only setDescription
     * raises one (index 1), and any raised flag both enables save and adds the "*" marker.
     */
    private boolean[] _modified = {false,false,false,false};

    public TsCategoryWrapper(TsCategory tsCategory)
    {
        _tsCategory = tsCategory;
    }

    public TsCategory getCategory()
    {
        return _tsCategory;
    }

    public boolean hasId(String catId)
    {
        return _tsCategory.getId().equals(catId);
    }

    /**
     * An index outside the range, such as -1 or 4, returns false instead of throwing.
     */
    public boolean isModified(int index)
    {
        if (index > -1 && index < _modified.length)
        {
            return _modified[index];
        }
        return false;
    }


    @Override
    public boolean addChildren()
    {
        return false;
    }

    public void setDescription(String description)
    {
        _modified[1] = true;
        _tsCategory.setDescription(description);
    }

    public void save(DataAccessFactory dataAccessFactory)
    {
        // Nothing is written when no flag is set, so saving an unedited category makes no database
        // call.
        if (_modified[0] || _modified[1] || _modified[2] || _modified[3] )
        {
            try
            {
                TimeSeriesDao tsDao = dataAccessFactory.getTimeSeriesDao();
                // The category is stored through the CwmsDbTs interface of the Oracle DAO. With
                // any other DAO type the store call is skipped.
                if (tsDao instanceof OracleTimeSeriesDao)
                {
                    OracleTimeSeriesDao cwmsTimeSeriesDao = (OracleTimeSeriesDao) tsDao;
                    
                    CwmsDbTs cwmsTsDao = cwmsTimeSeriesDao.getCwmsTsDao();
                    
                    String officeId = _tsCategory.getOfficeId();
                    String categoryId = _tsCategory.getId();
                    String description = _tsCategory.getDescrpition(); 
                    // The try-with-resources block closes the connection even when the store or
                    // the commit throws. The commit runs first, so the stored category is
                    // committed before the close.
                    try(Connection connection = dataAccessFactory.getPooledConnection();)
                    {
                        cwmsTsDao.storeTsCategory(connection, officeId, categoryId, description, false);
                        connection.commit();
                    }
                }
            }
            catch (DbConnectionException|DbIoException|SQLException e)
            {
                // Connection, database and SQL failures are logged as warnings rather than thrown,
                // and the early return leaves the modified flags set.
                Logger logger = Logger.getLogger(TsCategoryWrapper.class.getName());
                logger.log(Level.WARNING, "Error saving time series categoy to database", e);
                return;
            }
            // Reached only after a store that did not fail, so a failed store keeps the "*"
            // marker.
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
        return _tsCategory.getId();
    }

    @Override
    public String getDisplayText(int iType)
    {
       String strVal = "";
        // Index -1 gives the id, prefixed with "*" while unsaved edits exist, so id "Flows" shows
        // as "*Flows". Index 1 gives the description, and any other index gives an empty string.
        switch(iType)
        {
            case -1:
                strVal = this.getId();
                if (isModified())
                {
                    strVal = "*"+strVal;
                }
                break;
            case 1:
                strVal = _tsCategory.getDescrpition();
                break;
            
        }
        return strVal;
    }
    
    /**
     * Uses the same column mapping as getDisplayText but without the "*" marker, so filters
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
            case 1:
                strVal = _tsCategory.getDescrpition();
                break;
        }
        return strVal;
    }

    @Override
    public String getValue(String strId)
    {
        // Maps a column header to its field. Any other header, such as "Alias", returns an empty
        // string.
        if ( strId.equals("Category/Group/Time Series") )
        {
           return _tsCategory.getId();
        }
        else if ( strId.equals("Description"))
        {
            return _tsCategory.getDescrpition();
        }
        return "";
    }

    @Override
    public String getValue(int id)
    {
        return "";
    }

    @Override
    public boolean isMatch(FilterObject filterObj, int id)
    {
        //if case in-sensitive, convert string to lowercase
        if ( filterObj.getString().contains("*")|| filterObj.getString().contains("?"))
        {
            // A "*" or "?" anywhere in the filter switches to whole-string wildcard matching.
            // Otherwise the filter is treated as a case-insensitive substring.
            return isMatchReg(filterObj.getString(), id);
        } 
        else
        {
            String strVal = getText(id);
            // A filter made of exactly two double-quote characters selects items whose text for
            // this column is null or empty.
            if ( filterObj.getString().equals("\"\"") && (strVal == null || strVal.isEmpty()))
            {
                return true;
            }
            if (strVal != null )
            {
                // Containment ignores case, so filter "LOW" matches id "Flow.Inst", and an empty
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
        
        // Dots are escaped first, so the dots inserted for "*" and "?" stay wildcards. For
        // example, filter "Flow.*" becomes "flow\..*".
        String regex = filter.toLowerCase().replace(".", "\\.");
        regex = regex.replace("*", ".*");
        regex = regex.replace("?", ".");
        
        // String.matches requires the whole text to match, so "flow*" matches "flow.inst" but
        // "low*" does not.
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
