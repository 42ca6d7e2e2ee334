/*
 * Lists the map operations; each one carries the display label that toString returns for use in
 * action names.
 */
package hec.metvue.nb.actions;

public enum MapModifyAction$ActionType
{
    Remove("Remove"),
    Deactivate("Deactivate"),
    Activate("Activate"),
    makeAvg( "Make Basin Average" ),
    makeBase("Make Background" );

    String _str;

    MapModifyAction$ActionType( String s )
    {
        _str = s;
    }

    @Override
    public String toString()
    {
        return _str;
    }
}
