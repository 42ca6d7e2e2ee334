/*
 * Builds a two-column import table from a ShapeSource. fillModel groups the source's shapes by the
 * text of the name field into ShapeImport rows; the subclass makes them through buildShapeImport
 * and checks them through checkExistance. The model then reports whether any row has an error.
 * Rows appear in the order their names are first seen, and they map to imports through the name
 * list and the name-keyed map, both replaced on every fill. highlightRows shows the shapes of
 * chosen rows through the ShapeSource.
 */
package hec.map.aishape;

import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import rma.swing.RmaJTable;

/**
 * Rows of shapes to import, one ShapeImport per value of the name field. Column 0 is the name,
 * column 1 whether the row is imported.
 */
public abstract class ShapeImportTableModel extends AbstractTableModel
{
	protected RmaJTable _table;
	protected ShapeSource _shapeSource;
	protected StreamAlignmentGlyph _streamAlignmentGlyph;
	/**
	 * Names in row order; each name is also a key of _shapeImportHash.
	 */
	protected List _shapeImportNames = new ArrayList();
	protected Map _shapeImportHash = new HashMap();
	protected boolean _replaceExisting = false;
	protected int _nameFieldIndex = 0;

	public ShapeImportTableModel(RmaJTable table)
	{
		_table = table;
	}

	public abstract boolean importShapes();

	public abstract ShapeImport buildShapeImport(String name);

	/** flags the import with an error when its element already exists */
	public abstract void checkExistance(ShapeImport si);

	/** told after each fill whether any row has an error */
	protected void hasErrors(boolean hasErrors)
	{
	}

	public void setShapeSource(ShapeSource shapeSource)
	{
		_shapeSource = shapeSource;
	}

	public void setStreamAlignmentGlyph(StreamAlignmentGlyph glyph)
	{
		_streamAlignmentGlyph = glyph;
	}

	public void setNameFieldIndex(int index)
	{
		_nameFieldIndex = index;
	}

	public boolean getReplaceExisting()
	{
		return _replaceExisting;
	}

	public void setReplaceExisting(boolean replaceExisting)
	{
		_replaceExisting = replaceExisting;
	}

	public List getShapeImportNames()
	{
		return _shapeImportNames;
	}

	public ShapeImport getShapeImport(String name)
	{
		return (ShapeImport)_shapeImportHash.get(name);
	}

	public ShapeImport getShapeImport(int row)
	{
		// The row is first turned into a name, then the name is looked up in the map.
		return getShapeImport((String)_shapeImportNames.get(row));
	}

	public void clearHighlights(boolean repaint)
	{
		if (_shapeSource != null)
			_shapeSource.clearHighlights();
		if (repaint && _table != null)
			_table.repaint();
	}

	/** highlights the shapes of the rows on the map */
	public void highlightRows(int[] rows)
	{
		if (_shapeSource == null)
			return;
		// Earlier highlights are cleared first, so only the given rows stay highlighted. No
		// highlight call is made when those rows have no shapes.
		_shapeSource.clearHighlights();
		List shapes = new ArrayList();
		for (int row : rows)
			shapes.addAll(getShapeImport(row).getShapes());
		if (!shapes.isEmpty())
			_shapeSource.highlightRecords(shapes,0);
	}

	/** groups the source's shapes by name field value */
	public void fillModel()
	{
		// Fresh collections are created, so rows from an earlier source or name field disappear.
		_shapeImportNames = new ArrayList();
		_shapeImportHash = new HashMap();
		boolean errors = false;
		if (_shapeSource != null)
		{
			for (Object o : _shapeSource.getShapes())
			{
				AiShape shape = (AiShape)o;
				// Grouping uses the trimmed text. Values that differ only in padding share a row,
				// and missing or blank values share the "" row.
				String name = shape.getAttribute().getField(_nameFieldIndex).toString();
				ShapeImport si = getShapeImport(name);
				if (si == null)
				{
					si = buildShapeImport(name);
					_shapeImportNames.add(name);
					_shapeImportHash.put(name,si);
				}
				si.addShape(shape);
			}
			// Checks run only after all shapes are grouped, so each check sees its complete
			// ShapeImport.
			for (Object name : _shapeImportNames)
			{
				ShapeImport si = getShapeImport((String)name);
				checkExistance(si);
				errors |= si.hasError();
			}
		}
		// Listeners learn of the new rows before hasErrors is called.
		fireTableDataChanged();
		hasErrors(errors);
	}

	public int getRowCount()
	{
		return _shapeImportNames.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		return column == 0 ? "Name" : column == 1 ? "Import" : "";
	}

	public Class getColumnClass(int column)
	{
		return column == 0 ? String.class : Boolean.class;
	}

	public boolean isCellEditable(int row,int column)
	{
		// A row with an error is locked in both columns.
		return !getShapeImport(row).hasError();
	}

	public Object getValueAt(int row,int column)
	{
		ShapeImport si = getShapeImport(row);
		// The Import column shows false for a row with an error, whatever the user chose.
		return column == 0 ? si.getName() : (Object)si.getImportShapes();
	}

	public void setValueAt(Object value,int row,int column)
	{
		if (column == 1)
		{
			// A Boolean, or any value whose text is "true" in any case, gives true; null and any
			// other text give false. Writes to column 0 are ignored.
			getShapeImport(row).setImportShapes(Boolean.parseBoolean(String.valueOf(value)));
			fireTableCellUpdated(row,column);
		}
	}
}
