/*
 * Converts between time-series catalog rows and DescriptionTx objects, and reads the write bit of
 * a privilege value. A row's first, third and optional fourth cells give the office, the id and
 * the privilege. The reverse conversion builds all four cells in COLUMNS order.
 */
package hec.data.meta;

import hec.data.DataSetIllegalArgumentException;
import hec.data.tx.DescriptionTx;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout of a time-series catalog row, office, base location, time-series id and the user's
 * privilege on it, and the conversions between such a row and a DescriptionTx.
 */
public class DescriptionTxCatalogQuery
{
	public static final String[] COLUMNS = {"db_office_id", "base_location_id", "cwms_ts_id", "user_privilege"};
	/** The privilege bit that allows writing a time series. */
	public static final int WRITE_PRIVILEGE = 2;

	private DescriptionTxCatalogQuery()
	{
	}

	/** Returns the description of a catalog row, or null when its id is not valid. */
	public static DescriptionTx convertToDescription(List row)
	{
		try
		{
			// Cells are read by position, not by name, so the row must follow COLUMNS order; the
			// base location cell is not read.
			DescriptionTx desc = new DescriptionTx((String) row.get(0), (String) row.get(2));
			if (row.size() > 3 && row.get(3) != null)
			{
				// The cell may hold any object; its text is parsed as an integer.
				desc.setUserPrivilege(Integer.parseInt(row.get(3).toString()));
			}
			return desc;
		}
		catch (DataSetIllegalArgumentException ex)
		{
			// An id that the constructor rejects yields null instead of an exception, so callers
			// can skip such rows.
			return null;
		}
	}

	/** Returns the catalog row of a description, or null for no description. */
	public static List<String> convertToList(DescriptionTx desc)
	{
		if (desc == null)
		{
			return null;
		}
		List<String> row = new ArrayList<>();
		row.add(desc.getOfficeId());
		// Derived from the id, so "Dam-Gate1.Flow.Inst.1Hour.0.raw" gives "Dam".
		row.add(desc.getLocationID().getBaseLocation());
		row.add(desc.toString());
		row.add(String.valueOf(desc.getUserPrivilege()));
		return row;
	}

	public static boolean canWrite(int userPrivilege)
	{
		// Tests a single bit: 2 and 3 allow writing, while 1 and 4 do not.
		return (userPrivilege & WRITE_PRIVILEGE) != 0;
	}
}
