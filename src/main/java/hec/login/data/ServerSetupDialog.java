/*
 * Dialog that lists remote server entries in a table, adds rows stamped with a given server name,
 * and checks which remote services each host runs. buildComponents lays out the table above a
 * command panel, and the setup hooks configure five columns: column 4 holds a button that runs a
 * server lookup, and column 3 holds its result as a list of remote names. getStatusIcon grades
 * that list red, yellow or green, and the table's tooltip lists each service's state. LocalServer
 * entries are dropped before the form is filled, and apply also records the remaining server list
 * as the last login server URLs.
 */
package hec.login.data;

import hec.login.RemoteServerEnum;
import hec.login.LoginServerUtil;
import hec.login.gui.DefaultLoginSetup;
import hec.login.gui.LoginSetupTableModel;
import hec.login.gui.ServerInfoDelegate;
import hec.login.gui.ColumnInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaImage;
import rma.swing.RmaJTable;

/**
 * The ServerSetupDialog class presents the user interface to view, add and
 * delete remote server entries.
 *
 */
public class ServerSetupDialog extends DefaultLoginSetup {

    /**
     * Minimum dialog size in pixels, applied at the end of the constructor.
     */
    private static final int WINDOW_WIDTH = 600;
    private static final int WINDOW_HEIGHT = 300;
    /**
     * Creates an instance of the ServerSetupDialog class using the parent
     * window and server handler.
     *
     * @param parent is the parent window.
     * @param serverDelegate is the handler for server information.
     * @param bundleKey is the dialog title, or null for the default title.
     * @param name is the server name given to added rows.
     */
    public ServerSetupDialog(Window parent, ServerInfoDelegate serverDelegate, String bundleKey, String name) {
        super(parent, serverDelegate, bundleKey);
        // Copied into every row created through the model from buildTableModel.
        _serverName = name;
        // A null bundleKey falls back to a fixed title; any other value is used as the title text
        // itself.
        if (bundleKey == null) {
            setTitle("Network File Manager Setup");
        } else {
            setTitle(bundleKey);
        }
        setLocationRelativeTo(parent);
        Dimension minSize = new Dimension(WINDOW_WIDTH, WINDOW_HEIGHT);
        setMinimumSize(minSize);
    }

    /**
     * Left empty; placement comes from setLocationRelativeTo in the constructor instead.
     */
    protected void setDlgLocation() {

    }

    @Override
    protected void buildComponents() {
        getContentPane().setLayout(new GridBagLayout());

        // Command Table
        _table = new MyRmaJTable(this);
        _table.setRowHeight(20);
        _table.setPopupMenuEnabled(false);
        _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        _table.getSelectionModel().addListSelectionListener(new SelectedRowButtonsListener(this));

        GridBagConstraints gbc = new GridBagConstraints();

        // The table sits at row 0 across two grid columns with both weights 1, so it takes all
        // extra space when the dialog is resized.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        // Add scroll pane holding the table
        JScrollPane sp = new JScrollPane(_table);
        getContentPane().add(sp, gbc);

        // Command Button Panel
        _cmdPanel = new ButtonCmdPanel(12);
        _cmdPanel.setApplyAlwaysOn(true);
        // The command panel goes on row 1, ends the row, and stretches only horizontally with a
        // 2-pixel margin.
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(_cmdPanel, gbc);
        getContentPane().add(_cmdPanel);

        // Listeners
        _cmdPanel.addCmdPanelListener(new ServerSetupCmdPanelListener(this));
        addWindowListener(new ServerSetupWindowCloser(this));

        buildMenu();

        // With DO_NOTHING_ON_CLOSE, closing the window does nothing by itself; the
        // ServerSetupWindowCloser added above handles the close request.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    protected LoginSetupTableModel buildTableModel(Class<? extends ServerInfo> cls) {
        // Anonymous subclass so each row added from the table takes the dialog's server name
        // before it is returned.
        return new ServerLoginSetupTableModel(cls) {

            @Override
            public ServerInfo addRow(int row) {
                ServerInfo serverInfo = super.addRow(row);
                serverInfo.setServerName(_serverName);
                return serverInfo;
            }
        };
    }

    @Override
    public void fillForm(List<ServerInfo> serverInfoList, Class<? extends ServerInfo> cls) {
        List<ServerInfo> reducedList = new ArrayList<ServerInfo>();
        for (ServerInfo serverInfo : serverInfoList) {
            // LocalServer entries never reach the table, so apply saves a list without them.
            if (serverInfo instanceof LocalServer) {
                continue;
            }
            reducedList.add(serverInfo);
        }
        super.fillForm(reducedList, cls);
    }

    @Override
    protected void apply() {
        super.apply();
        LoginServerUtil.setLastLoginServerUrls(_tableModel.getServerInfoList());
    }

    // Setup the table model
    protected void configureTableModel() {
        // Names and widths are parallel arrays indexed by column. Every column is declared as
        // String, although column 3 later holds a list of names.
        String[] columnNames = {"Display Name", "Host Address", "Port", "Status", "Get Servers"};
        int[] columnWidths = {140, 140, 80, 40, 100};

        _colWidthsList.clear();
        for (int i = 0; i < columnWidths.length; i++) {
            _colWidthsList.add(Integer.valueOf(columnWidths[i]));
        }

        _tableModel.clearColumnInfo();
        for (int i = 0; i < columnNames.length; i++) {
            _tableModel.putColumnInfo(i, new ColumnInfo(columnNames[i], String.class));
        }

        // Column 4 gets its own getter and setter rather than the default column access.
        _tableModel.putColumnGetterSetter(4, new GetServersColumnGetterSetter(this));
    }

