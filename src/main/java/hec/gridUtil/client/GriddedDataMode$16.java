/*
 * Tabbed pane whose setEnabled also enables or disables the component of every tab, so disabling
 * the pane disables its contents too.
 */
package hec.gridUtil.client;

import java.awt.Component;

import javax.swing.JTabbedPane;

class GriddedDataMode$16 extends JTabbedPane
{
  GriddedDataMode$16(GriddedDataMode mode)
  {
    super();
    owner = mode;
  }

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);

    for (int i = 0; i < getTabCount(); ++i)
    {
      Component c = getComponentAt(i);
      c.setEnabled(b);
    }
  }
  final GriddedDataMode owner;
}
