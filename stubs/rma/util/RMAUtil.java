// Stands in for rma.util.RMAUtil: Swing helpers for finding buttons, window stacking and modified flags.
package rma.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;

import rma.lang.Modifiable;

public final class RMAUtil
{
  private RMAUtil()
  {
  }

  /** The first button of the given class under the container whose text is the given text, or null. */
  public static AbstractButton findButtonFromText(Class<?> buttonClass, String text, Container container)
  {
    for (Component c : container.getComponents())
    {
      if (buttonClass.isInstance(c) && text.equals(((AbstractButton) c).getText()))
      {
        return (AbstractButton) c;
      }
      if (c instanceof Container)
      {
        AbstractButton b = findButtonFromText(buttonClass, text, (Container) c);
        if (b != null)
        {
          return b;
        }
      }
    }
    return null;
  }

  public static void setWindowAlwaysOnTop(Window window, boolean onTop)
  {
    if (window != null)
    {
      window.setAlwaysOnTop(onTop);
    }
  }

  /** Marks the nearest Modifiable container above the component as modified. */
  public static void setParentModified(Component component)
  {
    for (Container p = component.getParent(); p != null; p = p.getParent())
    {
      if (p instanceof Modifiable)
      {
        ((Modifiable) p).setModified(true);
        return;
      }
    }
  }

  /** Marks every Modifiable component under the container as unmodified. */
  public static void setChildrenUnmodified(Container container)
  {
    for (Component c : container.getComponents())
    {
      if (c instanceof Modifiable)
      {
        ((Modifiable) c).setModified(false);
      }
      if (c instanceof Container)
      {
        setChildrenUnmodified((Container) c);
      }
    }
  }
}
