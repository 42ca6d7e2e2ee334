/*
 * Holds the catalog fields of one rating read from a JDBC result row and turns them into
 * cwmsRating objects. processRatingCurveRow is the entry point: it copies the labelled columns
 * into a new instance, or returns null when the row has no rating code. toAbstractRating then
 * picks a container type based on which fields are set, fills in the shared header values and
 * constructs the matching rating. toUsgsStreamTableRating does the same for a stream table rating,
 * with optional shifts and offsets. Table containers built here get the fixed two-point value set
 * (0,0),(1,1). Equality and hashing rest on the rating code alone.
 */
package hec.cwmsVue.data;

import hec.data.RatingException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.ExpressionRating;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.TableRating;
import hec.data.cwmsRating.TransitionalRating;
import hec.data.cwmsRating.UsgsStreamTableRating;
import hec.data.cwmsRating.VirtualRating;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.ExpressionRatingContainer;
import hec.data.cwmsRating.io.RatingValueContainer;
import hec.data.cwmsRating.io.TableRatingContainer;
import hec.data.cwmsRating.io.TransitionalRatingContainer;
import hec.data.cwmsRating.io.UsgsStreamTableRatingContainer;
import hec.data.cwmsRating.io.VirtualRatingContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

public class RatingCurveRow {

    /**
     * Column labels read by name in processRatingCurveRow, so the query that feeds it must alias
     * its columns to exactly these strings.
     */
    private final static String RATING_CODE_COL = "RATING_CODE";
    private final static String PARENT_RATING_CODE_COL = "PARENT_RATING_CODE";

    private final static String OFFICE_ID_COL = "RAT_OFFICE_ID";
    private final static String RATING_ID_COL = "RATING_ID";
    private final static String LOCATION_ID_COL = "RAT_LOCATION_ID";
    private final static String TEMPLATE_ID_COL = "RAT_TEMPLATE_ID";
    private final static String VERSION_COL = "RAT_VERSION";
    private final static String NATIVE_UNITS_COL = "RAT_NATIVE_UNITS";
    private final static String EFFECTIVE_DATE_COL = "RAT_EFFECTIVE_DATE";
    private final static String CREATE_DATE_COL = "RAT_CREATE_DATE";
    private final static String ACTIVE_FLAG_COL = "RAT_ACTIVE_FLAG";
    private final static String FORMULA_COL = "FORMULA";
    private final static String DESCRIPTION_COL = "RAT_DESCRIPTION";
    private final static String ALIASED_ITEM_COL = "RAT_ALIASED_ITEM";
    private final static String LOC_ALIAS_CATEGORY_COL = "RAT_LOC_ALIAS_CATEGORY";
    private final static String LOC_ALIAS_GROUP_COL = "RAT_ALIAS_GROUP";
    private final static String DATABASE_UNITS_COL = "DATABASE_UNITS";
    private final static String RATING_SPEC_CODE_COL = "RAT_RATING_SPEC_CODE";
    private final static String TEMPLATE_CODE_COL = "RAT_TEMPLATE_CODE";
    private final static String TRANSITION_DATE_COL = "RAT_TRANSITION_DATE";


    private final static String VIRTUAL_OFFICE_ID_COL = "VIRTUAL_OFFICE_ID";

    private final static String VIRTUAL_RATING_SPEC_COL = "VIRTUAL_RATING_SPEC";

    private final static String VIRTUAL_EFFECTIVE_DATE_COL = "VIRTUAL_EFFECTIVE_DATE";

    private final static String VIRTUAL_CREATE_DATE_COL = "VIRTUAL_CREATE_DATE";
    private final static String VIRTUAL_CONNECTIONS_COL = "CONNECTIONS";
    private final static String VIRTUAL_POSITION_COL = "VIRTUAL_POSITION";
    private final static String VIRTUAL_SOURCE_RATING = "SOURCE_RATING";
    private final static String VIRTUAL_UNITS_COL = "UNITS";
    private final static String VIRTUAL_RATING_CODE_COL = "VIRTUAL_RATING_CODE";
    private final static String VIRTUAL_RATING_SPEC_CODE_COL = "VIRTUAL_RATING_SPEC_CODE";
    private final static String VIRTUAL_SOURCE_RATING_SPEC_CODE_COL = "VRTL_SOURCE_RATING_SPEC_CODE";
    private final static String VIRTUAL_TRANSITION_DATE_COL = "VIRTUAL_TRANSITION_DATE";

