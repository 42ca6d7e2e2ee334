/*
 * Holds the template columns of one catalog query row and converts them into a RatingTemplate.
 * processRatingTemplateRow reads the TEMPLATE_-aliased and template-only columns at the current
 * ResultSet position. toRatingTemplate fills a RatingTemplateContainer from those values,
 * splitting the parameter and method strings into arrays. Equality and hashing use only the
 * template code, so rows repeated across the join collapse into one per template in a hash set.
 */
package hec.cwmsVue.data;

import hec.data.RatingException;
import hec.data.cwmsRating.RatingConst;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.io.RatingTemplateContainer;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RatingTemplateRow {
    /**
     * These labels must match the aliases in RatingTableDao.RATING_QUERY; the TEMPLATE_ prefix
     * separates them from the same-named spec and rating columns.
     */
    private static final String OFFICE_ID_COL = "TEMPLATE_OFFICE_ID";
    private static final String TEMPLATE_ID_COL = "TEMPLATE_TEMPLATE_ID";
    private static final String PARAMETERS_ID_COL = "PARAMETERS_ID";
    private static final String INDEPENDENT_PARAMETERS_COL = "INDEPENDENT_PARAMETERS";
    private static final String DEPENDENT_PARAMETER_COL = "DEPENDENT_PARAMETER";
    private static final String VERSION_COL = "TEMPLATE_VERSION";
    private static final String DESCRIPTION_COL = "TEMPLATE_DESCRIPTION";
    private static final String RATING_METHODS_COL = "RATING_METHODS";
    private static final String TEMPLATE_CODE_COL = "TEMPLATE_TEMPLATE_CODE";

    private String _officeId;
    private String _templateId;
    private String _parametersId;
    private String _independentParameters;
    private String _dependentParameter;
    private String _version;
    private String _description;
    private String _ratingMethods;
    /**
     * getLong yields 0 for SQL NULL; this code is the row's whole identity in equals and hashCode.
     */
    private long _templateCode;

    /**
     * Reads the current row only, so the caller must already have advanced the result set with
     * next(); an unknown column label raises SQLException.
     */
    public static RatingTemplateRow processRatingTemplateRow(ResultSet resultSet) throws SQLException {

        RatingTemplateRow ratingTemplateRow = new RatingTemplateRow();
        ratingTemplateRow._officeId = resultSet.getString(OFFICE_ID_COL);
        ratingTemplateRow._templateId = resultSet.getString(TEMPLATE_ID_COL);
        ratingTemplateRow._parametersId = resultSet.getString(PARAMETERS_ID_COL);
        ratingTemplateRow._independentParameters = resultSet.getString(INDEPENDENT_PARAMETERS_COL);
        ratingTemplateRow._dependentParameter = resultSet.getString(DEPENDENT_PARAMETER_COL);
        ratingTemplateRow._version = resultSet.getString(VERSION_COL);
        ratingTemplateRow._description = resultSet.getString(DESCRIPTION_COL);
        ratingTemplateRow._ratingMethods = resultSet.getString(RATING_METHODS_COL);
        ratingTemplateRow._templateCode = resultSet.getLong(TEMPLATE_CODE_COL);

        return ratingTemplateRow;
    }

    public RatingTemplate toRatingTemplate() throws RatingException {

        RatingTemplateContainer ratingTemplateContainer = new RatingTemplateContainer();
        ratingTemplateContainer.parametersId = _parametersId;
        ratingTemplateContainer.templateVersion = _version;
        ratingTemplateContainer.templateDescription = _description;
        ratingTemplateContainer.templateId = _templateId;
        ratingTemplateContainer.officeId = _officeId;
        // Independent parameter ids are comma-separated, giving one array element per parameter.
        ratingTemplateContainer.indParams = _independentParameters.split(",");
        ratingTemplateContainer.depParam = _dependentParameter;

        // Rating methods are groups separated by '/', each holding up to three comma-separated
        // methods (out-of-range low, in-range, out-of-range high), transformed into three arrays
        String[] ratingMethods = _ratingMethods.split("/");
        ratingTemplateContainer.outRangeLowMethods = new String[ratingMethods.length];
        ratingTemplateContainer.outRangeHighMethods = new String[ratingMethods.length];
        ratingTemplateContainer.inRangeMethods = new String[ratingMethods.length];

        // Example: "A,B,C/D" gives two groups. Group 0 sets low A, in-range B and high C; group 1
        // sets low D and leaves in-range and high at the NULL method name. split drops trailing
        // empty strings, so "A,B," leaves high at NULL, while "A,,C" stores an empty in-range
        // method.
        for( int i = 0; i < ratingMethods.length; i++)
        {
            String[] methods = ratingMethods[i].split(",");
            // Defaults are set first so that any position the group omits still holds the NULL
            // method name.
            ratingTemplateContainer.outRangeLowMethods[i] = RatingConst.RatingMethod.NULL.toString();
            ratingTemplateContainer.outRangeHighMethods[i] = RatingConst.RatingMethod.NULL.toString();
            ratingTemplateContainer.inRangeMethods[i] = RatingConst.RatingMethod.NULL.toString();

            if(methods.length >  0)
            {
                ratingTemplateContainer.outRangeLowMethods[i] = methods[0];
            }
            if(methods.length > 1)
            {
                ratingTemplateContainer.inRangeMethods[i] = methods[1];
            }
            if(methods.length > 2)
            {
                ratingTemplateContainer.outRangeHighMethods[i] = methods[2];
            }

        }
        return new RatingTemplate(ratingTemplateContainer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        RatingTemplateRow that = (RatingTemplateRow) o;

        return _templateCode == that._templateCode;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit code into an int the same way Long.hashCode does, which keeps it
        // consistent with equals on _templateCode.
        return (int) (_templateCode ^ (_templateCode >>> 32));
    }
}
