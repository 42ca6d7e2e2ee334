package hec.gridUtil.client;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toggle button whose tooltip is supplied by the owning mode.
 */
class GriddedDataMode$12 extends JToggleButton
{
  GriddedDataMode$12(GriddedDataMode mode, Icon icon1)
  {
    super(icon1);
    owner = mode;
  }

  /**
   * Asked of the owner on every hover, so the tooltip text follows the mode's current state.
   */
  public String getToolTipText(MouseEvent event)
  {
    String result = owner.gridSetToolTip();
    if (result != null)
      return result;
    return null;
  }
  final GriddedDataMode owner;
}
