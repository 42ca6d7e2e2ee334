/*
 * Wraps a location group for the Location Groups table, tracking which columns were edited and
 * whether an edited reference location was judged valid. The setters change the wrapped
 * LocationGroup and mark the column at the panel's index, and setSharedLocRef also records the
 * caller's validity verdict. save writes the group with storeLocationGroup only when some column
 * is modified and every column is valid, then resets both flag arrays. isMatch and getText filter
 * the same way as the category wrapper, with extra columns for the reference location and alias.
 */
package hec.cwmsVue.locationGroup;

import hec.cwmsVue.CwmsLocationGroupPanelFX;
import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.data.location.LocationGroup;
import hec.data.location.LocationTemplate;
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

public class LocationGroupWrapper implements IFilter {

    private LocationGroup _locationGroup;
    /**
     * Indexed by the panel's column constants, which must fall in 0 to 3.
     */
    private boolean[] _modified = new boolean[]{false, false, false, false};
    /**
     * Starts all true, so only a setSharedLocRef call with false can block saving.
     */
    private boolean[] _valid = new boolean[]{true, true, true, true};

    public LocationGroupWrapper(LocationGroup locationGroup) {
        _locationGroup = locationGroup;
    }

    public LocationGroup getLocationGroup() {
        return _locationGroup;
    }

    public boolean isModified(int i) {
        if (i < this._modified.length && i > -1) {
            return this._modified[i];
        } else {
            return false;
        }
    }

    /**
     * Indexes outside 0 to 3 read as invalid, whereas isModified reads them as unmodified.
     */
    public boolean isValid(int i) {
        if (i < this._valid.length && i > -1) {
            return this._valid[i];
        } else {
            return false;
        }
    }

    public boolean isModified() {
        return this._modified[0] || this._modified[1] || this._modified[2] || this._modified[3];
    }

    public void setSharedLocRef(LocationTemplate sharedLocRef, boolean bValid) {
        this._modified[CwmsLocationGroupPanelFX.REF_LOC] = true;
        // The group is updated even when bValid is false. The false flag only holds back save
        // until a later call passes true.
        this._valid[CwmsLocationGroupPanelFX.REF_LOC] = bValid;
        _locationGroup.setSharedLocRef(sharedLocRef);
    }

    public void setDescription(String description) {
        this._modified[CwmsLocationGroupPanelFX.DESCRIPTION] = true;
        _locationGroup.setDescription(description);
    }

    public void setSharedAlias(String alias) {
        this._modified[CwmsLocationGroupPanelFX.ALIAS] = true;
        _locationGroup.setSharedLocAliasId(alias);
    }

    public void save(DataAccessFactory dataAccessFactory) {
        // Any invalid column blocks the save without a message and leaves every flag as it is.
        if ((this._modified[0] || this._modified[1] || this._modified[2] || this._modified[3]) && this._valid[0] && this._valid[1] && this._valid[2] && this._valid[3]) {
            try {
                LocationDao locDao = dataAccessFactory.getLocationDao();
                if (locDao instanceof OracleLocationDao) {
                    try (Connection connection = dataAccessFactory.getPooledConnection()) {
                        OracleLocationDao cwmsLocationDao = (OracleLocationDao) locDao;
                        CwmsDbLoc cwmsLocDao = cwmsLocationDao.getCwmsLocDao();
                        String officeId = dataAccessFactory.getOfficeId();
                        String locationCategoryId = _locationGroup.getCategoryId();
                        String locationGroupId = _locationGroup.getId();
                        String locationGroupDesc = _locationGroup.getDescription();
                        String sharedAliasId = _locationGroup.getSharedLocAliasId();
                        // A group without a shared reference location is stored with a null
                        // reference id.
                        String sharedLocRefId = null;
                        if (null != _locationGroup.getSharedLocRef()) {
                            sharedLocRefId = _locationGroup.getSharedLocRef().getLocationId();
                        }
                        // All fields of the group are sent together, whichever column changed.
                        cwmsLocDao.storeLocationGroup(connection, officeId, locationCategoryId, locationGroupId, locationGroupDesc, sharedAliasId, sharedLocRefId);
                        connection.commit();
                    }

                }
            } catch (DbConnectionException | DbIoException | SQLException e) {
                Logger logger = Logger.getLogger(LocationGroupWrapper.class.getName());
                logger.log(Level.WARNING, "Error saving location group to database", e);
                // Returning here skips the reset below, so a failed write stays pending with its
                // validity flags.
                return;
            }
            // Also reached when the DAO is not an OracleLocationDao and nothing was stored.
            this._modified[0] = false;
            this._modified[1] = false;
            this._modified[2] = false;
            this._modified[3] = false;
            this._valid[0] = true;
            this._valid[1] = true;
            this._valid[2] = true;
            this._valid[3] = true;
        }
    }

    @Override
    public String getValue(String strId) {
        if (strId.equals("Category/Group/Location")) {
            return this._locationGroup.getId();
        } else if (strId.equals("Description")) {
            return this._locationGroup.getDescription();
        } else if (strId.equals("Reference Location")) {
            // With no reference location this branch falls through to the empty string.
            LocationTemplate locRef = _locationGroup.getSharedLocRef();
            if (locRef != null) {
                return locRef.getLocationId();
            }
        } else if (strId.equals("Alias")) {
            return _locationGroup.getSharedLocAliasId();
        }
        return "";
    }

    @Override
    public String getValue(int id) {
        return "";
    }

    @Override
    public String toString() {
        return this._locationGroup.getId();
    }

    @Override
    public boolean addChildren() {
        return true;
    }

    @Override
    public boolean isMatch(FilterObject filterObj, int id) {
        if (!filterObj.getString().contains("*") && !filterObj.getString().contains("?")) {
            // A plain filter is a case-insensitive substring test, and the filter made of two
            // double quotes matches an empty or null value.
            String strVal = this.getText(id);
            if (filterObj.getString().equals("\"\"") && (strVal == null || strVal.isEmpty())) {
                return true;
            } else {
                return strVal != null ? strVal.toLowerCase().contains(filterObj.getString().toLowerCase()) : false;
            }
        } else {
            return this.isMatchReg(filterObj.getString(), id);
        }
    }

    /**
     * A wildcard filter becomes a whole-value regex: sw?.* becomes sw.\..* and matches swt.abc but
     * not aswt.b.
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
     * Column ids: -1 is the group id, 0 the reference location, 1 the description and 2 the shared
     * alias. Any other id gives empty text.
     */
    private String getText(int iType) {
        switch (iType) {
        case -1:
            return this._locationGroup.getId();
        case 0:
            LocationTemplate locRef = _locationGroup.getSharedLocRef();
            if (locRef != null) {
                return locRef.getLocationId();
            }
            // without a reference location the shared alias is used
            break;
        case 1:
            return _locationGroup.getDescription();
        // Column 2 breaks out to the shared-alias return below.
        case 2:
            break;
        default:
            return "";
        }
        return _locationGroup.getSharedLocAliasId();
    }
}
