// Stands in for rma.services.units.UnitsDisplayService: the application's display unit system, pushed to UnitsComponents.
package rma.services.units;

import java.awt.Component;
import java.awt.Container;

public class UnitsDisplayService
{
  /** English units */
  private static final int ENGLISH = 1;

  private int _unitsSystem = ENGLISH;

  public int getDisplayUnitsSystem()
  {
    return _unitsSystem;
  }

  public void setDisplayUnitSystem(int unitsSystem)
  {
    _unitsSystem = unitsSystem;
  }

  /** Sets the current unit system on the component and every UnitsComponent inside it. */
  public void updateUnitSystem(Component component)
  {
    if (component instanceof UnitsComponent)
    {
      ((UnitsComponent) component).setDisplayUnitsSystem(_unitsSystem);
    }
    if (component instanceof Container)
    {
      for (Component c : ((Container) component).getComponents())
      {
        updateUnitSystem(c);
      }
    }
  }
}
