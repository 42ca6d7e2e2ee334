/*
 * Describes a database office by id and long name, and reads the full list of offices from the
 * office view with one query.
 */
package hec.data;

import hec.db.DbIoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * An office of the database, by its id and long name.
 */
public class DbOfficeId {

  private final String _officeId;
  private final String _longName;

  public DbOfficeId(String officeId, String longName) {
    _officeId = officeId;
    _longName = longName;
  }

  /** Reads the offices of the database, ordered by id. */
  public static List<DbOfficeId> getOffices(Connection conn) throws DbIoException {
    List<DbOfficeId> offices = new ArrayList<>();
    String sql = "select office_id, long_name from cwms_v_office order by office_id";
    // try-with-resources closes the statement and result set even on failure. The connection is
    // left open because the caller owns it.
    try (PreparedStatement statement = conn.prepareStatement(sql);
        ResultSet resultSet = statement.executeQuery()) {
      while (resultSet.next()) {
        offices.add(new DbOfficeId(resultSet.getString(1), resultSet.getString(2)));
      }
    } catch (SQLException e) {
      // Any SQLException, from preparing, running or reading the query, is rethrown as
      // DbIoException carrying it. A table with no rows returns an empty list.
      throw new DbIoException(e);
    }
    return offices;
  }

  public String getOfficeId() {
    return _officeId;
  }

  @Override
  public String toString() {
    // A null long name shows only the id. Otherwise id "A1" with long name "North" shows as "A1 -
    // North".
    return _longName == null ? _officeId : _officeId + " - " + _longName;
  }
}
