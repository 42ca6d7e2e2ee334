/*
 * Puts one form's component panel in a closable, resizable desktop window and routes form-level
 * commands to it. Saving goes through the form node with the panel and then takes the node's
 * title. Row and time-window commands pass straight to the panel, and setting a new time window
 * always reloads the data.
 */
package hec.webedit.client;

import java.io.IOException;
import java.util.Date;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import rma.util.RMAIO;

/**
 * Window of one form on the WebEdit desktop.
 */
public class WebEditInternalFrame extends JInternalFrame implements IWebEditDataParent
{
    private final FormNode m_formNode;
    private final WebEditComponentPanel m_panel;

    public WebEditInternalFrame(FormNode formNode, String title, WebEditComponentPanel panel)
    {
        super(title, true, true, true, true);
        m_formNode = formNode;
        m_panel = panel;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(new JScrollPane(panel));
        // The glass pane is given this frame so that it can return the form window it belongs to.
        setGlassPane(new WebEditGlassPane(this));
    }

    public FormNode getFormNode()
    {
        return m_formNode;
    }

    public WebEditComponentPanel getWebEditComponentPanel()
    {
        return m_panel;
    }

    /**
     * Saves the form and its data; a failure is shown to the user.
     */
    public void saveForm()
    {
        try
        {
            m_formNode.saveForm(m_panel);
            String title = m_formNode.getTitle();
            // The current title is kept when the node returns none.
            if (title != null)
                setTitle(title);
        }
        catch (IOException e)
        {
            // An I/O failure is reported under the current title and does not propagate to the
            // caller.
            RMAIO.postError(this, "Unable to save " + getTitle() + ": " + e.getMessage());
        }
    }

    public void insertRowIntoCurrent()
    {
        m_panel.insertRow();
    }

    public void deleteRowFromCurrent()
    {
        m_panel.deleteRow();
    }

    public void setTimeWindow(Date from, Date to)
    {
        m_panel.setTimeWindow(from, to);
        m_panel.loadTimeSeriesData();
    }

    public void loadTimeSeriesData()
    {
        m_panel.loadTimeSeriesData();
    }
}
