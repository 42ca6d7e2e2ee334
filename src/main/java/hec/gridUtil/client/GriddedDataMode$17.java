/*
 * Plot panel tied to a GriddedDataMode. It reports its width as the owner's plotPanel width, adds
 * an "Edit Curve Colors" item to the thumbnail popup menu, and builds the popup plot dialog from
 * the owner's plot layout.
 */
package hec.gridUtil.client;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;

import java.awt.Dimension;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class GriddedDataMode$17 extends G2dPanel
{
  GriddedDataMode$17(GriddedDataMode mode)
  {
    super();
    owner = mode;
  }

  /**
   * Reports the width of owner.plotPanel instead of this panel's own width; the height is unchanged.
   */
  public Dimension getSize()
  {
    Dimension d = super.getSize();
    d.width = owner.plotPanel.getWidth();
    return d;
  }

  protected JPopupMenu createThumbnailPopupMenu()
  {
    JPopupMenu m = super.createThumbnailPopupMenu();
    JMenuItem editCurveColors = new JMenuItem("Edit Curve Colors");
    editCurveColors.addActionListener(new EditCurveColorsActionListener(this));
    m.add(editCurveColors);
    return m;
  }

  protected G2dDialog createPopupPlot()
  {
    G2dDialog dialog = new G2dDialog();
    // Legend and toolbar are switched on in the owner's layout only while the dialog is built,
    // then set back to false below.
    GriddedDataMode.plotLayout(owner).setHasLegend(true);
    GriddedDataMode.plotLayout(owner).setHasToolbar(true);

    dialog.getPlotpanel().buildComponents(GriddedDataMode.plotLayout(owner));
    String title = "";
    // The minimum toggle is checked first, so it wins if both toggles are selected; if neither is
    // selected, the title is "Mean Grid Values".
    if (GriddedDataMode.minToggle(owner).isSelected())
    	title="Minimum Grid Values";
    else if (GriddedDataMode.maxToggle(owner).isSelected())
    	title="Maximum Grid Values"; 
    else
    	title="Mean Grid Values";
    dialog.setTitle(title);
    GriddedDataMode.plotLayout(owner).setHasLegend(false);
    GriddedDataMode.plotLayout(owner).setHasToolbar(false);
    return dialog;
  }
  final GriddedDataMode owner;
}
