package hec.gridUtil.client;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;

/**
 * Check box menu item whose tooltip is supplied by the owning mode.
 */
class GriddedDataMode$10 extends JCheckBoxMenuItem
{
  GriddedDataMode$10(GriddedDataMode mode, String text)
  {
    super(text);
    owner = mode;
  }

  /**
   * Asked of the owner on every hover, so the tooltip can change with the mode's state.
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
