/*
 * Edits the DBI server setting as separate host and port fields, which are split from and joined
 * back into one "host:port" property. commit stores the setting and marks the editor as committed.
 * browseDbi then tests the new server by asking it for a catalog object, so it does nothing unless
 * commit ran first.
 */
package hec.webedit.client;

import hec.db.DbException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;
import rma.util.RMAIO;

/**
 * Edits the DBI server (host and port) kept as "dbi.server" in webedit.properties.
 */
public class DbiUrlEditor extends JPanel implements PropertyDialog.Editor
{
    private final JTextField m_hostField = new JTextField(20);
    private final JTextField m_portField = new JTextField(6);
    private boolean m_committed;

    /**
     * @param readOnly shows the server without letting it be changed
     */
    public DbiUrlEditor(boolean readOnly)
    {
        super(new GridBagLayout());
        setName("DBI Host:Port");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = RmaInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        add(new JLabel("Host:"), gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        add(m_hostField, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        add(new JLabel("Port:"), gbc);
        add(m_portField, gbc);
        m_hostField.setEditable(!readOnly);
        m_portField.setEditable(!readOnly);

        // Defaults to "" so that the split below works when the setting is absent.
        String server = WebEditProperties.getWebEditProperties().getProperty(WebEditProperties.DBI_LOCATION, "");
        // Splits at the last colon: "dbhost:1234" gives host "dbhost" and port "1234"; with no
        // colon the whole value is the host.
        int colon = server.lastIndexOf(':');
        m_hostField.setText(colon < 0 ? server : server.substring(0, colon));
        m_portField.setText(colon < 0 ? "" : server.substring(colon + 1));
    }

    public void commit()
    {
        String host = m_hostField.getText().trim();
        String port = m_portField.getText().trim();
        WebEditProperties props = WebEditProperties.getWebEditProperties();
        // An empty port stores the host alone, with no trailing colon.
        props.setProperty(WebEditProperties.DBI_LOCATION, port.length() == 0 ? host : host + ":" + port);
        props.store();
        // Lets browseDbi know that a new server was stored.
        m_committed = true;
    }

    /**
     * After a new server was committed, connects to it and tells the user when that fails.
     */
    public void browseDbi()
    {
        if (!m_committed)
            return;
        try
        {
            // Requesting the catalog DAO forces a connection; the result is not kept.
            DbiDataAccess.getDbiDataAccessFactory().getCatalogDao();
        }
        catch (DbException e)
        {
            RMAIO.postError(this, "Unable to reach the DBI server: " + e.getMessage());
        }
    }
}
