package hec.gridUtil.client;

import rma.swing.RmaJDialog;

/**
 * Owner of the list of files to import as grids (GridImportList).
 */
public class GridImportJDialog extends RmaJDialog
{
}
