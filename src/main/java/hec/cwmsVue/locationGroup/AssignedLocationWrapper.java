/*
 * Holds one location assignment of a location group together with flags for the table columns the
 * user has edited. The setters change the wrapped AssignedLocation and set the flag at the panel's
 * column index. save then writes the assignment through the CWMS location DAO and clears the flags
 * only when the write raises no exception. getValue supplies cell text keyed by column heading.
 */
package hec.cwmsVue.locationGroup;

import hec.cwmsVue.CwmsCombinedDataManager;
import hec.cwmsVue.CwmsLocationGroupPanelFX;
import hec.data.location.AssignedLocation;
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

/**
 * Wraps a location assigned to a group and records which of its columns were edited.
 */
public class AssignedLocationWrapper {

    private final CwmsLocationGroupPanelFX _panel;
    private final AssignedLocation _assignedLocation;
    /**
     * One flag per column index of the panel. The setters mark REF_LOC, ALIAS and ATTRIBUTE, so
     * those constants must lie in 0 to 3 or the setter throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] _modified = new boolean[]{false, false, false, false};

    public AssignedLocationWrapper(CwmsLocationGroupPanelFX panel, AssignedLocation assignedLocation) {
        _panel = panel;
        _assignedLocation = assignedLocation;
    }

    public boolean isModified() {
        return this._modified[0] || this._modified[1] || this._modified[2] || this._modified[3];
    }

    /** The value of a column of the Location Groups table, or an empty string. */
    public String getValue(String strId) {
        if (strId.equals("Category/Group/Location")) {
            return _assignedLocation.getLocRef().getLocationId();
        } else if (strId.equals("Reference Location")) {
            return _assignedLocation.getRefLocationId();
        } else if (strId.equals("Alias")) {
            return _assignedLocation.getAliasId();
        } else if (strId.equals("Attribute")) {
            // A null attribute shows as an empty cell; otherwise Double.toString is used, so 12
            // appears as 12.0.
            Double attribute = _assignedLocation.getAttribute();
            return attribute == null ? "" : attribute.toString();
        }
        return "";
    }

    public void setRefLocationId(String refLocationId) {
        this._modified[CwmsLocationGroupPanelFX.REF_LOC] = true;
        _assignedLocation.setRefLocationId(refLocationId);
    }

    public void setAliasId(String aliasId) {
        this._modified[CwmsLocationGroupPanelFX.ALIAS] = true;
        _assignedLocation.setAliasId(aliasId);
    }

    public void setAttribute(Double attribute) {
        this._modified[CwmsLocationGroupPanelFX.ATTRIBUTE] = true;
        _assignedLocation.setAttribute(attribute);
    }

    /**
     * Stores the assignment of the location to the group when a column was edited. Errors are
     * logged at WARNING, as in the other wrappers, and leave the flags set.
     */
    public void save(String categoryId, String groupId) {
        // Nothing is written when no column was edited, so saving an untouched row takes no
        // connection.
        if (!isModified()) {
            return;
        }
        // The panel's data manager is cast to CwmsCombinedDataManager; any other kind throws
        // ClassCastException, which is not caught here.
        DataAccessFactory dataAccessFactory = ((CwmsCombinedDataManager) _panel.getDataManager()).getDataAccessFactory();
        try {
            LocationDao locDao = dataAccessFactory.getLocationDao();
            // Only an OracleLocationDao exposes the CWMS DAO. With any other DAO nothing is
            // written, yet the flags below are still cleared.
            if (locDao instanceof OracleLocationDao) {
                // try-with-resources closes the pooled connection after the commit, and also when
                // assignLocToGroup or commit throws.
                try (Connection connection = dataAccessFactory.getPooledConnection()) {
                    CwmsDbLoc cwmsLocDao = ((OracleLocationDao) locDao).getCwmsLocDao();
                    // The whole assignment is sent, including alias, attribute and reference
                    // location, not just the edited columns.
                    cwmsLocDao.assignLocToGroup(connection, dataAccessFactory.getOfficeId(), categoryId, groupId,
                            _assignedLocation.getLocRef().getLocationId(), _assignedLocation.getAliasId(),
                            _assignedLocation.getAttribute(), _assignedLocation.getRefLocationId());
                    connection.commit();
                }
            }
        } catch (DbConnectionException | DbIoException | SQLException e) {
            Logger logger = Logger.getLogger(AssignedLocationWrapper.class.getName());
            logger.log(Level.WARNING, "Error saving assigned location to database", e);
            return;
        }
        // Reached only when no exception occurred, so a failed save keeps the row marked as
        // modified.
        this._modified = new boolean[]{false, false, false, false};
    }

    @Override
    public String toString() {
        return _assignedLocation.getLocRef().getLocationId();
    }
}
