/*
 * Lists the types a scalar global variable can hold. toString gives each label, for example
 * "Day-of-Week" for DAYOFWEEK.
 */
package hec.rss.model.globalvariable;

public enum ScalarDataType
{
    INTEGER("Integer"),
    BOOLEAN("Boolean"), 
    DOUBLE("Double"), 
    DATE("Date"),
    TIME("Time"),
    DATEANDTIME("Date And Time"),
    DAYOFWEEK("Day-of-Week"),
    SEASONAL_DATE("Seasonal Date"), 
    MONTHOFYEAR("Month-of-Year");
    
    private String _name;
    
    private ScalarDataType(String type)
    {
        this._name = type;
    }
    
    @Override
    public String toString()
    {
        return _name;
    }
}