    private final static String TRANS_TRANSITION_DATE_COL = "TRANS_TRANSITION_DATE";
    private final static String TRANS_SOURCE_RATING_SPEC_CODE_COL = "TRANS_SOURCE_RATING_SPEC_CODE";
    private final static String TRANS_RATING_SPEC_CODE_COL = "TRANS_RATING_SPEC_CODE";
    private final static String TRANS_RATING_CODE_COL = "TRANSITIONAL_RATING_CODE";
    private final static String TRANS_SOURCE_RATING_SPEC_COL = "SOURCE_RATING_SPEC";
    private final static String TRANS_EXPRESSION_COL = "EXPRESSION";
    private final static String TRANS_CONDITION_COL = "CONDITION";
    private final static String TRANS_POSITION_COL = "TRANS_POSITION";
    private final static String TRANS_CREATE_DATE_COL = "TRANS_CREATE_DATE";
    private final static String TRANS_EFFECTIVE_DATE_COL = "TRANS_EFFECTIVE_DATE";
    private final static String TRANS_NATIVE_UNITS_COL = "TRANS_NATIVE_UNITS";
    private final static String TRANS_RATING_SPEC_COL = "TRANS_RATING_SPEC";
    private final static String TRANS_OFFICE_ID_COL = "TRANS_OFFICE_ID";

    // Abstract Rating Info
    private Long _ratingCode;
    /**
     * Null rather than 0 when the row has no parent, so callers can test for a missing parent.
     */
    private Long _parentRatingCode;

    private String _officeId;
    private String _ratingId;
    private String _locationId;
    private String _templateId;
    private String _version;
    private String _nativeUnits;
    private Timestamp _effectiveDate;
    private Timestamp _createDate;
    private String _activeFlag;
    private String _formula;
    private String _description;
    private String _aliasedItem;
    private String _locAliasCategory;
    private String _locAliasGroup;
    private String _databaseUnits;
    /**
     * Primitive longs, so a SQL NULL in these columns reads as 0.
     */
    private long _ratingSpecCode;
    private long _templateCode;
    private Timestamp _transitionDate;

    // Transitional Rating
    private Long _transRatingCode;
    private Timestamp _transTransitionDate;
    private Long _transSourceRatingSpecCode;
    private Long _transRatingSpecCode;
    private String _transSourceRatingSpec;
    private String _transExpression;
    private String _transCondition;
    private Long _transPosition;
    private Timestamp _transCreateDate;
    private Timestamp _transEffectiveDate;
    private String _transNativeUnits;
    private String _transRatingSpec;
    private String _transOfficeId;

    // Virtual Rating
    private Long _virtualRatingCode;
    private Long _virtualPosition;
    private String _virtualConnections;
    private Timestamp _virtualCreateDate;
    private Timestamp _virtualEffectiveDate;
    private String _virtualRatingSpec;
    private String _virtualOfficeId;
    private Long _virtualRatingSpecCode;
    private String _virtualUnits;
    private String _virtualSourceRating;
    private long _virtualSourceRatingSpecCode;
    private Timestamp _virtualTransitionDate;


