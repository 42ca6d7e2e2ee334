package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Insert a row "above" the active table row.
 */
public class ExplicitScalePanel$InsertLine extends AbstractAction {
	public ExplicitScalePanel$InsertLine(ExplicitScalePanel panel) {
		super("Insert Line");
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		DefaultTableModel tableModel = (DefaultTableModel) panel.jTableExplicitScale.getModel();

		int row = -1;

		// The popup location is in screen coordinates, so it is converted into the table's space
		// to find the row under the click.
		if (panel._lastMenuActivateLocation != null) {
			Point pt = new Point(panel._lastMenuActivateLocation);

			SwingUtilities.convertPointFromScreen(pt, panel.jTableExplicitScale);

			row = panel.jTableExplicitScale.rowAtPoint(pt);
		}

		// rowAtPoint gives -1 outside any row, so the lead selection is used instead.
		if (row < 0)
			row = panel.jTableExplicitScale.getSelectionModel().getLeadSelectionIndex();

		tableModel.insertRow(row, new Vector());
	}
	final ExplicitScalePanel panel;
}
