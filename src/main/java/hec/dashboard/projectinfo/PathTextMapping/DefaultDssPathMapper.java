package hec.dashboard.projectinfo.PathTextMapping;

/**
 * Default DSS path mapper which does not do any actual mapping, just returns whatever DSS path it is provided.
 */
public class DefaultDssPathMapper implements DssPathTokenMapper {
    @Override
    public String apply(String dssPath) {
        // Identity mapping: the result always equals the input.
        return dssPath;
    }
}
