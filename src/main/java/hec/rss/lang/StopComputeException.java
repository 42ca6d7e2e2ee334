/*
 * Unchecked exception that carries only a message and no cause.
 */
package hec.rss.lang;

public class StopComputeException extends RuntimeException
{
    public StopComputeException( String message )
    {
        super( message );
    }
}
