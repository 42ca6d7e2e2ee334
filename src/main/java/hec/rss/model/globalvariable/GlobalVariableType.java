/*
 * Lists the four kinds of global variable. Each constant carries the label that toString returns,
 * such as "Time Series" for TIME_SERIES.
 */
package hec.rss.model.globalvariable;

public enum GlobalVariableType
{
    TIME_SERIES("Time Series"), 
    SCALAR("Scalar"), 
    STRING("String"), 
    TABLE("Table");
    
    private String _name;
    
    private GlobalVariableType (String name)
    {
        _name = name;
    }
    
    @Override
    public String toString()
    {
        return _name;
    }
    
}
