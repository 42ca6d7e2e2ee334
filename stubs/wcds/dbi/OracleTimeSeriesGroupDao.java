// Part of the stand-in for the outside CWMS database plugin wcds.dbi (not served by any registry).
package wcds.dbi;

import hec.data.tx.TimeSeriesCategory;
import hec.db.DbIoException;
import hec.db.TimeSeriesGroupDao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The time-series categories of the database, from AT_TS_CATEGORY.
 */
class OracleTimeSeriesGroupDao extends OracleDao implements TimeSeriesGroupDao
{
	OracleTimeSeriesGroupDao(OracleDataAccessFactory factory, Connection connection)
	{
		super(factory, connection);
	}

	/** Refs are "OFFICE/CATEGORY". */
	@Override
	public Collection<String> retrieveCategoryRefs(String officeId) throws DbIoException
	{
		List<String> refs = new ArrayList<>();
		for (List<String> row : catalog("select db_office_id, ts_category_id from at_ts_category where db_office_id = ?"
				+ " order by ts_category_id", officeId).getRows())
		{
			refs.add(row.get(0) + "/" + row.get(1));
		}
		return refs;
	}

	@Override
	public Collection<TimeSeriesCategory> retrieveCategories(Collection<String> categoryRefs) throws DbIoException
	{
		List<TimeSeriesCategory> categories = new ArrayList<>();
		for (String ref : categoryRefs)
		{
			String[] parts = ref.split("/", 2);
			if (!catalog("select 1 from at_ts_category where db_office_id = ? and ts_category_id = ?", parts[0],
					parts[1]).getRows().isEmpty())
			{
				categories.add(new TimeSeriesCategory(parts[0], parts[1]));
			}
		}
		return categories;
	}
}