    /**
     * Starts red and only grades the list when the table's model is a ServerLoginSetupTableModel.
     * No login manager name gives red; the login manager plus all four of file manager, DSS file
     * manager, DBI handler and RMI scheduler gives green; anything between gives yellow. For
     * example, a list holding only the login manager and file manager names yields yellow, and the
     * single empty string from a lookup that found nothing yields red.
     */
    ImageIcon getStatusIcon(List<String> value) {
        ImageIcon icon = RmaImage.getImageIcon("Images/red-ball.gif");
        if (_table.getModel() instanceof ServerLoginSetupTableModel) {
            if (!value.contains(RemoteServerEnum.getLoginManager().getRemoteName())) {
                icon = RmaImage.getImageIcon("Images/red-ball.gif");
            } else if (value.contains(RemoteServerEnum.FILE_MANAGER.getRemoteName())
                    && value.contains(RemoteServerEnum.DSS_FILE_MANAGER.getRemoteName())
                    && value.contains(RemoteServerEnum.DBI_HANDLER.getRemoteName())
                    && value.contains(RemoteServerEnum.RMI_SCHEDULER.getRemoteName())) {

                icon = RmaImage.getImageIcon("Images/green-ball.gif");
            } else {
                icon = RmaImage.getImageIcon("Images/yellow-ball.gif");
            }
        }
        return icon;
    }

    protected void configureTableRendering() {
        // Column 4 runs GetServersAction from its button; columns 3 and 4 are both marked not
        // enabled for editing.
        JButton button = _table.setButtonCellEditor(4);
        button.setText("Get Server(s)");
        button.addActionListener(new GetServersAction(this));
        _table.setColumnEnabled(false, 4);

        // Column 3 uses the custom editor, whose delegate turns the stored list into a status icon
        // on its button.
        button = ((MyRmaJTable) _table).setMyButtonCellEditor(3);
        button.addActionListener(new StatusButtonAction(this, button));
        ((MyRmaJTable) _table).getColumnModel().getColumn(3).setCellRenderer(new StatusCellRenderer(this));
        _table.setColumnEnabled(false, 3);
    }

    /**
     * Collects the names of the map returned by the lookup. An empty result becomes a one-element
     * list holding an empty string, so the cell shows a red icon rather than the "?" the editor
     * delegate gives for an empty list.
     */
    public List<String> lookupLoginServers(Component parent, ServerInfo serverInfo) {
        Map<String, ?> serverMap = LoginServerUtil.lookupServers(serverInfo);
        List<String> list = new ArrayList<String>();
        for (String str : serverMap.keySet()) {
            list.add(str);
        }
        if (list.isEmpty()) {
            list.add("");
        }
        return list;
    }

    protected void lookupLoginServers() {
        // Acts on the selected row only, writes the lookup result into column 3 and notifies
        // listeners of that cell.
        int row = _table.getSelectedRow();
        ServerInfo serverInfo = getServerInfo(row);
        List<String> list = lookupLoginServers(this, serverInfo);
        _tableModel.setValueAt(list, row, 3);
        _tableModel.fireTableCellUpdated(row, 3);
        // Ends the column-3 edit so the cell is drawn again from the new list.
        _table.getCellEditor(row, 3).stopCellEditing();
        _table.repaint();
    }

    private String _serverName;

    class MyRmaJTable extends RmaJTable {

        MyRmaJTable(ServerSetupDialog setup) {
            super(setup);
        }

        public JButton setMyButtonCellEditor(int column) {
            // One button serves every cell of the column, both through the editor and alongside a
            // ButtonCellRenderer.
            JButton button = new JButton();
            button.setFocusPainted(false);
            MyRmaCellEditor ce = new MyRmaCellEditor(ServerSetupDialog.this, button);
            this.getColumnModel().getColumn(column).setCellEditor(ce);
            // renderer for the column
            this.getColumnModel().getColumn(column).setCellRenderer(new ButtonCellRenderer());
            return button;
        }

        /**
         *
         * Adds the tooltip for listing the possible servers for the port.
         * Override of JTable.getToolTipText
         * @params MouseEvent e, the mouse events
         */
        public String getToolTipText(MouseEvent e) {
            Point p = e.getPoint();
            int columnAt = this.columnAtPoint(p);
            int rowAt = this.rowAtPoint(p);
            // With automatic row headers, column 0 is the header and keeps the default tooltip.
            if (this.getAutoRowHeaders() && columnAt == 0) {
                return super.getToolTipText(e);
            }
            // In column 3, a string is shown as it is, and a list becomes an HTML tooltip with one
            // "name is up" or "name is not running" line for each RemoteServerEnum value.
            if (columnAt == 3) {
                Object object = this.getValueAt(rowAt, columnAt);
                if (object instanceof String) {
                    return (String) object;
                } else if (object instanceof List) {
                    List<String> list = (List<String>) object;
                    StringBuilder sb = new StringBuilder();
                    sb.append("<html>");
                    for (RemoteServerEnum rse : RemoteServerEnum.values()) {
                        sb.append(rse.getDisplayName()).append(" is ");
                        if (list.contains(rse.getRemoteName())) {
                            sb.append("up\n");
                        } else {
                            sb.append("not running\n");
                        }
                        sb.append("<br>");
                    }
                    // Removes the trailing four-character "<br>"; with two services the result is
                    // "<html>A is up\n<br>B is not running\n</html>".
                    sb.delete(sb.length() - 4, sb.length());
                    sb.append("</html>");
                    return sb.toString();
                } else {
                    return super.getToolTipText(e);
                }
            } else {
                return super.getToolTipText(e);
            }
        }
    }
}
