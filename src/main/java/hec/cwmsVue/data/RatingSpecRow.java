/*
 * Holds one rating specification row read from a database query and turns it into a RatingSpec for
 * computations. processRatingSpecRow reads the current ResultSet row into the fields by column
 * label and returns null when the row's spec code is zero. toRatingSpec then copies those fields,
 * together with values taken from a matching RatingTemplate, into a RatingSpecContainer and builds
 * the RatingSpec from it. Equality and hashing use only the spec code, so two rows with the same
 * code count as the same row in sets and maps.
 */
package hec.cwmsVue.data;

import hec.data.RatingException;
import hec.data.cwmsRating.RatingConst;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.io.RatingSpecContainer;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Represents a rating specification row read from the database. Can be used to get additional
 * information. But can convert to a RatingSpec object used more heavily in computations
 */
public class RatingSpecRow {
    /**
     * Column labels read from the ResultSet; each must appear in the query's result, or the
     * getLong or getString call that uses it throws SQLException.
     */
    private final static String TEMPLATE_CODE_COL = "SPEC_TEMPLATE_CODE";
    private final static String RATING_SPEC_CODE_COL = "RATING_SPEC_CODE";
    private final static String LOC_ALIAS_GROUP_COL = "LOC_ALIAS_GROUP";
    private final static String LOC_ALIAS_CATEGORY_COL = "LOC_ALIAS_CATEGORY";
    private final static String ALIASED_ITEM_COL = "ALIASED_ITEM";
    private final static String DESCRIPTION_COL = "SPEC_DESCRIPTION";
    private final static String DEP_ROUNDING_SPEC_COL = "DEP_ROUNDING_SPEC";
    private final static String IND_ROUNDING_SPECS_COL = "IND_ROUNDING_SPECS";
    private final static String DATE_METHODS_COL = "DATE_METHODS";
    private final static String AUTO_MIGRATE_EXT_FLAG_COL = "AUTO_MIGRATE_EXT_FLAG";
    private final static String AUTO_ACTIVATE_FLAG_COL = "AUTO_ACTIVATE_FLAG";
    private final static String AUTO_UPDATE_FLAG_COL = "AUTO_UPDATE_FLAG";
    private final static String ACTIVE_FLAG_COL = "ACTIVE_FLAG";
    private final static String SOURCE_AGENCY_COL = "SOURCE_AGENCY";
    private final static String VERSION_COL = "SPEC_VERSION";
    private final static String TEMPLATE_ID_COL = "SPEC_TEMPLATE_ID";
    private final static String LOCATION_ID_COL = "LOCATION_ID";
    private final static String RATING_ID_COL = "RATING_ID";
    private final static String OFFICE_ID_COL = "SPEC_OFFICE_ID";

    /**
     * Raw column values, set only by processRatingSpecRow; flags stay as the database's text and
     * are turned into booleans in toRatingSpec.
     */
    private long _templateCode;
    private long _ratingSpecCode;
    private String _locAliasGroup;
    private String _locAliasCategory;
    private String _aliasedItem;
    private String _description;
    private String _depRoundingSpec;
    private String _indRoundingSpecs;
    private String _dateMethods;
    private String _autoMigrateExtFlag;
    private String _autoActivateFlag;
    private String _autoUpdateFlag;
    private String _activeFlag;
    private String _sourceAgency;
    private String _version;
    private String _templateId;
    private String _locationId;
    private String _ratingId;
    private String _officeId;

    /**
     * Processes the current row of a ResultSet to extract a RatingSpecRow Object.
     * SQLExceptions may be thrown.
     * @param resultSet The current ResultSet to be processed. The calling function should have
     *                  all expected columns
     * @return The RatingSpecRow object or null if the rating spec is invalid
     * @throws SQLException If an error processing the SQL resultSet occurs
     */
    public static RatingSpecRow processRatingSpecRow(ResultSet resultSet) throws SQLException {
        // JDBC getLong returns 0 for a SQL NULL, so a row with no spec code falls into the zero
        // case below.
        long specCode = resultSet.getLong(RATING_SPEC_CODE_COL);
        RatingSpecRow row = null;

        // A zero code marks the row as having no usable spec, and the method returns null rather
        // than a partly filled object; callers must check for null.
        if(specCode != 0) {
            row = new RatingSpecRow();
            row._templateCode = resultSet.getLong(TEMPLATE_CODE_COL);
            row._ratingSpecCode = specCode;
            row._locAliasGroup = resultSet.getString(LOC_ALIAS_GROUP_COL);
            row._locAliasCategory = resultSet.getString(LOC_ALIAS_CATEGORY_COL);
            row._aliasedItem = resultSet.getString(ALIASED_ITEM_COL);
            row._description = resultSet.getString(DESCRIPTION_COL);
            row._depRoundingSpec = resultSet.getString(DEP_ROUNDING_SPEC_COL);
            row._indRoundingSpecs = resultSet.getString(IND_ROUNDING_SPECS_COL);
            row._dateMethods = resultSet.getString(DATE_METHODS_COL);
            row._autoMigrateExtFlag = resultSet.getString(AUTO_MIGRATE_EXT_FLAG_COL);
            row._autoActivateFlag = resultSet.getString(AUTO_ACTIVATE_FLAG_COL);
            row._autoUpdateFlag = resultSet.getString(AUTO_UPDATE_FLAG_COL);
            row._activeFlag = resultSet.getString(ACTIVE_FLAG_COL);
            row._sourceAgency = resultSet.getString(SOURCE_AGENCY_COL);
            row._version = resultSet.getString(VERSION_COL);
            row._templateId = resultSet.getString(TEMPLATE_ID_COL);
            row._locationId = resultSet.getString(LOCATION_ID_COL);
            row._ratingId = resultSet.getString(RATING_ID_COL);
            row._officeId = resultSet.getString(OFFICE_ID_COL);
        }
        return row;
    }

