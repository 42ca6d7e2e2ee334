package hec.db;

import hec.data.level.ILocationLevel;
import hec.data.location.LocationTemplate;

import java.util.List;

/**
 * Reads the location levels of the database.
 */
public interface CwmsLevelDao extends DataAccessObject
{
	/** The levels of the office of the template; a null location id reads every location. */
	public List<ILocationLevel> retrieveLocationLevelList(LocationTemplate locationRef) throws DbIoException;
}
