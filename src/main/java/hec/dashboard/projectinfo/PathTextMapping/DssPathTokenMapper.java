package hec.dashboard.projectinfo.PathTextMapping;

import java.util.function.Function;

/**
 * Dss path token mapper function.
 */
public interface DssPathTokenMapper extends Function<String, String> {}
