/*
 * Builds a Swing panel for picking a login server and showing the service URLs of the current
 * connection. The combo box starts with a Local entry, followed by one RemoteServerInfo for each
 * URL in LoginSession's last-login list, and the same objects are kept in _serverInfoList in the
 * same order. Listener classes built with this panel handle selection and button events, and they
 * write the URL labels through the static accessors at the bottom. The URL getters read those
 * labels back. The setup dialog returns its edited list through fillForm, which replaces the combo
 * contents and keeps the current selection.
 */
package hec.login.data;

import hec.client.RemoteServerInfo;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.login.LoginSession;
import hec.login.gui.ServerInfoDelegate;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;

/**
 * Passed as the delegate to the ServerSetupDialog it creates, and implements fillForm and
 * setSelectedServer for it.
 */
public class ServerInfoPanel extends RmaJPanel implements ServerInfoDelegate {

    /**
     * Marker text for a URL label that has no value; getFileManagerUrl, getDbiUrl and
     * getDssManagerUrl return an empty string in its place, so callers never receive the marker
     * itself.
     */
    private static String NOT_FOUND = "Not Found";

    private javax.swing.JLabel jLabelServer;

    private javax.swing.JComboBox jComboBoxServer;

    private javax.swing.JButton jButtonLoginSetup;

    /**
     * Created on the first Login Server Setup press and reused on every later press, so one dialog
     * instance serves the whole life of the panel.
     */
    private ServerSetupDialog _loginSetup;

    private JLabel _dbiUrlLabel;

    private JLabel _dssFileManagerUrlLabel;

    private JLabel _fileManagerUrlLabel;

    private JLabel _loginManagerUrlLabel;

    private JLabel _schedulerUrlLabel;

    private JLabel _vtUrlLabel;

    private JLabel jLabelConnected;

    /**
     * Entries shown in the combo box, in combo order. When built here, Local is at index 0.
     * fillForm replaces this reference with the caller's list object rather than a copy.
     */
    private List<ServerInfo> _serverInfoList;

    /**
     * True from just before the setup dialog is shown until its setVisible and toFront calls
     * return.
     */
    private boolean _errorDialogOpen;

    private JLabel _currentUrlLabel;

    /**
     * Holds the caption/value rows for each service URL and for the current login URL, so
     * setServerUrlPanelVisible can hide or show all of them with one call.
     */
    private JPanel _serverUrlPanel;

    /**
     * Opens ServerPropertiesDlg; it is enabled only when LoginSession reports a current server
     * that is not a LocalServer.
     */
    private JButton _serverPropsBtn;


    public ServerInfoPanel()
    {
        super();
        buildComponents();
    }


