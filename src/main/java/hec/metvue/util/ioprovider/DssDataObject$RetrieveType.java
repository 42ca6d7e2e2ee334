package hec.metvue.util.ioprovider;

/**
 * Time intervals to retrieve
 *
 */
public enum DssDataObject$RetrieveType {
    /** Only get intervals with existing data */
    ExistingOnly,
    /** Only get intervals with no data */
    MissingOnly,
    /** Get all intervals */
    Both
}
