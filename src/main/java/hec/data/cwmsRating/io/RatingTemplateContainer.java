/*
 * Carries a template's fields for RatingTemplate.fillTemplate and the RatingTemplate(container)
 * constructor.
 */
package hec.data.cwmsRating.io;

/**
 * A rating template as plain data: its parameters and, per independent parameter, the lookup
 * methods inside and outside the table.
 */
public class RatingTemplateContainer
{
	public String officeId;
	public String templateId;
	/**
	 * parametersId, templateVersion, indParams and depParam are cut from templateId when filled,
	 * and are never read back.
	 */
	public String parametersId;
	public String templateVersion;
	public String templateDescription;
	public String[] indParams;
	public String depParam;
	public String[] inRangeMethods;
	public String[] outRangeLowMethods;
	public String[] outRangeHighMethods;
}
