/*
 * Panel for a scale given as a list of values in a one-column numeric table, with an optional
 * palette binding choice above it and a status area below. Every table model change reruns
 * checkValues, which writes warnings into the status area when fewer than two numbers exist or
 * when they do not strictly increase. setScaleDefinition loads a definition's values into the
 * table. getScaleDefinition writes the table's numbers and the binding choice back into that same
 * definition and returns it. The popup menu inserts a blank row at the clicked row or deletes the
 * selected rows, always keeping at least one row.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.gui.prefs.palette.ExplicitScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleDefinition;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Card of the ScaleEditor for a scale of listed values, one a table row. The table's popup menu
 * inserts and deletes rows.
 */
public class ExplicitScalePanel extends javax.swing.JPanel implements IScaleDefinitionPanel {

	/** The instance getScaleDefinition fills from the table and returns. */
	private ExplicitScaleDefinition _scaleDefinition = new ExplicitScaleDefinition("Explicit");
	/**
	 * Only hides the binding panel; its choice is still read in getScaleDefinition and set in
	 * setScaleDefinition.
	 */
	private final boolean _showPaletteLinkingControl;

	/** Screen location of the last popup menu, so Insert Line can find the row clicked. */
	Point _lastMenuActivateLocation;
	JTable jTableExplicitScale;
	private JTextArea jTextAreaStatus;
	private PaletteBindingChoicePanel paletteBindingChoicePanel;

	public ExplicitScalePanel() {
		this(true);
	}

	public ExplicitScalePanel(boolean showPaletteLinkingControl) {
		_showPaletteLinkingControl = showPaletteLinkingControl;
		initComponents();
		// Loading the empty starting definition leaves one blank row and sets the binding panel
		// from it.
		setScaleDefinition(_scaleDefinition);
	}

