/*
 * Read-only dialog listing the line styles held by the current DataTypeFactory. fillForm rebuilds
 * the table with one row per style, and Close only hides the dialog, so it can be filled and shown
 * again.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the line styles of the current data type factory, one row per parameter and style.
 */
public class DataTypeEditor extends JDialog
{
	DefaultTableModel _model = new DefaultTableModel(new Object[] {"Parameter","Style","Color","Width"},0)
	{
		public boolean isCellEditable(int row,int column)
		{
			return false;
		}
	};

	public DataTypeEditor()
	{
		setTitle("Default Line Styles");
		getContentPane().add(new JScrollPane(new JTable(_model)),BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		buttons.add(close);
		getContentPane().add(buttons,BorderLayout.SOUTH);
		setSize(450,300);
	}

	/** fills the table from the factory's styles */
	public void fillForm()
	{
		_model.setRowCount(0);
		DataTypeFactory factory = DataTypeFactory.getFactory();
		// A sorted copy of the keys gives the rows in alphabetical parameter order; the styles of
		// each parameter are numbered from 1 in list order.
		for (String param : new java.util.TreeSet<>(factory._styles.keySet()))
		{
			int i = 1;
			for (G2dLineProperties p : factory._styles.get(param))
			{
				java.awt.Color c = p.getLineColor();
				// The alpha byte is masked off, so pure red shows as "#ff0000".
				_model.addRow(new Object[] {param,i++,c == null ? "" : "#" + Integer.toHexString(c.getRGB() & 0xffffff),p.getLineWidth()});
			}
		}
	}
}
