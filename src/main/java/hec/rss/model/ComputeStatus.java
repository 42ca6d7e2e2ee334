/*
 * Lists the possible compute outcomes, each with the display name that getUIName returns for
 * user-facing text.
 */
package hec.rss.model;

public enum ComputeStatus
{
    SUCCESSFUL( "Successful" ),
    SKIPPED( "Skipped" ),
    FAILED( "Failed" ),
    CANCELED( "Canceled" ),
    NOT_COMPUTED( "Not Computed" ),
    CHANGED( "Changed" ),
    UNKNOWN( "Unknown" );
    
    private final String _uiName;
    
    ComputeStatus( String uiName )
    {
        _uiName = uiName;
    }
    
    public String getUIName()
    {
        return _uiName;
    }
}
