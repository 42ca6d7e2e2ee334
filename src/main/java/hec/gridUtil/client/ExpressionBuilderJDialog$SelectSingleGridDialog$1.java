/*
 * Supplies the table for the single grid selection dialog: it builds a table with the given
 * headings and fixes its preferred viewport height at 200, which sets the height of its scroll
 * pane.
 */
package hec.gridUtil.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

/**
 * Single grid table with a fixed preferred viewport height.
 */
class ExpressionBuilderJDialog$SelectSingleGridDialog$1
    extends RmaJTable {

  final ExpressionBuilderJDialog$SelectSingleGridDialog dialog;

  ExpressionBuilderJDialog$SelectSingleGridDialog$1(
      ExpressionBuilderJDialog$SelectSingleGridDialog dialog,
      Component component, Object[] tableHeadings) {
    super(component, tableHeadings);
    this.dialog = dialog;
  }

  public Dimension getPreferredScrollableViewportSize() {
    Dimension d = super.getPreferredScrollableViewportSize();
    // Only the height is replaced; the width still comes from the superclass.
    d.height = 200;
    return d;
  }
}
