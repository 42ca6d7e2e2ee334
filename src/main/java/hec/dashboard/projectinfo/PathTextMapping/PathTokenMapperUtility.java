/*
 * Holds one DSS path mapper and one file path mapper. Each is found once, through a META-INF
 * service lookup on the context class loader, when the class initializes. The getters then return
 * those same stored instances on every call.
 */
package hec.dashboard.projectinfo.PathTextMapping;

import rma.util.lookup.Lookups;

/**
 * Utility class to provide easy access to common mapping functions.
 */
public class PathTokenMapperUtility {
    //singleton instances
    private final static DssPathTokenMapper DSS_PATH_TOKEN_MAPPER = getLookupDssPathTokenMapper();
    private final static FilePathTokenMapper FILE_PATH_TOKEN_MAPPER = getLookupFilePathTokenMapper();

    public static DssPathTokenMapper getDssPathTokenMapper() {
        return DSS_PATH_TOKEN_MAPPER;
    }
    public static FilePathTokenMapper getFilePathTokenMapper() {
        return FILE_PATH_TOKEN_MAPPER;
    }

    /**
     * The class loader comes from whichever thread first triggers class initialization, so the
     * providers visible to it fix the result for the life of the class.
     */
    private static DssPathTokenMapper getLookupDssPathTokenMapper() {
        return Lookups.metaInfServices(Thread.currentThread().getContextClassLoader())
                .lookup(DssPathTokenMapper.class);
    }
    private static FilePathTokenMapper getLookupFilePathTokenMapper() {
        return Lookups.metaInfServices(Thread.currentThread().getContextClassLoader())
                .lookup(FilePathTokenMapper.class);
    }
}
