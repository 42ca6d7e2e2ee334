package hec.cwmsVue;

/**
 * Filter for tree items, with fields addressed either by name or by index.
 */
public interface IFilter
{
    /**
     * Return the value of the text attribute from the filter text field indicated
     * @param fieldName the name of the filter
     * @return the String content of the indicated field. Note that this method will return different widget data based on the filter implementation.
     */
    public abstract String getValue(String fieldName);

    /**
     * Return the value of the text attribute from the filter text field indicated
     * @param fieldId the index of the filter
     * @return the String content of the indicated field.  Note that this method will return different widget data based on the filter implementation.
     */
    public abstract String getValue(int fieldId);

    /**
     * The filter implementation should implement this method to apply the filter against the tree item and return true if the data in the item
     * matches the filter criteria
     * @param item the TreeItem
     * @param fieldIndex the index of the filter field
     * @return true if the item matches the filter criteria
     */
    public abstract boolean isMatch(FilterObject item, int fieldIndex);  

    public abstract boolean addChildren();

}
