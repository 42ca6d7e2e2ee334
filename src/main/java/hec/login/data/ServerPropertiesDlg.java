/*
 * Modal dialog that shows the properties of each given server in its own tab. It asks every server
 * for its properties over RMI, lists them sorted by key in a two-column table, and shows a remote
 * failure as a single Error row.
 */
package hec.login.data;

import hec.csinterface.ControllableServer;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJDialog;

/**
 * Shows the properties of servers, one tab each, named by the names given in the same order.
 */
public class ServerPropertiesDlg extends RmaJDialog
{
    public ServerPropertiesDlg(JDialog parent, String[] names, ControllableServer... servers)
    {
        super(parent, "Server Properties", true);
        JTabbedPane tabs = new JTabbedPane();
        // Stops at the shorter of the two arrays, so extra names or extra servers get no tab.
        for (int i = 0; i < names.length && i < servers.length; i++)
        {
            DefaultTableModel model = new DefaultTableModel(new Object[] {"Property", "Value"}, 0);
            // A null server still gets a tab, with an empty table.
            if (servers[i] != null)
            {
                try
                {
                    Properties props = servers[i].getServerProperties();
                    // The TreeSet sorts the keys, so the properties are listed alphabetically.
                    for (String key : new TreeSet<String>(props.stringPropertyNames()))
                    {
                        model.addRow(new Object[] {key, props.getProperty(key)});
                    }
                }
                catch (RemoteException e)
                {
                    // Only a RemoteException is turned into a row; other exceptions leave the
                    // constructor.
                    model.addRow(new Object[] {"Error", e.getMessage()});
                }
            }
            tabs.addTab(names[i], new JScrollPane(new JTable(model)));
        }
        JButton close = new JButton("Close");
        // Close only hides the dialog; it is not disposed here.
        close.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(500, 400);
        setLocationRelativeTo(parent);
    }
}
