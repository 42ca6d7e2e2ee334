// Stands in for rma.services.units.UnitsComponent: a component that shows values in a chosen unit system.
package rma.services.units;

public interface UnitsComponent
{
  String getDisplayUnitsString(int unitsSystem);

  void setDisplayUnitsSystem(int unitsSystem);
}