    /**
     * Every constraint uses RELATIVE for gridx and gridy, so placement follows the order of the
     * add calls, and a component with gridwidth REMAINDER ends its row. Reordering the adds
     * reorders the grid. The top row is the Server caption, the combo and the setup button; the
     * nested URL panel fills the next row.
     */
    private void buildComponents()
    {
        this.setLayout(new java.awt.GridBagLayout());

        // ---- jLabelServer ----
        jLabelServer = new javax.swing.JLabel("Server:");
        jLabelServer.setDisplayedMnemonic('S');
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints8.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints8.gridwidth = 1;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.insets = RmaInsets.insets(5, 5, 0, 5);
        this.add(jLabelServer, gridBagConstraints8);

        // ---- jComboBoxServer ----
        jComboBoxServer = new javax.swing.JComboBox();
        jLabelServer.setLabelFor(jComboBoxServer);
        jComboBoxServer.setEditable(false);
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints9.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints9.gridwidth = 1;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Only the combo has weightx 1.0 in the top row, so it takes all spare width while the
        // caption and button keep their preferred sizes.
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.insets = RmaInsets.insets(2, 2, 0, 2);
        this.add(jComboBoxServer, gridBagConstraints9);

        // ---- jButtonLoginSetup ----
        jButtonLoginSetup = new javax.swing.JButton("Login Server Setup ...");
        jButtonLoginSetup.setMnemonic('L');
        jButtonLoginSetup.setActionCommand("LoginSetup");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints10.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER ends the top row at the setup button, so the URL panel added next starts a row
        // of its own.
        gridBagConstraints10.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints10.weightx = 0.0D;
        gridBagConstraints10.insets = RmaInsets.insets(2, 2, 0, 2);
        this.add(jButtonLoginSetup, gridBagConstraints10);

        this._serverUrlPanel = new JPanel(new GridBagLayout());
        //----jServerUrlPanel----
        gridBagConstraints10.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints10.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints10.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints10.weightx = 1.0;
        // weighty 1.0 with fill BOTH gives the URL panel all spare vertical space in this panel.
        gridBagConstraints10.weighty = 1.0;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.NORTHWEST;;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints10.insets = RmaInsets.INSETS0000;
        this.add(_serverUrlPanel, gridBagConstraints10);

        // ---- Login Manager ----
        JLabel loginManagerLabel = new JLabel("Login Manager URL:", JLabel.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints11.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.NORTHWEST;;
        gridBagConstraints11.gridwidth = 1;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(loginManagerLabel, gridBagConstraints11);

        // Read back by the listeners through getLoginManagerUrlLabel; no getter on this panel
        // returns its text.
        this._loginManagerUrlLabel = new JLabel("");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints12.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints12.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(_loginManagerUrlLabel, gridBagConstraints12);

        // ---- File Manager ----
        JLabel fileManagerLabel = new JLabel("File Manager URL:", JLabel.RIGHT);

        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints13.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;;
        gridBagConstraints13.gridwidth = 1;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(fileManagerLabel, gridBagConstraints13);

        this._fileManagerUrlLabel = new JLabel("");
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints14.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints14.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(_fileManagerUrlLabel, gridBagConstraints14);

        // ---- DSS File Manager ----
        JLabel dssFileManagerLabel = new JLabel("Dss File Manager URL:", JLabel.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints15.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints15.gridwidth = 1;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.NORTHWEST;;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(dssFileManagerLabel, gridBagConstraints15);

        this._dssFileManagerUrlLabel = new JLabel("");
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints16.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints16.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(_dssFileManagerUrlLabel, gridBagConstraints16);

        // ----DBI Url----

        JLabel dbiUrlLabel = new JLabel("DBI URL:", JLabel.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints17.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints17.gridwidth = 1;
        // The caption rows from here down set weighty 1.0, so extra height in the URL panel is
        // shared among these rows.
        gridBagConstraints17.weighty = 1.0;

        gridBagConstraints17.anchor = java.awt.GridBagConstraints.NORTHWEST;;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(dbiUrlLabel, gridBagConstraints17);

        this._dbiUrlLabel = new JLabel("");
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints18.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints18.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints18.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints18.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(_dbiUrlLabel, gridBagConstraints18);

        // ---- Scheduler URL ----
        JLabel schedulerUrlLabel = new JLabel("Scheduler URL:", JLabel.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints25.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints25.gridwidth = 1;
        gridBagConstraints25.weighty = 1.0;

        gridBagConstraints25.anchor = java.awt.GridBagConstraints.NORTHWEST;;
        gridBagConstraints25.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints25.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(schedulerUrlLabel, gridBagConstraints25);

        this._schedulerUrlLabel = new JLabel("");
        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints26.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints26.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints26.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints26.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints26.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(_schedulerUrlLabel, gridBagConstraints26);

        // ---- Validate Transform URL ----
        JLabel vtUrlLabel = new JLabel("Validate Transform URL:", JLabel.RIGHT);

        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints27.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints27.gridwidth = 1;
        gridBagConstraints27.weighty = 1.0;
        gridBagConstraints27.anchor = java.awt.GridBagConstraints.NORTHWEST;;
        gridBagConstraints27.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints27.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(vtUrlLabel, gridBagConstraints27);

        this._vtUrlLabel = new JLabel("");
        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints28.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints28.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints28.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints28.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(_vtUrlLabel, gridBagConstraints28);

        // --- seperator
        javax.swing.JSeparator separator = new javax.swing.JSeparator();
        // gridBagConstraints20 is the same object as gridBagConstraints28. That object was already
        // copied into the layout for _vtUrlLabel, so these changes affect only the separator.
        java.awt.GridBagConstraints gridBagConstraints20 = gridBagConstraints28;
        gridBagConstraints20.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints20.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints20.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints20.weightx = 1.0D;
        // weighty 0 keeps the separator row from taking any of the extra height that the
        // surrounding caption rows share.
        gridBagConstraints20.weighty = 0.0D;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.NORTHWEST;;
        gridBagConstraints20.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The separator gets its own row because of REMAINDER, and it stretches across the panel's
        // full width through fill HORIZONTAL.
        gridBagConstraints20.insets = RmaInsets.INSETS5505;
        this._serverUrlPanel.add(separator, gridBagConstraints20);

        // ---- Current login URL ----
        JLabel currentUrlLabel = new JLabel("Current Login URL:", JLabel.RIGHT);

        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints21.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints21.gridwidth = 1;
        gridBagConstraints21.weighty = 1.0;
        gridBagConstraints21.anchor = java.awt.GridBagConstraints.NORTHWEST;;
        gridBagConstraints21.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints21.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(currentUrlLabel, gridBagConstraints21);

        this._currentUrlLabel = new JLabel("");
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints22.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints22.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints22.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(_currentUrlLabel, gridBagConstraints22);

        this._serverPropsBtn = new JButton("Properties");
        // Same object as gridBagConstraints22, already copied into the layout for
        // _currentUrlLabel. REMAINDER on that label ended its row, so the button sits on a row of
        // its own, and fill NONE keeps it at its preferred size.
        java.awt.GridBagConstraints gridBagConstraints24 = gridBagConstraints22;
        gridBagConstraints24.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints24.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints24.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints24.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints24.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints24.insets = RmaInsets.insets(5, 5, 0, 5);
        this._serverUrlPanel.add(_serverPropsBtn, gridBagConstraints24);


        // Each stored URL becomes a RemoteServerInfo placed after Local; for example, two stored
        // URLs give a combo of three items with Local at index 0.
        String[] lastLoginServerUrls = LoginSession.getLastLoginServerUrls();
        _serverInfoList = new ArrayList();
        LocalServer local = new LocalServer ("Local");

        // Keep Local as the first item.
        _serverInfoList.add(local);

        // fill in the last used login servers
        for (String url : lastLoginServerUrls)
        {
            RemoteServerInfo info = new RemoteServerInfo(url);
            _serverInfoList.add(info);
        }

        // Put the servers into the combo box.
        for (ServerInfo info : _serverInfoList)
        {
            jComboBoxServer.addItem(info);
        }

        // add action listeners
        jComboBoxServer.addItemListener(new ServerItemListener(this));
        jButtonLoginSetup.addActionListener(new LoginSetupListener(this));
        _serverPropsBtn.addActionListener(new ServerPropertiesListener(this));

        // No current server is shown as Local. For a server, the label shows its getUrl() and the
        // Properties button is enabled only if it is not a LocalServer. fillForm repeats this same
        // check to refresh the label after the setup dialog.
        ServerInfo serverInfo = LoginSession.getServer();
        if (serverInfo == null)
        {
            this._currentUrlLabel.setText("Local");
            _serverPropsBtn.setEnabled(false);
        }
        else
        {
            if (serverInfo instanceof LocalServer)
            {
                _serverPropsBtn.setEnabled(false);
            }
            else
            {
                _serverPropsBtn.setEnabled(true);
            }
            this._currentUrlLabel.setText(serverInfo.getUrl());
        }
    }


    /**
     * Shows a ServerPropertiesDlg for the session's file manager and DSS manager, owned by the
     * enclosing dialog. If this panel is not inside a JDialog, nothing is shown; that includes the
     * case where it is in no window yet, because windowForComponent then returns null.
     */
    protected void serverPropertiesAction()
    {
         String[] names = {"FileManager", "DssFileManager"};
         RmiFileManager fileManager = LoginSession.getFileManager();
         DSSManager dssManager = LoginSession.getDssManager();
         Window window  = SwingUtilities.windowForComponent(this);
         if (window instanceof JDialog)
         {
               JDialog dialog = (JDialog)window;
               ServerPropertiesDlg dlg = new ServerPropertiesDlg(dialog, names, fileManager, dssManager);
               dlg.setVisible(true);
         }
    }

    public void setServerUrlPanelVisible(boolean b)
    {
        _serverUrlPanel.setVisible(b);
    }

    /**
     * Hides only the Server caption; the combo and the setup button stay visible.
     */
    public void setServerLabelVisible(boolean b)
    {
        this.jLabelServer.setVisible(b);
    }


    /**
     * Opens the Login Server Setup dialog and creates it on first use, with the enclosing window
     * as owner and this panel as delegate. Both branches refill the dialog's form from
     * _serverInfoList before showing it, with RemoteServerInfo.class as the entry type. The dialog
     * therefore always opens on the panel's current list, including entries added by an earlier
     * fillForm.
     */
    protected void actionPerformedSetup(ActionEvent e)
    {

        if (_loginSetup == null)
        {
            Window window = SwingUtilities.windowForComponent(this);
            _loginSetup = new ServerSetupDialog(window, this,
                    "Login Server Setup", "DssFileManager");
            LoginSession.getLastLoginServerUrls();

            // no matter what let them edit the last login servers
            _loginSetup.fillForm(_serverInfoList, RemoteServerInfo.class);
            // If the dialog is modal, setVisible blocks until it closes, so the flag stays true
            // for the whole time the dialog is open.
            _errorDialogOpen = true;
            _loginSetup.setVisible(true);
            _errorDialogOpen = false;
        }

        else if (_loginSetup != null)
        {
            _errorDialogOpen = true;
            _loginSetup.fillForm(_serverInfoList, RemoteServerInfo.class);
            _loginSetup.setVisible(true);
            _loginSetup.toFront();
            _errorDialogOpen = false;
        }

    }

    /**
     * Takes the list the setup dialog produced. Modified-event forwarding is switched off and the
     * modified flag saved first, so that repopulating the combo leaves isModified as it was; both
     * are restored at the end. A null list only refreshes the current-URL label and the Properties
     * button.
     */
    @Override
    public void fillForm(List<ServerInfo> list)
    {
        boolean forward = this.forwardModifiedEvents();
        this.setFowardModifiedEvents(false);

        boolean modified = this.isModified();

        // Set the current server url.
        ServerInfo serverInfo = LoginSession.getServer();
        if (serverInfo == null)
        {
            this._currentUrlLabel.setText("Local");
            _serverPropsBtn.setEnabled(false);
        }
        else
        {
           if (serverInfo instanceof LocalServer)
            {
                _serverPropsBtn.setEnabled(false);
            }
            else
            {
                _serverPropsBtn.setEnabled(true);
            }
            this._currentUrlLabel.setText(serverInfo.getUrl());
        }
        // The Local entry is taken from the old list because the edited list may no longer contain
        // one; if the old list held several, the loop keeps the last.
        ServerInfo localServerInfo = null;
        if (list != null)
        {
            // Find the Local entry in the current list
            for (ServerInfo info :_serverInfoList)
            {
                if (info instanceof LocalServer)
                {
                    localServerInfo = info;
                }
            }

            // Ensure Local info appears on the list
            boolean isLocalServerInList = false;
            for (ServerInfo info : list)
            {
                if (info instanceof LocalServer)
                {
                    isLocalServerInList = true;
                }
            }


            // Inserting at index 0 changes the caller's own list and keeps Local as the first
            // combo item; for example, an edited list [A, B] becomes [Local, A, B].
            if (!isLocalServerInList && localServerInfo != null)
            {
                list.add(0, localServerInfo);
            }


            // The selection is read before removeAllItems clears it. setSelectedServer then
            // matches it against the new items by kind, host and port, because the new list may
            // hold different objects for the same servers.
            ServerInfo selectedItem = getSelectedServer();
            // From here on the panel and the caller share one list object, so later changes by
            // either side show up in both.
            _serverInfoList = list;
            jComboBoxServer.removeAllItems();
            for (ServerInfo info :_serverInfoList)
            {
                jComboBoxServer.addItem(info);
            }
            setSelectedServer(selectedItem);
        }
        setModified(modified);
        this.setFowardModifiedEvents(forward);
    }

    /**
     * Returns null when the combo has no selection, for example when it is empty.
     */
    public ServerInfo getSelectedServer()
    {
        return (ServerInfo)jComboBoxServer.getSelectedItem();
    }


    /**
     * Reads back what a listener wrote into the label. The Not Found marker becomes an empty
     * string, and any other text, including an empty label, is returned unchanged.
     */
    public String getFileManagerUrl()
    {
        String text = _fileManagerUrlLabel.getText();
        if ( text.equals(NOT_FOUND))
        {
            text = "";
        }
        return text;
    }


    /**
     * Same Not Found mapping as getFileManagerUrl, applied to the DBI label.
     */
    public String getDbiUrl()
    {
        String text = _dbiUrlLabel.getText();
        if ( text.equals(NOT_FOUND))
        {
            text = "";
        }
        return text;
    }


    /**
     * Same Not Found mapping as getFileManagerUrl, applied to the DSS file manager label.
     */
    public String getDssManagerUrl()
    {
        String text = _dssFileManagerUrlLabel.getText();
        if ( text.equals(NOT_FOUND))
        {
            text = "";
        }
        return text;
    }

    /**
     * Selects the first combo item that matches by kind rather than identity: any LocalServer
     * matches the first LocalServer item, and a RemoteServerInfo matches an item with equal host
     * and equal port. A null argument, another ServerInfo type or no match leaves the selection
     * unchanged. For example, with items [Local, h:1, h:2], a new RemoteServerInfo for h and 2
     * selects index 2.
     */
    @Override
    public void setSelectedServer(ServerInfo serverInfo) {
        
        int selectedIndex = -1;
        for (int i = 0; i < jComboBoxServer.getItemCount(); i++) {
            ServerInfo temp = (ServerInfo)jComboBoxServer.getItemAt(i);
            if (serverInfo instanceof LocalServer && temp instanceof LocalServer) {
                selectedIndex = i;
                break;
            }
            else if (serverInfo instanceof RemoteServerInfo && temp instanceof RemoteServerInfo) {
                RemoteServerInfo rhs = (RemoteServerInfo)serverInfo;
                RemoteServerInfo lhs = (RemoteServerInfo)temp;
                if (rhs.getHost().equals(temp.getHost()) &&
                    rhs.getPort().equals(lhs.getPort())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        
        // Stays -1 when nothing matched; skipping the call in that case means an unknown server
        // never clears the current selection.
        if (selectedIndex > -1) {
            jComboBoxServer.setSelectedIndex(selectedIndex);
        }
    }

    // Accessors used by the listener classes of this panel.
    static String getNotFound()
    {
        return NOT_FOUND;
    }

    /**
     * Gives a listener the DBI value label to write into; getDbiUrl reads the same label back.
     */
    static JLabel getDbiUrlLabel(ServerInfoPanel panel)
    {
        return panel._dbiUrlLabel;
    }

    /**
     * Gives a listener the DSS file manager value label; getDssManagerUrl reads it back.
     */
    static JLabel getDssFileManagerUrlLabel(ServerInfoPanel panel)
    {
        return panel._dssFileManagerUrlLabel;
    }

    /**
     * Gives a listener the file manager value label; getFileManagerUrl reads it back.
     */
    static JLabel getFileManagerUrlLabel(ServerInfoPanel panel)
    {
        return panel._fileManagerUrlLabel;
    }

    static JLabel getLoginManagerUrlLabel(ServerInfoPanel panel)
    {
        return panel._loginManagerUrlLabel;
    }

    static JLabel getSchedulerUrlLabel(ServerInfoPanel panel)
    {
        return panel._schedulerUrlLabel;
    }

    static JLabel getVtUrlLabel(ServerInfoPanel panel)
    {
        return panel._vtUrlLabel;
    }
}
