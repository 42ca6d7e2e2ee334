/*
 * Loads the rating catalog with one joined query over the template, spec and rating views, and
 * turns it into a map from each template to its specs, and from each spec to its ratings ordered
 * by effective date. processRows reads every result row into three row sets and splits rating rows
 * into parents and children by whether a parent rating code is set. buildRatingsMetaData then
 * converts templates, and then the specs tied to a template, and buildAbstractRatingsMetaData
 * nests ratings under each spec. A parent that has children becomes a USGS stream table rating
 * built from its shift and offset children, and templates named by child rows are removed from the
 * result. A conversion failure is printed and the affected item is dropped, and the load goes on.
 */
package hec.cwmsVue.data;

import hec.data.RatingException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.TableRating;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.RatingSetContainer;
import hec.data.cwmsRating.io.RatingSpecContainer;
import hec.data.cwmsRating.io.RatingValueContainer;
import hec.data.cwmsRating.io.TableRatingContainer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class RatingTableDao {

    /**
     * Templates drive the query. An unmatched outer join leaves the spec and rating columns null,
     * so those rows pass the WHERE and still carry their template. Overlapping view columns are
     * aliased with TEMPLATE_, SPEC_ and RAT_ prefixes so the row classes can read each one by a
     * distinct label. Rows whose spec or rating has a location alias category are excluded.
     */
    static final String RATING_QUERY = "SELECT temp.PARAMETERS_ID, temp.INDEPENDENT_PARAMETERS, temp.DEPENDENT_PARAMETER, temp.RATING_METHODS, temp.TEMPLATE_CODE AS TEMPLATE_TEMPLATE_CODE, temp.DESCRIPTION   AS TEMPLATE_DESCRIPTION, temp.VERSION  AS TEMPLATE_VERSION, temp.TEMPLATE_ID   AS TEMPLATE_TEMPLATE_ID, temp.OFFICE_ID     AS TEMPLATE_OFFICE_ID, " +
        "spec.RATING_SPEC_CODE, spec.LOC_ALIAS_GROUP, spec.LOC_ALIAS_CATEGORY, spec.ALIASED_ITEM, spec.DEP_ROUNDING_SPEC, spec.IND_ROUNDING_SPECS, spec.DATE_METHODS, spec.AUTO_MIGRATE_EXT_FLAG, spec.AUTO_ACTIVATE_FLAG, spec.AUTO_UPDATE_FLAG, spec.ACTIVE_FLAG, spec.SOURCE_AGENCY, spec.LOCATION_ID, spec.RATING_ID, spec.TEMPLATE_CODE AS SPEC_TEMPLATE_CODE, spec.DESCRIPTION   AS SPEC_DESCRIPTION, spec.VERSION  AS SPEC_VERSION, spec.TEMPLATE_ID   AS SPEC_TEMPLATE_ID, spec.OFFICE_ID     AS SPEC_OFFICE_ID, " +
        "rat.DATABASE_UNITS, rat.FORMULA, rat.RATING_ID, rat.EFFECTIVE_DATE     AS RAT_EFFECTIVE_DATE, rat.PARENT_RATING_CODE, rat.RATING_CODE, rat.OFFICE_ID   AS RAT_OFFICE_ID, rat.LOCATION_ID AS RAT_LOCATION_ID, rat.TEMPLATE_ID AS RAT_TEMPLATE_ID, rat.VERSION     AS RAT_VERSION, rat.ACTIVE_FLAG AS RAT_ACTIVE_FLAG, rat.DESCRIPTION AS RAT_DESCRIPTION, rat.ALIASED_ITEM  AS RAT_ALIASED_ITEM, rat.LOC_ALIAS_CATEGORY AS RAT_LOC_ALIAS_CATEGORY, rat.LOC_ALIAS_GROUP    AS RAT_ALIAS_GROUP, rat.RATING_SPEC_CODE   AS RAT_RATING_SPEC_CODE, rat.TEMPLATE_CODE AS RAT_TEMPLATE_CODE, rat.CREATE_DATE AS RAT_CREATE_DATE, rat.TRANSITION_DATE    AS RAT_TRANSITION_DATE, rat.NATIVE_UNITS  AS RAT_NATIVE_UNITS " +
        "FROM CWMS_V_RATING_TEMPLATE temp " +
        "LEFT OUTER JOIN CWMS_V_RATING_SPEC spec ON spec.TEMPLATE_ID=temp.TEMPLATE_ID " +
        "LEFT OUTER JOIN CWMS_V_RATING rat ON rat.RATING_ID=spec.RATING_ID " +
        "WHERE spec.LOC_ALIAS_CATEGORY IS NULL AND rat.LOC_ALIAS_CATEGORY IS NULL";

    public NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> buildFullRatingCatalog(Connection conn) throws SQLException
    {
        // Keyed and ordered by exact template id, so two templates with the same id share one
        // entry; this empty map is replaced by the processRows result.
        NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> retval =  new TreeMap<>(Comparator.comparing(RatingTemplate::getTemplateId));
        // Build out template, spec and data from full rating catalog
        try(PreparedStatement statement = conn.prepareStatement(RATING_QUERY))
        {
            try( ResultSet resultSet = statement.executeQuery())
            {
                checkMetaData(resultSet);
                // processRows iterates over the whole result set itself
                retval = processRows(resultSet);
            }
        }
        return retval;
    }

    //TODO need to check the meta data and make sure the query returns the proper columns
    private void checkMetaData(ResultSet resultSet) throws SQLException {

    }

    NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> processRows(ResultSet resultSet) throws SQLException {
        // Hash sets collapse the duplicates the join produces, since one template repeats on every
        // row of each of its specs and ratings; RatingTemplateRow counts as equal by template code
        // alone.
        Set<RatingTemplateRow> templateRows = new HashSet<>();
        Set<RatingSpecRow> specRows = new HashSet<>();
        Set<RatingCurveRow> curveRows = new HashSet<>();

        while(resultSet.next())
        {
            // An SQLException while reading one row is printed and that row's remaining parts are
            // skipped; the loop continues with the next row.
            try {
                RatingTemplateRow ratingTemplateRow = RatingTemplateRow.processRatingTemplateRow(resultSet);
                if(ratingTemplateRow != null)
                {
                    templateRows.add(ratingTemplateRow);
                }

                RatingSpecRow ratingSpecRow = RatingSpecRow.processRatingSpecRow(resultSet);
                if( ratingSpecRow != null)
                {
                    specRows.add(ratingSpecRow);
                }

                RatingCurveRow ratingCurveRow = RatingCurveRow.processRatingCurveRow(resultSet);
                if(ratingCurveRow != null)
                {
                    curveRows.add(ratingCurveRow);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Split curve rows into child rows (those with a parent rating) and parent rows
        Set<RatingCurveRow> ratingCurveRows = filterForChildRows(curveRows);
        NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> ratingTemplateMapMap =
                buildRatingsMetaData(templateRows, specRows, filterForParentRows(curveRows), ratingCurveRows);

        // Templates used by child ratings are removed from the catalog
        for ( RatingCurveRow row : ratingCurveRows ) {
            String templateId = row.getTemplateId();
            // Matching here ignores case, while the map orders by exact template id, so the key is
            // found by scanning instead of a direct get.
            Optional<RatingTemplate> templateOpt = ratingTemplateMapMap.keySet().stream().filter(template -> template.getTemplateId().equalsIgnoreCase(templateId)).findAny();
            if (templateOpt.isPresent())
                ratingTemplateMapMap.remove(templateOpt.get());
        }
        return ratingTemplateMapMap;
    }

    /**
     * A null parent rating code marks a top-level rating; filterForChildRows is its exact
     * complement, so each curve row lands in exactly one of the two sets.
     */
    Set<RatingCurveRow> filterForParentRows(Set<RatingCurveRow> curveRows) {
        return curveRows.stream().filter(row -> row.getParentRatingCode() == null).collect(Collectors.toSet());

    }
    Set<RatingCurveRow> filterForChildRows(Set<RatingCurveRow> curveRows) {
        return curveRows.stream().filter(row -> row.getParentRatingCode() != null).collect(Collectors.toSet());

    }

    private NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>>
        buildRatingsMetaData(Set<RatingTemplateRow> templateRows,
                             Set<RatingSpecRow> specRows,
                             Set<RatingCurveRow> parentRows, Set<RatingCurveRow> childRows)
    {
        Set<RatingTemplate> ratingTemplates = templateRows.stream()
                .map( row -> {
                    RatingTemplate retval = null;
                    try {
                        retval = row.toRatingTemplate();
                    } catch (RatingException e) {
                        // A template that fails conversion becomes null and is filtered out, so
                        // its specs later fail the template lookup and are dropped too.
                        e.printStackTrace();
                    }
                    return retval;
                }).filter(Objects::nonNull).collect(Collectors.toSet());

        Set<RatingSpec> ratingSpecs = specRows.stream().map(
                row -> {
                    RatingSpec retval = null;

                    try {
                        // A spec whose template id matches no converted template, ignoring case,
                        // throws here; the exception is printed and the spec is dropped, as is a
                        // spec whose own conversion fails.
                        RatingTemplate ratingTemplate = ratingTemplates.stream().filter(
                                template -> template.getTemplateId().equalsIgnoreCase(row.getTemplateId())
                        ).findAny().orElseThrow( () -> new RatingException("No template exists for rating spec: " + row.getRatingId()));
                         retval = row.toRatingSpec(ratingTemplate);
                    } catch (RatingException e) {
                        e.printStackTrace();
                    }
                    return retval;
                }
        ).filter(Objects::nonNull).collect(Collectors.toSet());

        return buildAbstractRatingsMetaData(ratingTemplates, ratingSpecs,parentRows, childRows);
    }

    NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>>
        buildAbstractRatingsMetaData(Set<RatingTemplate> ratingTemplates,
                                     Set<RatingSpec> ratingSpecs,
                                     Set<RatingCurveRow> parentRows,
                                     Set<RatingCurveRow> childRows)
    {
        // Every template gets an entry even when no spec matches it; its spec map is then empty.
        NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> retval = new TreeMap<>(Comparator.comparing(RatingTemplate::getTemplateId));

        for ( RatingTemplate ratingTemplate: ratingTemplates)
        {
            retval.put( ratingTemplate, buildSpecMap(ratingTemplate, ratingSpecs, parentRows, childRows));
        }
        return retval;
    }

    private NavigableMap<RatingSpec, NavigableSet<AbstractRating>> buildSpecMap(RatingTemplate ratingTemplate, Set<RatingSpec> ratingSpecs, Set<RatingCurveRow> parentRows,Set<RatingCurveRow> childRows) {

        // Specs are ordered by rating spec id; a second spec with an equal id keeps the first key
        // but replaces its ratings through put.
        NavigableMap<RatingSpec, NavigableSet<AbstractRating>> specMap =  new TreeMap<>(Comparator.comparing(RatingSpec::getRatingSpecId));

        Set<RatingSpec> matchingSpecs = ratingSpecs.stream().filter(spec -> spec.getTemplateId().equalsIgnoreCase(ratingTemplate.getTemplateId())).collect(Collectors.toSet());
        for( RatingSpec spec: matchingSpecs)
        {
           // The full spec set is passed, not just matchingSpecs, because child ratings are looked
           // up by their own spec id, which can belong to another template.
           specMap.put( spec, buildAbstractRatings(spec, ratingSpecs, parentRows, childRows));
        }
        return specMap;
    }

    private NavigableSet<AbstractRating> buildAbstractRatings(RatingSpec targetSpec, Set<RatingSpec> allSpecs, Set<RatingCurveRow> parentRows, Set<RatingCurveRow> childRows )
    {
        // Only rating rows whose rating id equals this spec's id, ignoring case, belong to it; the
        // reassignment shadows the shared set for this call only.
        parentRows = parentRows.stream().filter(row -> row.getRatingId().equalsIgnoreCase(targetSpec.getRatingSpecId())).collect(Collectors.toSet());

        // TreeSet.add ignores a rating whose effective date equals one already present, so only
        // the first rating per date is kept.
        NavigableSet<AbstractRating> ratings = new TreeSet<>(Comparator.comparing(AbstractRating::getEffectiveDate));

        for(RatingCurveRow parentRow: parentRows)
        {
            // A RatingException from any step drops only this parent rating; the others for the
            // spec are still built.
            try {

                List<RatingCurveRow> childRowsForParent = getChildRowsForParent(parentRow, childRows);
                AbstractRating abstractRating;

                if( childRowsForParent.isEmpty()) {
                    abstractRating = parentRow.toAbstractRating(targetSpec);
                } else {

                    abstractRating = buildUsgsStreamTableRating(targetSpec, allSpecs, parentRow, childRowsForParent);
                }
                ratings.add(abstractRating);
            } catch (RatingException e) {
                e.printStackTrace();
            }
        }

        return ratings;
    }

    /**
     * Shifts and offsets are built before the parent is converted; a RatingException from either
     * propagates to buildAbstractRatings, which skips this parent.
     */
    private AbstractRating buildUsgsStreamTableRating(RatingSpec targetSpec, Set<RatingSpec> allSpecs, RatingCurveRow parentRow, List<RatingCurveRow> childRowsForParent) throws RatingException {
        RatingSet shifts = buildShiftRatingSet(allSpecs, childRowsForParent);
        TableRating offsets = buildOffsets(allSpecs, childRowsForParent);
        return parentRow.toUsgsStreamTableRating(targetSpec, shifts, offsets);
    }

    private RatingSet buildShiftRatingSet(Set<RatingSpec> allSpecs, List<RatingCurveRow> childRowsForParent) throws RatingException {
        // Children are classified by a case-sensitive substring of their rating id: "Shift" rows
        // become shifts, "Offset" rows go to buildOffsets, and a row with neither is not used. The
        // order comes from getChildRowsForParent, earliest effective date first.
        List<RatingCurveRow> shiftRows = childRowsForParent.stream().filter(row -> row.getRatingId().contains("Shift")).collect(Collectors.toList());
        AbstractRatingContainer[] shifts = new AbstractRatingContainer[shiftRows.size()];

        RatingSpec ratingSpec = null;
        for(int i=0; i< shiftRows.size(); i++)
        {
            RatingCurveRow childRow = shiftRows.get(i);

            // ratingSpec is overwritten on each pass, so the set built below uses the spec of the
            // last shift row.
            ratingSpec = allSpecs.stream()
                    .filter(spec -> spec.getRatingSpecId().equalsIgnoreCase(childRow.getRatingId()))
                    .findAny().orElseThrow(() -> new RatingException("Unable to find Rating Spec for shift: " + childRow.getRatingId()));

            // The child's data is taken as a table rating container, and its values are replaced
            // by the two points (0,0) and (1,1) before it goes into the shift array.
            TableRatingContainer data = (TableRatingContainer) childRow.toAbstractRating(ratingSpec).getData();

            RatingValueContainer first = new RatingValueContainer();
            first.depValue = 0.0;
            first.indValue= 0.0;

            RatingValueContainer second = new RatingValueContainer();
            second.depValue = 1.0;
            second.indValue = 1.0;

            RatingValueContainer[] ratingValueContainers = new RatingValueContainer[2];
            ratingValueContainers[0] = first;
            ratingValueContainers[1] = second;
            data.values = ratingValueContainers;

            shifts[i] = data;
        }
        // With no shift rows, ratingSpec is still null and buildRatingSet returns null.
        return buildRatingSet( ratingSpec, shifts);
    }

    /**
     * Wraps the spec's container and the shift containers in one RatingSetContainer and constructs
     * the set from it; a null spec yields null.
     */
    private RatingSet buildRatingSet(RatingSpec ratingSpec, AbstractRatingContainer[] shifts) throws RatingException {
        RatingSet retval = null;

        if (ratingSpec != null)
        {
            RatingSetContainer ratingSetContainer = new RatingSetContainer();
            ratingSetContainer.ratingSpecContainer = (RatingSpecContainer) ratingSpec.getData();
            ratingSetContainer.abstractRatingContainers = shifts;

            retval = new RatingSet(ratingSetContainer);
        }

        return retval;
    }

    private TableRating buildOffsets(Set<RatingSpec> allSpecs, List<RatingCurveRow> childRowsForParent) throws RatingException
    {
        // Only the first offset row is used, which is the earliest by effective date; later ones
        // are ignored, and with none the result is null.
        List<RatingCurveRow> offsetRows = childRowsForParent.stream().filter(row -> row.getRatingId().contains("Offset")).collect(Collectors.toList());
        TableRating retval = null;
        if(!offsetRows.isEmpty())
        {
            RatingCurveRow ratingCurveRow = offsetRows.get(0);

            RatingSpec ratingSpec = allSpecs.stream()
                    .filter(spec -> spec.getRatingSpecId().equalsIgnoreCase(ratingCurveRow.getRatingId()))
                    .findAny().orElseThrow(() -> new RatingException("Unable to find Rating Spec for shift: " + ratingCurveRow.getRatingId()));

            AbstractRating tableRating = ratingCurveRow.toAbstractRating(ratingSpec);

            // A non-table offset rating is rejected with a RatingException, which makes the caller
            // skip the whole parent rating.
            if (!( tableRating instanceof TableRating))
                throw new RatingException("Extents: " + tableRating.getRatingSpecId() + " is not a table rating" );

            retval = (TableRating) tableRating;

        }
        return retval;
    }

    /**
     * Objects.equals also counts two null codes as equal. Sorting by effective date gives the
     * shift and offset builders ascending date order.
     */
    private List<RatingCurveRow> getChildRowsForParent(RatingCurveRow parentRow, Set<RatingCurveRow> childRows) {
        return childRows
            .stream()
            .filter( childRow -> Objects.equals(childRow.getParentRatingCode(), parentRow.getRatingCode()))
            .sorted(Comparator.comparing(RatingCurveRow::getEffectiveDate)).collect(Collectors.toList());
    }
}
