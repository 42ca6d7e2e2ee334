package hec.metvue.util.interfaces.prefs;

public enum ICustomTinCreationSettings$ZValueSpecificationType
{
    SingleImage( "Single Image" ),TimeSeries( "Time Series" );

    private final String _name;

    ICustomTinCreationSettings$ZValueSpecificationType( String name_ )
    {
        _name = name_;
    }

    /**
     * Returns the display label, such as "Single Image", not name(). Enum.valueOf will not parse
     * this label back.
     */
    @Override
    public String toString()
    {
        return _name;
    }

}
