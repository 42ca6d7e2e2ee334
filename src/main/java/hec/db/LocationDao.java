/*
 * Location contract in which a LocationTemplate identifies what to read, while writes and deletes
 * take a full Location. All failures surface as DbIoException, and a missing location arrives as
 * its DbNoDataFoundException subtype.
 */
package hec.db;

import hec.data.location.AssignedLocation;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;

import java.util.List;
import java.util.Map;

/**
 * Reads and writes the locations of the database.
 */
public interface LocationDao extends DataAccessObject
{
	/** Throws DbNoDataFoundException when no location has the template's office and id. */
	public Location retrieveLocation(LocationTemplate template) throws DbIoException;

	public void storeLocation(Location location) throws DbIoException;

	/**
	 * Takes both the existing location and its replacement in one call.
	 */
	public void renameAndUpdateLocation(Location oldLocation, Location newLocation) throws DbIoException;

	public void deleteLocation(Location location) throws DbIoException;

	/** Deletes the location with everything that refers to it. */
	public void deleteLocationCascade(Location location) throws DbIoException;

	/** Assigned locations by category id, then by group id. */
	public Map<String, Map<String, List<AssignedLocation>>> retrieveAssignedLocations() throws DbIoException;
}
