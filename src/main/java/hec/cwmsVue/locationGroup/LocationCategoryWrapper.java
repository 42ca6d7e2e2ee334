/*
 * Wraps a location category for the Location Groups table so that rows can be filtered, shown and
 * edited before they are stored. Filtering goes through isMatch, which picks either a plain
 * substring test or a wildcard pattern and reads the column text through getText. getValue gives
 * cell text by column heading. setDescription marks the panel's DESCRIPTION column, and save
 * writes the category with storeLocationCategory, clearing the flags only after a write that
 * raises no exception.
 */
package hec.cwmsVue.locationGroup;

import hec.cwmsVue.CwmsLocationGroupPanelFX;
import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.data.location.LocationCategory;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.LocationDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import usace.cwms.db.dao.ifc.loc.CwmsDbLoc;

import wcds.dbi.OracleLocationDao;

public class LocationCategoryWrapper implements IFilter {
    private LocationCategory _locationCategory;
    /**
     * One flag per panel column index, so setDescription relies on DESCRIPTION lying in 0 to 3.
     */
    private boolean[] _modified = new boolean[]{false, false, false, false};

    /**
     * Wraps a location category to support unsaved changes
     *
     * @param locationCategory the location category
     */
    public LocationCategoryWrapper(LocationCategory locationCategory) {
        _locationCategory = locationCategory;
    }

    /**
     * Filters the location category
     *
     * @param filterObj the filter object
     * @param id the column id
     * @return true if the location category is a match
     */
    @Override
    public boolean isMatch(FilterObject filterObj, int id) {
        // Without * or ?, the test is a case-insensitive substring match: filter ab matches XaBc.
        // A filter made of two double-quote characters instead matches an empty or null value.
        if (!filterObj.getString().contains("*") && !filterObj.getString().contains("?")) {
            String strVal = this.getText(id);
            if (filterObj.getString().equals("\"\"") && (strVal == null || strVal.isEmpty())) {
                return true;
            } else {
                // A null value never matches. An empty filter matches every non-null value, since
                // every string contains the empty string.
                return strVal != null ? strVal.toLowerCase().contains(filterObj.getString().toLowerCase()) : false;
            }
        } else {
            return this.isMatchReg(filterObj.getString(), id);
        }
    }

    /**
     * Turns the wildcard filter into a regex. Dots are escaped first, then * becomes .* and ?
     * becomes any one character, so sw?.* turns into sw.\..* and matches swt.abc. String.matches
     * requires the whole value to match, unlike the substring mode.
     */
    private boolean isMatchReg(String filter, int id) {
        String strVal = this.getText(id);
        if (strVal == null) {
            return false;
        } else {
            strVal = strVal.toLowerCase();
            String regex = filter.toLowerCase().replace(".", "\\.");
            regex = regex.replace("*", ".*");
            regex = regex.replace("?", ".");
            boolean bRet = strVal.matches(regex);
            return bRet;
        }
    }

    /**
     * Column ids: -1 is the category id and 1 the description. Any other id gives empty text,
     * which the two-quote filter matches and any non-empty plain filter rejects.
     */
    private String getText(int iType) {
        switch (iType) {
        case -1:
            return this._locationCategory.getId();
        case 1:
            return this._locationCategory.getDescrpition();
        default:
            return "";
        }
    }

    public String getId() {
        return this._locationCategory.getId();
    }

    public LocationCategory getLocationCategory() {
        return _locationCategory;
    }

    public void setDescription(String description) {
        this._modified[CwmsLocationGroupPanelFX.DESCRIPTION] = true;
        _locationCategory.setDescription(description);
    }

    /**
     * Indexes out of range, negative ones included, read as unmodified rather than throwing.
     */
    public boolean isModified(int i) {
        if (i < this._modified.length && i > -1) {
            return this._modified[i];
        } else {
            return false;
        }
    }

    public boolean isModified() {
        return this._modified[0] || this._modified[1] || this._modified[2] || this._modified[3];
    }

    public void save(DataAccessFactory dataAccessFactory) {
        // Same test as isModified().
        if (this._modified[0] || this._modified[1] || this._modified[2] || this._modified[3]) {
            try {
                LocationDao locDao = dataAccessFactory.getLocationDao();
                if (locDao instanceof OracleLocationDao) {
                    try (Connection connection = dataAccessFactory.getPooledConnection()) {
                        OracleLocationDao cwmsLocationDao = (OracleLocationDao) locDao;
                        CwmsDbLoc cwmsLocDao = cwmsLocationDao.getCwmsLocDao();
                        String officeId = dataAccessFactory.getOfficeId();
                        String locationCategoryId = this._locationCategory.getId();
                        String locationCategoryDesc = this._locationCategory.getDescrpition();
                        // Id and description are stored together on every save, whichever one
                        // changed.
                        cwmsLocDao.storeLocationCategory(connection, officeId, locationCategoryId, locationCategoryDesc);
                        connection.commit();
                    }
                }
                // Cleared also when the DAO is not an OracleLocationDao and nothing was stored.
                // Skipped when an exception jumps to the catch.
                this._modified[0] = false;
                this._modified[1] = false;
                this._modified[2] = false;
                this._modified[3] = false;
            } catch (DbConnectionException | DbIoException | SQLException e) {
                // Failures are logged at WARNING and not rethrown; the modified flags are kept so
                // the change stays pending.
                Logger logger = Logger.getLogger(LocationCategoryWrapper.class.getName());
                logger.log(Level.WARNING, "Error saving location categoy to database", e);
            }
        }
    }

    @Override
    public String getValue(String strId) {
        if (strId.equals("Category/Group/Location")) {
            return this._locationCategory.getId();
        } else {
            // Headings other than these two show as empty.
            return strId.equals("Description") ? this._locationCategory.getDescrpition() : "";
        }
    }

    @Override
    public String getValue(int id) {
        return "";
    }

    @Override
    public String toString() {
        return this.getId();
    }

    @Override
    public boolean addChildren() {
        return false;
    }

}
