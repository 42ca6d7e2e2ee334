/*
 * Supplies the table for the grid set selection dialog: it builds a table with the given headings
 * and fixes its preferred viewport height at 200, which sets the height of its scroll pane.
 */
package hec.gridUtil.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

/**
 * Grid set table with a fixed preferred viewport height.
 */
class ExpressionBuilderJDialog$SelectGridSetDialog$1
    extends RmaJTable {

  final ExpressionBuilderJDialog$SelectGridSetDialog dialog;

  ExpressionBuilderJDialog$SelectGridSetDialog$1(
      ExpressionBuilderJDialog$SelectGridSetDialog dialog, Component parent,
      Object[] tableHeadings) {
    super(parent, tableHeadings);
    this.dialog = dialog;

  }

  public Dimension getPreferredScrollableViewportSize() {
    Dimension d = super.getPreferredScrollableViewportSize();
    // Only the height changes; the width comes from the superclass.
    d.height = 200;
    return d;
  }
}