    /**
     * Converts the Database RatingSpecRow object to a RatingSpec object that can be used more easily
     * in computations. Requires the corresponding Rating Template for the specification
     * @param template The RatingTemplate referenced by the Rating Spec
     * @return A RatingSpec corresponding to the RatingSpecRow
     * @throws RatingException If an invalid enumerated type is found or an invalid rounding value
     */
    public RatingSpec toRatingSpec(RatingTemplate template) throws RatingException {
        RatingSpecContainer ratingSpecContainer = new RatingSpecContainer();

        ratingSpecContainer.specOfficeId = _officeId;
        ratingSpecContainer.specId = _ratingId;
        ratingSpecContainer.locationId = _locationId;
        ratingSpecContainer.specVersion = _version;
        ratingSpecContainer.sourceAgencyId = _sourceAgency;
        // Only the exact string "T" counts as true; null, "F", "t" or any other value gives false
        // for all four flags.
        ratingSpecContainer.active = "T".equals(_activeFlag);
        ratingSpecContainer.autoUpdate = "T".equals(_autoUpdateFlag);
        ratingSpecContainer.autoActivate = "T".equals(_autoActivateFlag);
        ratingSpecContainer.autoMigrateExtensions = "T".equals(_autoMigrateExtFlag);
        // Both the independent rounding specs and the date methods are split directly, so these
        // two columns must not be null; for example "A/B" gives two rounding specs, "A" and "B".
        ratingSpecContainer.indRoundingSpecs = _indRoundingSpecs.split("/");
        ratingSpecContainer.depRoundingSpec = _depRoundingSpec;
        ratingSpecContainer.specDescription = _description;
        // Java's split drops trailing empty strings, so "A,B," gives two entries and the high
        // method keeps its empty default.
        String[] dateMethods = _dateMethods.split(",");
        // Empty defaults stand in for any method the date method list does not reach.
        ratingSpecContainer.inRangeMethod = "";
        ratingSpecContainer.outRangeLowMethod = "";
        ratingSpecContainer.outRangeHighMethod = "";
        ratingSpecContainer.templateId = _templateId;

        // The list is positional: the first entry is the out-of-range-low method, the second the
        // in-range method and the third the out-of-range-high method, so "A,B,C" sets low to A,
        // in-range to B and high to C. Each entry passes through RatingMethod.fromString and back
        // to text, which normalizes it to the enum's name.
        if (dateMethods.length > 0) {
            ratingSpecContainer.outRangeLowMethod = RatingConst.RatingMethod.fromString(dateMethods[0]).toString();
        }
        if (dateMethods.length > 1) {
            ratingSpecContainer.inRangeMethod =  RatingConst.RatingMethod.fromString(dateMethods[1]).toString();
        }
        if (dateMethods.length > 2) {
            ratingSpecContainer.outRangeHighMethod =  RatingConst.RatingMethod.fromString(dateMethods[2]).toString();
        }

        ratingSpecContainer.officeId = _officeId;
        // The template's id overwrites the one copied from the row a few lines above, so the
        // RatingSpec always carries the id of the template passed in.
        ratingSpecContainer.templateId = template.getTemplateId();
        ratingSpecContainer.templateVersion = template.getTemplateVersion();
        // The template's method arrays are copied into new string arrays by name, one entry per
        // template method, keeping the same order.
        RatingConst.RatingMethod[] inRangeMethods = template.getInRangeMethods();
        ratingSpecContainer.inRangeMethods = new String[inRangeMethods.length];
        for (int i = 0; i < inRangeMethods.length; ++i) {
            ratingSpecContainer.inRangeMethods[i] = inRangeMethods[i].toString();
        }
        RatingConst.RatingMethod[] outRangeLowMethods = template.getOutRangeLowMethods();
        ratingSpecContainer.outRangeLowMethods = new String[outRangeLowMethods.length];
        for (int i = 0; i < outRangeLowMethods.length; ++i) {
            ratingSpecContainer.outRangeLowMethods[i] = outRangeLowMethods[i].toString();
        }
        RatingConst.RatingMethod[] outRangeHighMethods = template.getOutRangeHighMethods();
        ratingSpecContainer.outRangeHighMethods = new String[outRangeHighMethods.length];
        for (int i=0; i < outRangeHighMethods.length; ++i) {
            ratingSpecContainer.outRangeHighMethods[i] = outRangeHighMethods[i].toString();
        }
        ratingSpecContainer.templateDescription = template.getTemplateDescription();

        // Building the RatingSpec from the filled container is the last step, so every field above
        // must be set before this call.
        return new RatingSpec(ratingSpecContainer);
    }

    /**
     * Only the spec code is compared, so rows that differ in any other column still count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RatingSpecRow that = (RatingSpecRow) o;
        return _ratingSpecCode == that._ratingSpecCode;
    }

    /**
     * Folds the 64-bit code into 32 bits by XORing its upper and lower halves, the same result as
     * Long.hashCode, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return (int) (_ratingSpecCode ^ (_ratingSpecCode >>> 32));
    }

    /**
     * Returns the row's template id, which may differ from the id that toRatingSpec takes from the
     * template.
     */
    public String getTemplateId() {
        return _templateId;
    }

    public String getRatingId() {
        return _ratingId;
    }
}
