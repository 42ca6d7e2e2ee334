/*
 * Carries RatingSpec's fields as plain public data for RatingSpec.getData and the
 * RatingSpec(container) constructor, on top of the template fields it inherits.
 */
package hec.data.cwmsRating.io;

/**
 * A rating specification as plain data, with the fields of its template.
 */
public class RatingSpecContainer extends RatingTemplateContainer
{
	public String specOfficeId;
	public String specId;
	/**
	 * Filled from specId by RatingSpec.getData; the RatingSpec constructor does not read it or
	 * specVersion back.
	 */
	public String locationId;
	public String specVersion;
	public String sourceAgencyId;
	public String inRangeMethod;
	public String outRangeLowMethod;
	public String outRangeHighMethod;
	public boolean active;
	public boolean autoUpdate;
	public boolean autoActivate;
	public boolean autoMigrateExtensions;
	public String[] indRoundingSpecs;
	public String depRoundingSpec;
	public String specDescription;
}
