package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.table.DefaultTableModel;

/**
 * Action that removes the selected row or rows from the table.
 */
public class ExplicitScalePanel$DeleteLine extends AbstractAction {
	public ExplicitScalePanel$DeleteLine(ExplicitScalePanel panel) {
		super("Delete Line(s)");
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		DefaultTableModel tableModel = (DefaultTableModel) panel.jTableExplicitScale.getModel();

		// Rows are removed through the model, but the count comes from the view.
		int rowCount = panel.jTableExplicitScale.getRowCount();

		// an empty table always gets a single row back
		if (rowCount == 0)
			tableModel.addRow(new Vector());
		else if (rowCount == 1)
			tableModel.setValueAt(null, 0, 0); // prevent delete on last row ...
												// but clear value
		else {
			int[] selectedRows = panel.jTableExplicitScale.getSelectedRows();

			// Rows are removed from the highest index down. getSelectedRows is ascending and each
			// removal shifts later rows up. With no selection, nothing is removed.
			for (int i = selectedRows.length - 1; i >= 0; --i) {
				tableModel.removeRow(selectedRows[i]);
			}

		}
	}
	final ExplicitScalePanel panel;
}
