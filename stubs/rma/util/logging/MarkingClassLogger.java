// Stands in for rma.util.logging.MarkingClassLogger: a fluent java.util.logging logger named by a marker class.
package rma.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class MarkingClassLogger
{
  private final Logger _logger;

  private MarkingClassLogger(Logger logger)
  {
    _logger = logger;
  }

  /** A logger named after the marker class. */
  public static MarkingClassLogger forMarkingClass(Class<?> markingClass)
  {
    return new MarkingClassLogger(Logger.getLogger(markingClass.getName()));
  }

  public Api atFine()
  {
    return new Api(Level.FINE);
  }

  /** One log statement being built. */
  public final class Api
  {
    private final Level _level;
    private Throwable _cause;

    private Api(Level level)
    {
      _level = level;
    }

    public Api withCause(Throwable cause)
    {
      _cause = cause;
      return this;
    }

    public void log()
    {
      _logger.log(_level, _cause == null ? "" : String.valueOf(_cause.getMessage()), _cause);
    }
  }
}