    public static RatingCurveRow processRatingCurveRow(ResultSet resultSet) throws SQLException {
        RatingCurveRow row = null;
        // JDBC getLong returns 0 for SQL NULL, so both a NULL and a literal 0 rating code make
        // this method return null; callers must check for it.
        long ratingCode = resultSet.getLong(RATING_CODE_COL);

        if (ratingCode != 0) {
            row = new RatingCurveRow();

            // Timestamps are read with a UTC calendar, so stored date-times that carry no zone are
            // taken as UTC whatever the JVM default zone is.
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

            row._ratingCode = ratingCode;

            long parentRatingCode = resultSet.getLong(PARENT_RATING_CODE_COL);
            // Example: a PARENT_RATING_CODE of NULL or 0 gives null, and 42 gives 42.
            row._parentRatingCode = (parentRatingCode == 0L) ? null : parentRatingCode;
            row._officeId = resultSet.getString(OFFICE_ID_COL);
            row._ratingId = resultSet.getString(RATING_ID_COL);
            row._locationId = resultSet.getString(LOCATION_ID_COL);
            row._templateId = resultSet.getString(TEMPLATE_ID_COL);
            row._version = resultSet.getString(VERSION_COL);
            row._nativeUnits = resultSet.getString(NATIVE_UNITS_COL);
            row._effectiveDate = resultSet.getTimestamp(EFFECTIVE_DATE_COL, utc);
            row._createDate = resultSet.getTimestamp(CREATE_DATE_COL, utc);
            row._activeFlag = resultSet.getString(ACTIVE_FLAG_COL);
            row._formula = resultSet.getString(FORMULA_COL);
            row._description = resultSet.getString(DESCRIPTION_COL);
            row._aliasedItem = resultSet.getString(ALIASED_ITEM_COL);
            row._locAliasCategory = resultSet.getString(LOC_ALIAS_CATEGORY_COL);
            row._locAliasGroup = resultSet.getString(LOC_ALIAS_GROUP_COL);
            row._databaseUnits = resultSet.getString(DATABASE_UNITS_COL);
            row._ratingSpecCode = resultSet.getLong(RATING_SPEC_CODE_COL);
            row._templateCode = resultSet.getLong(TEMPLATE_CODE_COL);

            // A NULL transition date stays null, and applyAbstractRatingContainer then skips it.
            row._transitionDate = resultSet.getTimestamp(TRANSITION_DATE_COL, utc);
        }

        return row;
    }

    // Builds a USGS stream table rating from this row
    public UsgsStreamTableRating toUsgsStreamTableRating(RatingSpec spec, RatingSet shifts, TableRating linearizationRating) throws RatingException {
        UsgsStreamTableRatingContainer container = new UsgsStreamTableRatingContainer();
        // Table settings from spec come first, then the shared header. spec must be non-null
        // because its range methods are read, and the effective and create dates must be non-null
        // because getTime is called on them.
        applyTableRatingContainer(spec, container);
        applyAbstractRatingContainer(container);

        // Placeholder rating values
        container.values = new RatingValueContainer[2];
        final RatingValueContainer one = new RatingValueContainer();
        one.depValue = 0.0;
        one.indValue = 0.0;

        final RatingValueContainer two = new RatingValueContainer();
        two.depValue = 1.0;
        two.indValue = 1.0;

        container.values[0] = one;
        container.values[1] = two;

        // Without shifts or a linearization rating, those container fields keep the value they
        // start with. Otherwise each is filled from that rating's getData().
        if (shifts != null) {
            container.shifts = shifts.getData();
        }

        if (linearizationRating != null) {
            container.offsets = linearizationRating.getData();
        }

        return new UsgsStreamTableRating(container);
    }

    public AbstractRating toAbstractRating(RatingSpec spec) throws RatingException {
        AbstractRatingContainer container;
        // The checks run in a fixed priority: virtual, then transitional, then expression, then
        // table. A row with both a transitional rating code and a formula therefore becomes a
        // transitional rating, and a row with none of the three becomes a table rating.
        if (_virtualRatingCode != null) {
            container = buildVirtualRatingContainer();
        } else if (_transRatingCode != null) {
            container = buildTransitionalRatingContainer();
        } else if (_formula != null) {
            container = buildExpressionRatingContainer();
        } else {
            // TableRating as it isn't a Virtual, Transitional or Expression rating
            container = new TableRatingContainer();
            applyTableRatingContainer(spec, (TableRatingContainer) container);
        }

        // Header fields are written after the type-specific ones, whichever branch ran.
        applyAbstractRatingContainer(container);

        return buildRatingFromContainer(container);
    }

    public Long getRatingCode() {
        return _ratingCode;
    }

    public Long getParentRatingCode() {
        return _parentRatingCode;
    }

