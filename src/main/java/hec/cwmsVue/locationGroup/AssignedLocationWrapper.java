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
    private boolean[] _modified = new boolean[]{false, false, false, false};

    public AssignedLocationWrapper(CwmsLocationGroupPanelFX panel, AssignedLocation assignedLocation) {
        _panel = panel;
        _assignedLocation = assignedLocation;
    }

    public AssignedLocation getAssignedLocation() {
        return _assignedLocation;
    }

    public boolean isModified() {
        return this._modified[0] || this._modified[1] || this._modified[2] || this._modified[3];
    }

    /**
     * Stores the assignment of the location to the group when a column was edited. Errors are
     * logged only at FINE, as in the other wrappers, and the flags are cleared either way.
     */
    public void save(String categoryId, String groupId) {
        if (!isModified()) {
            return;
        }
        DataAccessFactory dataAccessFactory = ((CwmsCombinedDataManager) _panel.getDataManager()).getDataAccessFactory();
        try {
            LocationDao locDao = dataAccessFactory.getLocationDao();
            if (locDao instanceof OracleLocationDao) {
                try (Connection connection = dataAccessFactory.getPooledConnection()) {
                    CwmsDbLoc cwmsLocDao = ((OracleLocationDao) locDao).getCwmsLocDao();
                    cwmsLocDao.assignLocToGroup(connection, dataAccessFactory.getOfficeId(), categoryId, groupId,
                            _assignedLocation.getLocRef().getLocationId(), _assignedLocation.getAliasId(),
                            _assignedLocation.getAttribute(), _assignedLocation.getRefLocationId());
                    connection.commit();
                }
            }
        } catch (DbConnectionException | DbIoException | SQLException e) {
            Logger logger = Logger.getLogger(AssignedLocationWrapper.class.getName());
            logger.log(Level.FINE, "Error saving assigned location to database", e);
        }
        this._modified = new boolean[]{false, false, false, false};
    }

    @Override
    public String toString() {
        return _assignedLocation.getLocRef().getLocationId();
    }
}
