/*
 * Names three character sets, each printing as its display label, so ALPHANUMERIC prints as
 * "Alphanumeric".
 */
package hec.rss.model.globalvariable;

public enum CharacterSetType
{
    ASCII("ASCII"), 
    ALPHANUMERIC("Alphanumeric"), 
    ALPHABETIC("Alphabetic");
    
    private String _name;
    
    private CharacterSetType(String name)
    {
        _name = name;
    }
    
    @Override
    public String toString()
    {
        return _name;
    }
}
