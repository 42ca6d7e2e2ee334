/*
 * Shows the attribute rows of queried shapes in a read-only table, and highlights on the owning
 * glyph the shapes whose rows are selected. addShapes replaces the rows and clears the previous
 * glyph's highlights. Row i always stands for the i-th shape of the copied list.
 */
package hec.map.aishape;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the attribute rows of queried shapes in a table, one column per attribute field.
 * Selecting rows highlights those shapes on the map.
 */
public class ShapeQueryDialog extends JDialog
{
	AiShapeGlyph[] _glyphs = new AiShapeGlyph[0];
	AiShapeGlyph _glyph;
	List _shapes = new ArrayList();
	DefaultTableModel _model = new DefaultTableModel()
	{
		public boolean isCellEditable(int row,int column)
		{
			return false;
		}
	};
	JTable _table = new JTable(_model);

	public ShapeQueryDialog(Frame owner,boolean modal)
	{
		super(owner,"Shape Attributes",modal);
		getContentPane().add(new JScrollPane(_table),BorderLayout.CENTER);
		// Reacts only once a selection change has settled, not to each intermediate event while
		// dragging.
		_table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting())
				highlightSelection();
		});
		setSize(500,300);
	}

	public void setGlyphs(AiShapeGlyph[] glyphs)
	{
		_glyphs = glyphs;
	}

	/** replaces the rows with the shapes' attributes */
	public void addShapes(AiShapeGlyph glyph,List shapes)
	{
		if (_glyph != null)
			_glyph.clearHighlights();
		_glyph = glyph;
		// The copy keeps row positions matched to shapes even if the caller later changes its own
		// list.
		_shapes = new ArrayList(shapes);
		Vector columns = new Vector();
		columns.add("Record");
		// The descriptors' toString supplies the field names used as column headers.
		columns.addAll(glyph.getFieldDescriptors());
		Vector rows = new Vector();
		for (Object o : shapes)
		{
			AiShape shape = (AiShape)o;
			Vector row = new Vector();
			// Record numbers are shown 1-based.
			row.add(shape.getIndex() + 1);
			for (int i = 1; i < columns.size(); i++)
				row.add(shape.getAttribute().getField(i - 1).toString());
			rows.add(row);
		}
		_model.setDataVector(rows,columns);
	}

	void highlightSelection()
	{
		if (_glyph == null)
			return;
		// Clearing first means an empty selection leaves nothing highlighted.
		_glyph.clearHighlights();
		List selected = new ArrayList();
		for (int row : _table.getSelectedRows())
			selected.add(_shapes.get(row));
		if (!selected.isEmpty())
			_glyph.highlightRecords(selected,0);
	}
}
