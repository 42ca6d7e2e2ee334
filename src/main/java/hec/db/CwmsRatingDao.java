/*
 * Declares the database operations for ratings, keyed by office id and id masks or by a rating
 * specification. It covers looking up catalogs, templates and effective dates, rating values
 * forward and in reverse, reading extents at an effective date, and storing and deleting
 * specifications, templates and curves, including bulk XML import and export.
 */
package hec.db;

import hec.data.b.IRatingExtents;
import hec.data.b.IRatingSpecCatalog;
import hec.data.b.IRatingSpecification;
import hec.data.b.IRatingTemplate;
import hec.data.b.k;
import hec.data.cwmsRating.o;
import hec.data.cwmsRating.p;

import java.io.InputStream;
import java.util.Date;
import java.util.NavigableMap;
import java.util.NavigableSet;

public interface CwmsRatingDao extends DataAccessObject {
	IRatingSpecCatalog retrieveRatingSpecificationCatalog(String officeId, String ratingSpecIdMask) throws DbIoException, hec.data.RatingException;
	
	/**
	 * Each specification matched by the mask maps to its set of dates, and the navigable types
	 * keep both the specifications and the dates in sorted order.
	 */
	NavigableMap<IRatingSpecification, NavigableSet<Date>> retrieveRatingDates(String officeId, String ratingSpecIdMask, Date minDate, Date maxDate) throws DbIoException;
	
	k rate(hec.data.b.b ratingRequest, k ratingValues) throws DbIoException, hec.data.RatingException;
	
	k reverseRateSimple(hec.data.b.c ratingRequest, k ratingValues) throws DbIoException, hec.data.RatingException;
	
	IRatingExtents getRatingExtents(IRatingSpecification spec, Date effectiveDate) throws DbIoException;

	NavigableSet<IRatingTemplate> retrieveRatingTemplates(String officeId, String ratingTemplateIdMask) throws DbIoException, hec.data.RatingException;

	void storeRatingSpec(p xRatingSpec, boolean replaceExisting) throws DbIoException;
	
	void storeRatingTemplate(o xRatingTemplate, boolean replaceExisting) throws DbIoException;
	
	String retrieveRatingsXml(String officeId, Date minEffectiveDate, Date maxEffectiveDate, String ratingSpecIdMask) throws DbIoException;
	
	void storeRatingsXml(InputStream ratingsXmlStream, boolean replaceExisting) throws DbIoException;

	/**
	 * This overload takes failIfExists and replaceBaseTables, where the one above takes only
	 * replaceExisting.
	 */
	void storeRatingsXml(InputStream ratingsXmlStream, boolean failIfExists, boolean replaceBaseTables) throws DbIoException;

	void deleteRatingCurve(IRatingSpecification spec, Date effectiveMinDate, Date effectiveMaxDate) throws DbIoException;
	
	/**
	 * cascadeDelete is a String here and in deleteRatingTemplate, not a boolean.
	 */
	void deleteRatingSpecification(IRatingSpecification spec, String cascadeDelete) throws DbIoException;
	
	void deleteRatingTemplate(IRatingTemplate spec, String cascadeDelete) throws DbIoException;
}
