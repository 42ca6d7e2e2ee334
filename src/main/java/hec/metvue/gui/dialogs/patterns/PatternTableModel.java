/*
 * Swing table model over a list of doubles, optionally with one extra row past the values that
 * this class leaves blank and never lets anyone edit. Value edits, row inserts and row deletes
 * change the list in place and fire the matching table events. They also set a modified flag,
 * which setPattern and clear reset.
 */
package hec.metvue.gui.dialogs.patterns;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of a pattern's values: column 0 the ordinal (from 1), column 1 the value. Edits mark the
 * model modified.
 */
public class PatternTableModel extends AbstractTableModel {

	private final boolean _valuesOnly;
	/**
	 * Held by reference: setPattern keeps the caller's list and getPattern hands it back. Changes
	 * made from outside fire no table events and leave the modified flag alone.
	 */
	private List<Double> _pattern = new ArrayList<>();
	private boolean _enabled = true;
	private boolean _modified = false;

	/**
	 * @param valuesOnly false to count one row after the values, which a subclass fills (e.g.
	 * with a total)
	 */
	public PatternTableModel( boolean valuesOnly ) {
		_valuesOnly = valuesOnly;
	}

	@Override
	public int getRowCount() {
		// Example: three values with valuesOnly false give four rows; row 3 reads null in both
		// columns here.
		return _pattern.size() + (_valuesOnly ? 0 : 1);
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName( int column ) {
		return column == 0 ? "Ordinal" : "Value";
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		return column == 0 ? Object.class : Double.class;
	}

	@Override
	public boolean isCellEditable( int row, int column ) {
		// An edit needs the model to be enabled, the value column and a real value row. setEnabled
		// fires no event, so the check takes effect at the next edit attempt.
		return _enabled && column == 1 && row < _pattern.size();
	}

	@Override
	public Object getValueAt( int row, int column ) {
		if( row >= _pattern.size() ) {
			return null;
		}
		return column == 0 ? row + 1 : _pattern.get( row );
	}

	/**
	 * Takes a number or its text; other text leaves the value as it was.
	 */
	@Override
	public void setValueAt( Object value, int row, int column ) {
		// Null, the ordinal column and the extra row are ignored silently, with no event fired.
		if( column != 1 || row >= _pattern.size() || value == null ) {
			return;
		}
		try {
			// A Number from the editor is used as is; text such as " 2.5 " is trimmed and parsed.
			double d = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble( value.toString().trim() );
			_pattern.set( row, d );
			_modified = true;
			fireTableCellUpdated( row, column );
		} catch( NumberFormatException e ) {
			// not a number
		}
	}

	public void setEnabled( boolean enabled ) {
		_enabled = enabled;
	}

	/**
	 * @return the values shown; changes to the list show in the table
	 */
	public List<Double> getPattern() {
		return _pattern;
	}

	public void setPattern( List<Double> pattern ) {
		_pattern = pattern;
		_modified = false;
		fireTableDataChanged();
	}

	public void clear() {
		setPattern( new ArrayList<>() );
	}

	public boolean isModified() {
		return _modified;
	}

	public void setModified( boolean modified ) {
		_modified = modified;
	}

	/**
	 * Inserts a zero at the row; a negative row or one past the values appends it.
	 */
	public void addRow( int row ) {
		// Example with three values: addRow(1) inserts before the second value, while addRow(7)
		// and addRow(-1) append at index 3.
		if( row < 0 || row > _pattern.size() ) {
			row = _pattern.size();
		}
		_pattern.add( row, 0.0 );
		_modified = true;
		fireTableRowsInserted( row, row );
	}

	public void deleteRow( int row ) {
		// An index outside the values, including the extra row, is ignored.
		if( row >= 0 && row < _pattern.size() ) {
			_pattern.remove( row );
			_modified = true;
			fireTableRowsDeleted( row, row );
		}
	}
}
