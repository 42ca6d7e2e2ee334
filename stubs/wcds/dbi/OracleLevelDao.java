// Part of the stand-in for the outside CWMS database plugin wcds.dbi (not served by any registry).
package wcds.dbi;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.level.ILocationLevel;
import hec.data.location.LocationTemplate;
import hec.db.CwmsLevelDao;
import hec.db.DbIoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The location levels of the database, from CWMS_V_LOCATION_LEVEL; a level id is
 * "Location.Parameter.Type.Duration.Specified".
 */
class OracleLevelDao extends OracleDao implements CwmsLevelDao
{
	OracleLevelDao(OracleDataAccessFactory factory, Connection connection)
	{
		super(factory, connection);
	}

	@Override
	public List<ILocationLevel> retrieveLocationLevelList(LocationTemplate locationRef) throws DbIoException
	{
		String officeId = locationRef.getOfficeId() == null ? officeId() : locationRef.getOfficeId();
		String location = locationRef.getLocationId();
		List<ILocationLevel> levels = new ArrayList<>();
		try (java.sql.PreparedStatement statement = prepare("select location_level_id, level_date from"
				+ " cwms_v_location_level where office_id = ? and (? is null or upper(location_level_id) like upper(?))"
				+ " order by location_level_id, level_date", officeId, location, location + ".%");
				ResultSet rs = statement.executeQuery())
		{
			while (rs.next())
			{
				levels.add(new Level(officeId, rs.getString(1), new Date(rs.getTimestamp(2).getTime())));
			}
		}
		catch (SQLException ex)
		{
			throw new DbIoException(ex);
		}
		return levels;
	}

	private static class Level implements ILocationLevel
	{
		private final String _officeId;
		private final String _id;
		private final Date _date;

		Level(String officeId, String id, Date date)
		{
			_officeId = officeId;
			_id = id;
			_date = date;
		}

		@Override
		public LocationTemplate getLocationRef()
		{
			return new LocationTemplate(_officeId, _id.split("\\.")[0]);
		}

		@Override
		public Parameter getParameter()
		{
			try
			{
				return new Parameter(_id.split("\\.")[1]);
			}
			catch (DataSetIllegalArgumentException ex)
			{
				throw new IllegalStateException(ex);
			}
		}

		@Override
		public Date getDate()
		{
			return _date;
		}

		@Override
		public String toString()
		{
			return _id;
		}
	}
}
