// Stands in for rma.util.debug.LogViolationRepaintManager: logs Swing repaints requested off the event thread.
package rma.util.debug;

import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

public class LogViolationRepaintManager extends RepaintManager
{
  private static final Logger LOGGER = Logger.getLogger(LogViolationRepaintManager.class.getName());

  /** Installs the manager when the system property rma.debug.edt is true. */
  public static void possiblyInstall()
  {
    if (Boolean.getBoolean("rma.debug.edt"))
    {
      RepaintManager.setCurrentManager(new LogViolationRepaintManager());
    }
  }

  @Override
  public synchronized void addInvalidComponent(JComponent component)
  {
    check(component);
    super.addInvalidComponent(component);
  }

  @Override
  public void addDirtyRegion(JComponent component, int x, int y, int w, int h)
  {
    check(component);
    super.addDirtyRegion(component, x, y, w, h);
  }

  private void check(JComponent component)
  {
    if (!SwingUtilities.isEventDispatchThread() && component.isShowing())
    {
      LOGGER.warning("Repaint off the event thread: " + component.getClass().getName() + " on "
          + Thread.currentThread().getName());
    }
  }
}
