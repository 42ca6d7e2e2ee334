/*
 * Table model for stream import rows, each an OrderedShapeStream. It adds a third "Reverse
 * Direction" check-box column and lets column 0 show and edit a user name over the shape name.
 * Importing adds each marked line to the stream alignment glyph and applies reversals. It then
 * connects the reaches within a gap tolerance, copies the source's coordinate reference system and
 * refills the rows.
 */
package hec.map.aishape.stream;

import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportTableModel;
import hec.model.StreamPolyLine;

import java.awt.EventQueue;
import java.util.List;

import rma.swing.RmaJTable;

public class ShapeStreamAlignmentTableModel extends ShapeImportTableModel {
	
	private static final int REVERSE_COLUMN = 2;
	
	public ShapeStreamAlignmentTableModel(RmaJTable table) {
		super(table);
		// Installed on the event thread after construction.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				table.setCheckBoxCellEditor(REVERSE_COLUMN);
			}
		});
	}

	@Override
	public boolean importShapes() {
		return this.importShapes(0);
	}
	
	@Override	
	public ShapeImport buildShapeImport(String name) {
		return new OrderedShapeStream(name);
	}
	
	@Override
	public void fireTableStructureChanged() {
		super.fireTableStructureChanged();

		// JTable rebuilds its columns on a structure change by default, so the check-box editor is
		// reinstalled each time.
		_table.setCheckBoxCellEditor(REVERSE_COLUMN);
	}
	
	public boolean importShapes(double gapTolerance) {
		
		clearHighlights(true);

		// Replacing clears the whole alignment before any reach is added.
		if (getReplaceExisting()) {
			_streamAlignmentGlyph.deleteAll();
		}
		
		List names = getShapeImportNames();

		for (int i = 0; i < names.size(); ++i) {
			String name = (String)names.get(i);
			OrderedShapeStream si = (OrderedShapeStream)getShapeImport(name);
			String userName = si.getUserName();
			// A non-empty user name overrides the shape name for the new element.
			if (userName!=null && userName.length()>0) {
				name = userName;
			}
			
			// Only import shapes that are marked.
			if (si.getImportShapes()) {
				StreamPolyLine spl = si.getStreamPolyLine();

				_streamAlignmentGlyph.createElement(name, spl,0,false);
				if (si.isBackwards()) {
					spl.reverseDirection();
				}
			}
		}
		
		// Runs after all elements are created; each marked backward line is reversed once more
		// here.
		for (int i = 0; i < names.size(); ++i) {
			OrderedShapeStream si = (OrderedShapeStream)getShapeImport((String)names.get(i));
			if (si.getImportShapes() && si.isBackwards()) {
				StreamPolyLine spl = si.getStreamPolyLine();
				spl.reverseDirection();
			}
		}

		// now build and connect the alignment
		_streamAlignmentGlyph.connectAlignment(gapTolerance);
		_streamAlignmentGlyph.getStreamAlignment().setCoordinateReferenceSystem(_shapeSource.getCoordinateReferenceSystem());
        
		fillModel();
		return true;
	}

	@Override
	public void checkExistance(ShapeImport si) {
		String name = si.getName();
		// Looks up the shape's own name, not its user name.
		if (_streamAlignmentGlyph.findReach(name) != null) {
			si.addExistsError();
		} else {
			si.removeExistsError();
		}
	}

	public String getColumnName(int column) {
		switch (column) {
			case REVERSE_COLUMN:
				return "Reverse Direction";
			default:
				return super.getColumnName(column);
		}
	}

	public int getColumnCount() {
		return 3;
	}

	
	public void setValueAt(Object value, int row, int column)
	{
		if (value == null) {
			return;
		}
		String name = (String) _shapeImportNames.get(row);
		ShapeImport si = (ShapeImport) _shapeImportHash.get(name);
		if (column == REVERSE_COLUMN)
		{
			boolean used= false;
			// Non-Boolean values are parsed, so "TRUE" reads as true and any other text as false.
			if (value instanceof Boolean)
				used =  (Boolean) value;
			else
				used = Boolean.parseBoolean(value.toString());
			
			String direction = "Forward";
			if (used)
				direction = "Backward";
			((OrderedShapeStream) si).setDirection(direction);
		}
		else if (column == 0) {
			OrderedShapeStream osi = (OrderedShapeStream)si;
			// Empty text clears the user name, so getValueAt shows the shape name again.
			if (value != null && value.toString().length() > 0) {
				osi.setUserName(value.toString());
			} else {
				osi.setUserName(null);
			}
		}
		else {
			super.setValueAt(value,row, column);
		}
	}
	
	public Object getValueAt(int row, int column) {
		String name = (String) _shapeImportNames.get(row);
		OrderedShapeStream si = (OrderedShapeStream)_shapeImportHash.get(name);
		if (column == REVERSE_COLUMN) {
			return si.isBackwards();
		}
		else if (column == 0) {
			String userName = si.getUserName();
			// For example, shape "R1" with user name "Main" displays "Main", and with an empty
			// user name displays "R1".
			if (userName!=null && userName.length()!=0) {
				return userName;
			} else {
				return name;
			}
		}
		else {
			return super.getValueAt(row,column);
		}
	}
}
