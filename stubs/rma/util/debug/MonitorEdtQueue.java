// Stands in for rma.util.debug.MonitorEdtQueue: logs events that hold the Swing event thread too long.
package rma.util.debug;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.logging.Logger;

public class MonitorEdtQueue extends EventQueue
{
  private static final Logger LOGGER = Logger.getLogger(MonitorEdtQueue.class.getName());

  private final long _limitMillis;

  private MonitorEdtQueue(long limitMillis)
  {
    _limitMillis = limitMillis;
  }

  /** Installs the queue when the system property rma.debug.edt is true; the limit is rma.debug.edt.millis (500). */
  public static void possiblyInstall()
  {
    if (Boolean.getBoolean("rma.debug.edt"))
    {
      Toolkit.getDefaultToolkit().getSystemEventQueue()
          .push(new MonitorEdtQueue(Long.getLong("rma.debug.edt.millis", 500)));
    }
  }

  @Override
  protected void dispatchEvent(AWTEvent event)
  {
    long start = System.currentTimeMillis();
    super.dispatchEvent(event);
    long took = System.currentTimeMillis() - start;
    if (took > _limitMillis)
    {
      LOGGER.warning("Event thread held " + took + " ms by " + event);
    }
  }
}
