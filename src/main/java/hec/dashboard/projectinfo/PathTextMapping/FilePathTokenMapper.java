package hec.dashboard.projectinfo.PathTextMapping;

import java.util.function.Function;

/**
 * File path mapper function.
 */
public interface FilePathTokenMapper extends Function<String, String> {}