	private void initComponents() {
		jTableExplicitScale = new JTable(new DefaultTableModel(new Object[] {"Value"}, 0) {
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				// Every cell is declared Double, so JTable uses its number renderer and editor for
				// the column.
				return Double.class;
			}
		});
		final JPopupMenu popup = new JPopupMenu();
		popup.add(new InsertLine(this));
		popup.add(new DeleteLine(this));
		jTableExplicitScale.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				showPopup(evt);
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				showPopup(evt);
			}

			private void showPopup(MouseEvent evt) {
				// Popup triggers arrive on mouse press on some platforms and on release on others,
				// so both handlers test for them.
				if (evt.isPopupTrigger()) {
					_lastMenuActivateLocation = evt.getLocationOnScreen();
					popup.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		});
		// Every row insert, delete or edit, including those setScaleDefinition makes while
		// loading, refreshes the status area.
		jTableExplicitScale.getModel().addTableModelListener(evt -> checkValues(null, true));
		jTextAreaStatus = new JTextArea(3, 20);
		jTextAreaStatus.setEditable(false);
		paletteBindingChoicePanel = new PaletteBindingChoicePanel();
		paletteBindingChoicePanel.setVisible(_showPaletteLinkingControl);

		setLayout(new BorderLayout());
		add(paletteBindingChoicePanel, BorderLayout.NORTH);
		add(new JScrollPane(jTableExplicitScale), BorderLayout.CENTER);
		add(new JScrollPane(jTextAreaStatus), BorderLayout.SOUTH);
	}

	/**
	 * Empty rows are left out of the scale.
	 */
	@Override
	public IScaleDefinition getScaleDefinition() {
		if (jTableExplicitScale.isEditing()) {
			// Commits a value still being typed so that it is counted; otherwise the cell's
			// previous value would be used.
			jTableExplicitScale.getCellEditor().stopCellEditing();
		}
		// Example: rows 1.0, blank and 3.0 give the scale {1.0, 3.0}.
		List<Double> values = getValues();
		double[] scale = new double[values.size()];
		for (int i = 0; i < scale.length; i++) {
			scale[i] = values.get(i);
		}
		// The same instance is updated and returned, so any reference returned earlier sees these
		// values too.
		_scaleDefinition.setScale(scale);
		_scaleDefinition.setPaletteLevelExceedanceRule(paletteBindingChoicePanel.getScaleBindingChoice());
		return _scaleDefinition;
	}

	/**
	 * A definition that is not an explicit one throws ClassCastException. The table always keeps
	 * at least one row.
	 */
	@Override
	public final void setScaleDefinition(IScaleDefinition scaleDefinition) {
		_scaleDefinition = (ExplicitScaleDefinition) scaleDefinition;
		DefaultTableModel tableModel = (DefaultTableModel) jTableExplicitScale.getModel();
		// Clears the old rows; each addRow below fires a model event and so triggers another
		// status check.
		tableModel.setRowCount(0);
		for (double value : _scaleDefinition.getScale(0, 0, 0)) {
			tableModel.addRow(new Object[] {value});
		}
		if (tableModel.getRowCount() == 0) {
			// An empty Vector gives a row with a null cell, which getValues skips.
			tableModel.addRow(new Vector());
		}
		paletteBindingChoicePanel.setScaleBindingChoice(_scaleDefinition.getPaletteLevelExceedanceRule());
	}

	private List<Double> getValues() {
		List<Double> values = new ArrayList<>();
		DefaultTableModel tableModel = (DefaultTableModel) jTableExplicitScale.getModel();
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			Object value = tableModel.getValueAt(row, 0);
			// Cells left blank or cleared hold null and are skipped here, so they never reach the
			// scale or the checks.
			if (value instanceof Number) {
				values.add(((Number) value).doubleValue());
			}
		}
		return values;
	}

	/**
	 * The scale needs two values or more, in increasing order.
	 */
	@Override
	public boolean checkValues(StringBuilder errorMsg, boolean showInStatus) {
		boolean allIsWell = true;
		// A null builder still collects the messages, so the status area can show them.
		if (errorMsg == null) {
			errorMsg = new StringBuilder();
		}
		List<Double> values = getValues();
		if (values.size() < 2) {
			errorMsg.append("Warning. The scale needs at least two values.\r\n");
			allIsWell = false;
		}
		// Example: 1, 3, 2 fails at 2 <= 3, and equal neighbours fail too. The loop stops at the
		// first failure, so at most one ordering warning is written.
		for (int i = 1; i < values.size(); i++) {
			if (values.get(i) <= values.get(i - 1)) {
				errorMsg.append("Warning. The values must increase from row to row.\r\n");
				allIsWell = false;
				break;
			}
		}
		// The status text is replaced even when there are no warnings, which clears earlier ones.
		if (showInStatus)
			jTextAreaStatus.setText(errorMsg.toString());
		return allIsWell;
	}

	/**
	 * Insert a row "above" the active table row.
	 */
	static class InsertLine extends AbstractAction {
		InsertLine(ExplicitScalePanel panel) {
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

			// insertRow shifts the row at that index down, so the blank row appears above the
			// clicked row.
			tableModel.insertRow(row, new Vector());
		}
		/**
		 * The panel whose table this action edits.
		 */
		final ExplicitScalePanel panel;
	}

	/**
	 * Action that removes the selected row or rows from the table.
	 */
	static class DeleteLine extends AbstractAction {
		DeleteLine(ExplicitScalePanel panel) {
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
				// Reached only when the table shows two rows or more.
				int[] selectedRows = panel.jTableExplicitScale.getSelectedRows();

				// Rows are removed from the highest index down. getSelectedRows is ascending and each
				// removal shifts later rows up. With no selection, nothing is removed.
				for (int i = selectedRows.length - 1; i >= 0; --i) {
					tableModel.removeRow(selectedRows[i]);
				}
				if (tableModel.getRowCount() == 0)
					tableModel.addRow(new Vector());

			}
		}
		final ExplicitScalePanel panel;
	}
}
