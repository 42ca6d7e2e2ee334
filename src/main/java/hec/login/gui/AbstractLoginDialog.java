/*
 * Base of the modal login dialogs. It lays out the server, user name, password and CAC fields with
 * Login, Cancel and Setup buttons, and routes the buttons and the Enter key to abstract methods
 * that subclasses implement. It is also the delegate that receives the edited server list from the
 * setup dialog through fillForm. _canceled starts true and is only set back to true here, so
 * setting it false after a login is left to subclasses.
 */
package hec.login.gui;

import hec.login.data.ServerInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Modal login dialog: server, user name, password or smart card, with Login, Cancel and Setup
 * buttons. Subclasses do the login.
 */
public abstract class AbstractLoginDialog extends RmaJDialog implements ServerInfoDelegate
{
    protected JComboBox jComboBoxServer = new JComboBox();
    /**
     * The user name starts as the operating system account, read from the user.name property.
     */
    protected JTextField jTextFieldUsername = new JTextField(System.getProperty("user.name"), 15);
    protected JPasswordField jPasswordField = new JPasswordField(15);
    protected JCheckBox jcacLogin = new JCheckBox("CAC Login");
    protected DefaultLoginSetup _loginSetup;
    protected List<ServerInfo> _serverInfoList = new ArrayList<ServerInfo>();
    protected boolean _canceled = true;
    /**
     * True only while displayMsgDialog has a message box open.
     */
    protected boolean _errorDialogOpen;

    public AbstractLoginDialog(Window owner)
    {
        super(owner, "Login", true);
        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Each cell gets 5-pixel insets on top, left and right and none below, fills its width and
        // sits on the left.
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        addRow(fields, gbc, "Server:", jComboBoxServer);
        addRow(fields, gbc, "User Name:", jTextFieldUsername);
        addRow(fields, gbc, "Password:", jPasswordField);
        // The check box goes in the field column, below the password field.
        gbc.gridx = 1;
        fields.add(jcacLogin, gbc);

        JButton login = new JButton("Login");
        JButton cancel = new JButton("Cancel");
        JButton setup = new JButton("Setup...");
        JPanel buttons = new JPanel();
        buttons.add(login);
        buttons.add(cancel);
        buttons.add(setup);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        login.addActionListener(e -> actionPerformedLogin(e));
        cancel.addActionListener(e -> actionPerformedCancel(e));
        setup.addActionListener(e -> actionPerformedSetup(e));
        // Choosing a server enables the password field unless the subclass says that server takes
        // no password.
        jComboBoxServer.addActionListener(e -> jPasswordField.setEnabled(!isPasswordFieldDisabled()));
        // Enter anywhere in the window calls enterPressed, not the Login button's listener.
        getRootPane().registerKeyboardAction(e -> enterPressed(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // pack runs before setDlgLocation, so the dialog is placed on its owner using its final
        // size.
        pack();
        setDlgLocation();
    }

    private static void addRow(JPanel panel, GridBagConstraints gbc, String label, Component comp)
    {
        // Labels get no extra width (weight 0) and fields get all of it (weight 1), so the fields
        // stretch when the dialog widens.
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        panel.add(new JLabel(label), gbc);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        panel.add(comp, gbc);
    }

    protected abstract void actionPerformedLogin(ActionEvent evt);

    protected abstract void actionPerformedCancel(ActionEvent evt);

    protected abstract void actionPerformedSetup(ActionEvent evt);

    protected abstract void enterPressed();

    /**
     * Whether the selected server takes no password.
     */
    protected boolean isPasswordFieldDisabled()
    {
        // The base dialog always asks for a password; subclasses override this for servers that
        // take none.
        return false;
    }

    protected void setDlgLocation()
    {
        setLocationRelativeTo(getOwner());
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    protected void cancelDialog()
    {
        _canceled = true;
        setVisible(false);
    }

    public String getUsername()
    {
        // Spaces around the user name are trimmed.
        return jTextFieldUsername.getText().trim();
    }

    public String getPassword()
    {
        return new String(jPasswordField.getPassword());
    }

    public ServerInfo getSelectedServer()
    {
        return (ServerInfo) jComboBoxServer.getSelectedItem();
    }

    protected void displayMsgDialog(Component parent, String msg, int type)
    {
        displayMsgDialog(parent, msg, "Login", type);
    }

    protected void displayMsgDialog(Component parent, String msg, String title, int type)
    {
        _errorDialogOpen = true;
        // Shown over this dialog when no parent is given; the call blocks until the message is
        // closed.
        JOptionPane.showMessageDialog(parent == null ? this : parent, msg, title, type);
        _errorDialogOpen = false;
    }

    /**
     * Puts the list into the server box, keeping the selection when it is still listed.
     */
    public void fillForm(List<ServerInfo> list)
    {
        // The selection is read before the box is emptied, because removeAllItems clears it.
        Object selected = jComboBoxServer.getSelectedItem();
        _serverInfoList = list;
        jComboBoxServer.removeAllItems();
        for (ServerInfo info : list)
        {
            jComboBoxServer.addItem(info);
        }
        // The old entry is reselected only when the new list contains it by equals; otherwise the
        // box keeps the first entry, which it selects when that entry is added.
        if (selected != null && list.contains(selected))
        {
            jComboBoxServer.setSelectedItem(selected);
        }
    }

    public void setSelectedServer(ServerInfo serverInfo)
    {
        jComboBoxServer.setSelectedItem(serverInfo);
    }
}
