/*
 * Table cell editor for line styles that edits the value in a separate, non-modal line properties
 * dialog while the cell shows a live drawing of the line. getTableCellEditorComponent records the
 * cell, builds the dialog lazily, loads the value into the panel and shows the dialog. The
 * dialog's OK and Apply buttons call back through a listener that saves the panel into properties.
 * OK ends editing through stopCellEditing, while Apply writes the value into the table and leaves
 * editing open.
 */
package hec.rss.plugins.opsupport.client;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dLinePropertiesPanel;
import hec.gfx2d.G2dPropertiesDlg;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import rma.swing.DefaultJPanel;

/*
 * Edits the line properties of a JTable cell in a line properties dialog, showing the line in the cell while editing.
 */
public class LineStyleTableCellEditor extends AbstractCellEditor implements
	TableCellEditor
{
	/**
	 * Built once, on the first edit, and reused for later cells; its owner is the window of the
	 * first table edited.
	 */
	G2dPropertiesDlg dlg = null;
	G2dLineProperties properties;
	private G2dLinePropertiesPanel propertiesPanel;

	public LineStyleTableCellEditor()
	{
	}

	public Object getCellEditorValue()
	{
		return properties;
	}
	
	private void initDialog(Window w)
	{
		propertiesPanel = new G2dLinePropertiesPanel();
		DefaultJPanel[] panel = new DefaultJPanel[]
		{ propertiesPanel };

		// The window ancestor decides which G2dPropertiesDlg constructor is used, since the dialog
		// takes either a Frame or a Dialog owner.
		if (w instanceof Frame)
			dlg = new G2dPropertiesDlg((Frame) w, false,
				"Edit Line Properties", panel);
		else if (w instanceof Dialog)
			dlg = new G2dPropertiesDlg((Dialog) w, false,
				"Edit Line Properties", panel);
		dlg.addOKListener(new ActionListenerImpl());
	}

	JTable editingTable = null;

	int editingRow = 0;

	int editingColumn = 0;

	TestPanel renderPanel;
	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		// The cell position is kept so Apply can later write back to the same cell.
		editingTable = table;
		editingRow = row;
		editingColumn = column;
		
		TableCellRenderer renderer = new LineStyleTableCellRenderer();
		renderPanel = new TestPanel(renderer, table, value, isSelected, row, column);

		if (dlg == null)
			initDialog(SwingUtilities.windowForComponent(table));

		// A null value stays null in properties, but the panel is given fresh default properties
		// to edit.
		properties = (G2dLineProperties) value;
		propertiesPanel.setData(
			((G2dLineProperties) value) != null ? (G2dLineProperties) value
				: new G2dLineProperties());
		propertiesPanel.fillPanel();
		// An already open dialog is just refilled, not moved.
		if (!dlg.isVisible())
		{
			dlg.setLocationRelativeTo(table);
			dlg.setVisible(true);
		}

		return renderPanel;
	}
	
	/**
	 * Paints the cell by borrowing the renderer's component on each paint: it is added as a child,
	 * sized to this panel, painted and removed again.
	 */
	private class TestPanel extends JPanel
	{
		TableCellRenderer renderer;
		JTable table;
		Object value;
		boolean isSelected;
		int row;
		int column;
		
		public TestPanel(TableCellRenderer renderer, JTable table, Object value,
				boolean isSelected, int row, int column)
		{
			super();
			this.renderer = renderer;
			this.table = table;
			this.value = value;
			this.isSelected = isSelected;
			this.row = row;
			this.column = column;
		}
		
		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Component c = renderer
				.getTableCellRendererComponent(table, value,
					isSelected, true, row, column);
			if(c.getParent() != this)
				add(c);
			c.setBounds(0, 0, getWidth(), getHeight());
			c.paint(g);
			remove(c);
		}
		
		
	}
	
	private void savePropertiesPanel()
	{
		propertiesPanel.savePanel();
		properties = (G2dLineProperties)propertiesPanel.getData();
		// Updating renderPanel's value makes the cell drawing show the saved properties on the
		// next repaint.
		if(renderPanel != null)
			renderPanel.value = (G2dLineProperties) propertiesPanel.getData();
	}
	@Override
	public boolean stopCellEditing()
	{
		// A canceled dialog leaves properties as last loaded or applied.
		if(!dlg.isCanceled())
			savePropertiesPanel();
		return super.stopCellEditing();
	}
	@Override
	public void cancelCellEditing()
	{
		super.cancelCellEditing();
	}

	private class ActionListenerImpl implements ActionListener
	{
		public ActionListenerImpl()
		{
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getID() == G2dPropertiesDlg.OK_BUTTON_ACTION)
			{
				stopCellEditing();
				editingTable.repaint();
			}
			else if (e.getID() == G2dPropertiesDlg.APPLY_BUTTON_ACTION)
			{
				savePropertiesPanel();
				Object value = getCellEditorValue();
				editingTable.setValueAt(value, editingRow, editingColumn);
				editingTable.repaint();
			}
		}
	}
}
