/*
 * Base of the modal setup dialogs that edit a list of server entries in a table. The constructor
 * calls buildComponents, which must create _table. fillForm builds the table model the first time
 * or when the entry class changes, then loads the list, and apply hands the edited list to the
 * delegate. Subclasses supply the components and the model, and may hook in after the model is
 * built and after it is set on the table.
 */
package hec.login.gui;

import hec.login.data.ServerInfo;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Modal dialog that edits a list of server entries in a table and hands the list to its
 * delegate on apply. Subclasses build the components and the table model.
 */
public abstract class DefaultLoginSetup extends RmaJDialog
{
    protected RmaJTable _table;
    protected LoginSetupTableModel _tableModel;
    protected ButtonCmdPanel _cmdPanel;
    /**
     * Preferred widths for the leading columns, applied each time a new model is set on the table.
     */
    protected List<Integer> _colWidthsList = new ArrayList<Integer>();
    protected ServerInfoDelegate _serverDelegate;
    /**
     * Class of the entries the current model creates; fillForm builds a new model when it is given
     * a different class.
     */
    private Class<? extends ServerInfo> _serverClass;

    public DefaultLoginSetup(Window parent, ServerInfoDelegate serverDelegate, String title)
    {
        super(parent, title, true);
        _serverDelegate = serverDelegate;
        // Called from this constructor, so buildComponents runs before any subclass field
        // initialisers.
        buildComponents();
        setDlgLocation();
    }

    protected abstract void buildComponents();

    protected abstract LoginSetupTableModel buildTableModel(Class<? extends ServerInfo> cls);

    protected void configureTableModel()
    {
    }

    protected void configureTableRendering()
    {
    }

    protected void setDlgLocation()
    {
        setLocationRelativeTo(getOwner());
    }

    /**
     * An Edit menu to add and delete server entries.
     */
    protected void buildMenu()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("Edit");
        menu.setMnemonic('E');
        JMenuItem add = new JMenuItem("Add Server");
        add.addActionListener(e -> addServer());
        menu.add(add);
        JMenuItem delete = new JMenuItem("Delete Server");
        delete.addActionListener(e -> deleteServers());
        menu.add(delete);
        menuBar.add(menu);
        setJMenuBar(menuBar);
    }

    private void addServer()
    {
        // Ends any cell edit first, so the typed value is stored before rows shift.
        stopEditing();
        int row = _table.getSelectedRow();
        // The new row goes below the selected one, or at the end when nothing is selected.
        _tableModel.addRow(row < 0 ? _tableModel.getRowCount() : row + 1);
    }

    private void deleteServers()
    {
        stopEditing();
        int[] rows = _table.getSelectedRows();
        // Deletes from the last selected row backwards so the earlier indices stay valid. Going
        // forwards, deleting row 2 of rows 2 and 5 would move row 5 to index 4.
        for (int i = rows.length - 1; i >= 0; i--)
        {
            _tableModel.deleteRow(rows[i]);
        }
    }

    private void stopEditing()
    {
        if (_table.isEditing())
        {
            _table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Shows a copy of the list; entries added take the class given.
     */
    public void fillForm(List<ServerInfo> serverInfoList, Class<? extends ServerInfo> cls)
    {
        stopEditing();
        // The model is rebuilt only when none exists or the class differs, so column setup, widths
        // and pack run once per class.
        if (_tableModel == null || cls != _serverClass)
        {
            _serverClass = cls;
            _tableModel = buildTableModel(cls);
            configureTableModel();
            _table.setModel(_tableModel);
            configureTableRendering();
            for (int i = 0; i < _colWidthsList.size() && i < _table.getColumnCount(); i++)
            {
                _table.getColumnModel().getColumn(i).setPreferredWidth(_colWidthsList.get(i).intValue());
            }
            pack();
        }
        // The model keeps its own list of the same entries: cell edits change the caller's entries
        // at once, while added and deleted rows reach the delegate only on apply.
        _tableModel.setServerInfoList(serverInfoList);
    }

    public ServerInfo getServerInfo(int row)
    {
        return _tableModel.getServerInfo(row);
    }

    public RmaJTable getTable()
    {
        return _table;
    }

    /**
     * Hands the table's list to the delegate.
     */
    protected void apply()
    {
        // Ends a cell edit first, so the value being typed is in the list that is handed over.
        stopEditing();
        _serverDelegate.fillForm(_tableModel.getServerInfoList());
    }
}
