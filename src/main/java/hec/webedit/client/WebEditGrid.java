/*
 * A scrollable plain-text grid for forms, backed by a DefaultTableModel of the given size (3 x 3
 * by default) and drawn in the shared WebEdit font; callers edit its cells through getModel.
 */
package hec.webedit.client;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A grid of text cells on a form.
 */
public class WebEditGrid extends JScrollPane implements IWebEditComponent
{
    private final JTable m_table;

    public WebEditGrid()
    {
        this(3, 3);
    }

    public WebEditGrid(int rows, int columns)
    {
        m_table = new JTable(new DefaultTableModel(rows, columns));
        m_table.setFont(WebEditProperties.WEBEDIT_FONT);
        // Rows are two pixels taller than the shared row height, matching WebEditTable.
        m_table.setRowHeight(WebEditProperties.ROW_HEIGHT + 2);
        setViewportView(m_table);
    }

    public DefaultTableModel getModel()
    {
        return (DefaultTableModel) m_table.getModel();
    }

    public Component getComponent()
    {
        return this;
    }

    public Object copyObject()
    {
        return FormXml.copy(this);
    }
}
