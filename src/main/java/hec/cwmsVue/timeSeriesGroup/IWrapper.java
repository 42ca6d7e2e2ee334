/*
 * Common row contract for the group tables, whose column constants select what getDisplayText
 * returns.
 */
package hec.cwmsVue.timeSeriesGroup;

public interface IWrapper
{
    public String getId();


    public int REF_LOC = 0;
    public int DESCRIPTION = 1;
    public int ALIAS = 2;
    public int ATTRIBUTE = 3;

    /**
     * ID is -1, so it cannot clash with column indexes 0 to 3, which also index the wrapper flag
     * arrays.
     */
    public int ID = -1;
    public Object getDisplayText(int iType);
    public boolean isModified();

}