    /**
     * Dispatches on the runtime class of the container; a container of none of the four kinds
     * gives null.
     */
    private AbstractRating buildRatingFromContainer(AbstractRatingContainer container) throws RatingException {
        AbstractRating rating = null;

        if (container instanceof TableRatingContainer) {
            rating = new TableRating((TableRatingContainer) container);
        } else if (container instanceof ExpressionRatingContainer) {
            rating = new ExpressionRating((ExpressionRatingContainer) container);
        } else if (container instanceof TransitionalRatingContainer) {
            rating = new TransitionalRating((TransitionalRatingContainer) container);
        } else if (container instanceof VirtualRatingContainer) {
            rating = new VirtualRating((VirtualRatingContainer) container);
        }

        return rating;
    }

    private void applyAbstractRatingContainer(AbstractRatingContainer container) {
        container.officeId = _officeId;
        container.ratingSpecId = _ratingId;
        container.unitsId = _nativeUnits;
        // Only the exact string "T" counts as active; "t", "Y" and null all give false.
        container.active = "T".equals(_activeFlag);
        container.effectiveDateMillis = _effectiveDate.getTime();
        // Without a transition date, transitionStartDateMillis is left untouched.
        if (_transitionDate != null) {
            container.transitionStartDateMillis = _transitionDate.getTime();
        }
        container.createDateMillis = _createDate.getTime();
        container.description = _description;
        container.vdc = null;
    }

    /**
     * Writes the placeholder table (0,0),(1,1) with no extension values, plus the spec's three
     * range methods. Used for both plain table and stream table containers.
     */
    private void applyTableRatingContainer(RatingSpec spec, TableRatingContainer container) {
        // Placeholder rating values
        container.values = new RatingValueContainer[2];
        final RatingValueContainer one = new RatingValueContainer();
        one.depValue = 0.0;
        one.indValue = 0.0;

        final RatingValueContainer two = new RatingValueContainer();
        two.depValue = 1.0;
        two.indValue = 1.0;

        container.values[0] = one;
        container.values[1] = two;
        container.extensionValues = null;

        // The spec's in-range and out-of-range methods are stored as their toString() text, so
        // spec must be non-null.
        container.inRangeMethod = spec.getInRangeMethod().toString();
        container.outRangeLowMethod = spec.getOutRangeLowMethod().toString();
        container.outRangeHighMethod = spec.getOutRangeHighMethod().toString();
    }

    /**
     * Carries only the formula text; header fields are added afterwards by toAbstractRating.
     */
    private ExpressionRatingContainer buildExpressionRatingContainer() {
        ExpressionRatingContainer container = new ExpressionRatingContainer();

        container.expression = _formula;

        return container;
    }

    private TransitionalRatingContainer buildTransitionalRatingContainer() {
        TransitionalRatingContainer container = new TransitionalRatingContainer();
        // Each slash-separated string becomes an array, e.g. "a/b" gives {"a","b"}. String.split
        // drops trailing empty parts, so "a/b/" also gives two entries. All three source strings
        // must be non-null here.
        container.sourceRatingIds = _transSourceRatingSpec.split("/");
        container.conditions = _transCondition.split("/");
        container.evaluations = _transExpression.split("/");

        // Source ratings are not resolved here
        container.sourceRatings = null;

        return container;
    }

    private VirtualRatingContainer buildVirtualRatingContainer() {
        VirtualRatingContainer container = new VirtualRatingContainer();

        // Uses the same slash splitting as the transitional case; the connections string is passed
        // on as it is.
        container.sourceRatingIds = _virtualSourceRating.split("/");
        container.sourceRatings = null;
        container.connections = _virtualConnections;

        return container;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so an instance of a subclass never equals a
        // RatingCurveRow.
        if (o == null || getClass() != o.getClass()) return false;

        RatingCurveRow that = (RatingCurveRow) o;

        // Two rows are equal when their rating codes are equal, whatever their other fields hold.
        return Objects.equals(_ratingCode, that._ratingCode);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit code into 32 bits by XOR-ing its high and low halves, which keeps it
        // consistent with equals. Example: code 5 gives 5, and code 4294967296 (2^32) gives 1.
        return (int) (_ratingCode ^ (_ratingCode >>> 32));
    }

    public String getRatingId(){
        return this._ratingId;
    }

    public Timestamp getEffectiveDate() { return this._effectiveDate; }

    public String getTemplateId() {
        return this._templateId;
    }
}
