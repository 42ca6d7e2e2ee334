/*
 * Two-step read: retrieveCategoryRefs gives ids for an office, and retrieveCategories turns those
 * ids into category objects.
 */
package hec.db;

import hec.data.tx.TimeSeriesCategory;

import java.util.Collection;

/**
 * Reads the time-series categories of the database.
 */
public interface TimeSeriesGroupDao extends DataAccessObject
{
	/** The ids of the categories the office can see. */
	public Collection<String> retrieveCategoryRefs(String officeId) throws DbIoException;

	public Collection<TimeSeriesCategory> retrieveCategories(Collection<String> categoryRefs) throws DbIoException;
}
