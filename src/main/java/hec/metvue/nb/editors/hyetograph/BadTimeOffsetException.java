/*
 * Checked exception for a time offset that cannot be resolved; callers must catch or declare it,
 * and each constructor only passes its arguments on to Exception.
 */
package hec.metvue.nb.editors.hyetograph;

/**
 * Exception thrown when a time offset cannot be resolved.
 */
public class BadTimeOffsetException extends Exception
{

    public BadTimeOffsetException()
    {
    }

    public BadTimeOffsetException(String message)
    {
        super(message);
    }

    public BadTimeOffsetException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public BadTimeOffsetException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Lets callers turn off suppression and stack-trace capture.
     */
    public BadTimeOffsetException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
    {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
