/*
 * Declares a catalog of rating specifications grouped first by location template, then by rating
 * template, with the specifications held in navigable, ordered sets.
 */
package hec.data.b;

import hec.data.location.LocationTemplate;

import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;

public interface IRatingSpecCatalog {

    public final static String OFFICE_ID="office_id";
    public final static String SPECIFICATION_ID="SPECIFICATION_ID";
    public final static String LOCATION_ID="location_id";
    public final static String TEMPLATE_ID="TEMPLATE_ID";
    public final static String VERSION="VERSION";
    
    public int size();

    /**
     * Narrows the nested structure to one location template, mapping its rating templates to their
     * specifications.
     */
    public NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>> getSpecifications(LocationTemplate ltemplate);

    public Map<LocationTemplate, NavigableMap<IRatingTemplate, NavigableSet<IRatingSpecification>>> getSpecifications();

}
