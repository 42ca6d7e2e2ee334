/*
 * Declares a rating specification as a location reference that pairs a rating template with a
 * specification version, both readable and settable.
 */
package hec.data.b;

import hec.data.ILocationRef;
import hec.data.Version;

public interface IRatingSpecification extends ILocationRef {

    public static final String PART_DELIM = ".";

    public IRatingTemplate getTemplate();

    void setTemplate(IRatingTemplate template);

    public Version getSpecVersion();

    void setSpecVersion(Version v);

    boolean isSimple();

    public hec.data.location.LocationTemplate getLocationRef();
}
