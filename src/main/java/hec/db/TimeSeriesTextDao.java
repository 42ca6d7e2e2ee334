/*
 * Declares database access for three kinds of text. These are collections of hec.data.c.c tied to
 * a time series, collections of g tied to a time series under a context id, and h entries with
 * their catalog. Both time-series kinds get store, retrieve, count and delete methods that take a
 * description, a time window, a version date and record paging.
 */
package hec.db;

import hec.data.ITimeSeriesDescription;
import hec.data.c.e;
import hec.data.c.g;
import hec.data.c.h;
import hec.data.c.k;

import java.util.Date;
import java.util.NavigableSet;

public interface TimeSeriesTextDao extends DataAccessObject {
	void storeTimeSeriesText(k<hec.data.c.c> timeSeriesTextCollection, boolean replaceExisting, boolean maximumAgeSpecifiedIsInMinutes) throws DbIoException;
	k<hec.data.c.c> retrieveTimeSeriesText(ITimeSeriesDescription description, String vAlgorithm, Date startTime, Date maxTime, Date versionDate, boolean trim, Long startRecord, Long maxRecords) throws DbIoException;

	void deleteTimeSeriesText(ITimeSeriesDescription description, String vAlgorithm, Date tsStart, Date tsEnd, Date versionDate, boolean maxVersion, Long cascadeDelete, Long deleteAction) throws DbIoException;
	/**
	 * Counting takes a set of version dates plus an insertion date, where retrieval takes a single
	 * version date.
	 */
	Long getTimeSeriesTextCount(ITimeSeriesDescription description, String vAlgorithm, Date startTime, Date maxTime, NavigableSet<Date> versionDate, Date insDate, boolean trim, Long startRecord, Long maxRecords) throws DbIoException;

	void storeTimeSeriesStandardText(k<g> timeSeriesTextCollection, boolean replaceExisting, boolean maximumAgeSpecifiedIsInMinutes) throws DbIoException;
	k<g> retrieveTimeSeriesStandardText(ITimeSeriesDescription description, e contextId, Date tsStart, Date tsEnd, Date versionDate, boolean trim, boolean maxVersion, Long startRecord, Long maxRecords) throws DbIoException;
	Long getTimeSeriesStandardTextCount(ITimeSeriesDescription description, e contextId, Date startTime, Date maxDate, NavigableSet<Date> versionDate, Date insDate, boolean trim, Long startRecord, Long maxRecords) throws DbIoException;
	/**
	 * The window here is given as maximumAge then minimumAge, and the delete is shaped by a
	 * recursive flag and a Long deleteAction.
	 */
	void deleteTimeSeriesStandardText(ITimeSeriesDescription description, e contextId, Date maximumAge, Date minimumAge, Date versionDate, boolean recursive, Long unitCode, Long deleteAction) throws DbIoException;
	
	
	void storeStandardText(h standardText, boolean replaceExisting) throws DbIoException;
	h retrieveStandardText(e stId) throws DbIoException;
	/**
	 * This takes a DeleteAction value, not the Long codes that the time-series deletes use.
	 */
	void deleteStandardText(e stId, DeleteAction deleteAction) throws DbIoException;
	
	hec.data.c.d retreiveStandardTextCatalog(String tsTextMask, String contextId) throws DbIoException;
}
