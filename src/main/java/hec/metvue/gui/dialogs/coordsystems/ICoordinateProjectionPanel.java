/*
 * Common contract for the coordinate projection panels: they take display cues, an error color and
 * defaults from a converter, check their entries into an error list, and build a converter.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.util.List;

public interface ICoordinateProjectionPanel {
   public void setVisualCues(boolean coordinatesAreDataDriven);
   public void setErrorColor(Color errorColor);
   public void setDefaults(ICoordinateConversion converter);
   public ICoordinateConversion getConverter(String dataUnits, List<ErrorMessage> errors);
   public List<ErrorMessage> validateCoordInfo(String dataUnits, List<ErrorMessage> errors);
}
