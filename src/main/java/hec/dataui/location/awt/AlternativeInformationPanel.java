/*
 * A two-column table of system and id with Add and Remove buttons. setCurrentLocation loads a
 * location's alternatives map into the rows, and saveAlternativesInto writes the rows back only
 * when every row is complete. The system column is edited through a combo box of the category ids
 * present when the panel is built, so categories added to the map later are not offered.
 * setEnabled is overridden so the table and both buttons follow it.
 */
package hec.dataui.location.awt;

import hec.data.location.Location;
import hec.data.location.LocationCategory;
import hec.data.location.LocationCategoryMap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The alternative ids of a location: per row a system (a location category) and the id the
 * location has there.
 */
public class AlternativeInformationPanel extends JPanel
{
	private final DefaultTableModel _model = new DefaultTableModel(new Object[]{"System", "Id"}, 0);
	private final JTable _table = new JTable(_model);
	private final JButton _addButton = new JButton("Add");
	private final JButton _removeButton = new JButton("Remove");

	/** With mode 0 the alternatives are only shown; any other mode lets them be edited. */
	public AlternativeInformationPanel(int mode, LocationCategoryMap categoryMap)
	{
		this(categoryMap);
		setEnabled(mode != 0);
	}

	public AlternativeInformationPanel(LocationCategoryMap categoryMap)
	{
		super(new BorderLayout());
		JComboBox<String> systems = new JComboBox<>();
		for (LocationCategory category : categoryMap.getLocationCategories())
		{
			systems.addItem(category.getId());
		}
		// Only the system column gets the combo box; the id column keeps the table's default text
		// editor.
		_table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(systems));
		// New rows start blank, so they must be filled in before a save succeeds.
		_addButton.addActionListener(e -> _model.addRow(new Object[]{"", ""}));
		_removeButton.addActionListener(e ->
		{
			int row = _table.getSelectedRow();
			// With no row selected the index is -1, and nothing is removed.
			if (row >= 0)
			{
				_model.removeRow(row);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_addButton);
		buttons.add(_removeButton);
		add(new JScrollPane(_table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	public void clear()
	{
		_model.setRowCount(0);
	}

	public void setCurrentLocation(Location location)
	{
		// Clears first, so a null location leaves an empty table.
		clear();
		if (location != null)
		{
			for (Map.Entry<String, String> alternative : location.getAlternatives().entrySet())
			{
				_model.addRow(new Object[]{alternative.getKey(), alternative.getValue()});
			}
		}
	}

	/**
	 * Puts the rows into the location's alternatives. Returns false, and puts nothing, when a row
	 * lacks its system or its id.
	 */
	public boolean saveAlternativesInto(Location location)
	{
		if (_table.isEditing())
		{
			// Commits the cell being edited so its text is checked and saved.
			_table.getCellEditor().stopCellEditing();
		}
		for (int row = 0; row < _model.getRowCount(); row++)
		{
			if (text(row, 0).isEmpty() || text(row, 1).isEmpty())
			{
				return false;
			}
		}
		// The rows are all checked before the map is cleared, so a failed save leaves the location
		// unchanged. When two rows name the same system, put keeps the id of the later row.
		location.getAlternatives().clear();
		for (int row = 0; row < _model.getRowCount(); row++)
		{
			location.getAlternatives().put(text(row, 0), text(row, 1));
		}
		return true;
	}

	private String text(int row, int column)
	{
		Object value = _model.getValueAt(row, column);
		// Null cells read as empty and the text is trimmed, so a cell holding only spaces counts
		// as missing.
		return value == null ? "" : value.toString().trim();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// The table and both buttons follow the panel, so a disabled panel can be neither edited
		// nor have rows added or removed.
		super.setEnabled(enabled);
		_table.setEnabled(enabled);
		_addButton.setEnabled(enabled);
		_removeButton.setEnabled(enabled);
	}
}
