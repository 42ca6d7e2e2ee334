/*
 * Holds one form's components at absolute positions and passes form-wide actions to the
 * time-series components among its direct children. The caller sets the parent directory and the
 * time window first. loadTimeSeriesData then hands both to every data component and gathers the
 * identifiers that failed, and saveData does the same with the directory alone. Row insertion and
 * deletion reach only the tables, and only when the panel was built editable, a choice fixed at
 * construction.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The drawing surface of one form: the form's components at their own bounds (no layout
 * manager). It passes the time window, data loading and row edits on to its data components.
 */
public class WebEditComponentPanel extends JPanel
{
    /** Whether panels start with their data editable. */
    public static boolean EDITABLE_DEFAULT = false;

    private final boolean m_editable;
    private String m_parentDir;
    private Date m_startDate;
    private Date m_endDate;

    public WebEditComponentPanel(boolean editable)
    {
        // A null layout manager means each component keeps the bounds it was given, so
        // getPreferredSize has to work out the extent itself.
        super(null);
        m_editable = editable;
        setBackground(Color.white);
    }

    public WebEditComponentPanel()
    {
        // The static default is read at construction, so changing it later does not affect panels
        // already built.
        this(EDITABLE_DEFAULT);
    }

    public boolean isEditable()
    {
        return m_editable;
    }

    /**
     * The directory of the form's file; DSS files of the form are relative to it.
     */
    public String getParentDir()
    {
        return m_parentDir;
    }

    public void setParentDir(String parentDir)
    {
        m_parentDir = parentDir;
    }

    /**
     * Big enough for every component, and not smaller than 400 x 300.
     */
    public Dimension getPreferredSize()
    {
        // The size is the farthest right and bottom edge of any component plus a 10-pixel margin,
        // never below 400 x 300; for example, a component at x 350 with width 100 gives width 460.
        int width = 400;
        int height = 300;
        for (Component c : getComponents())
        {
            Rectangle r = c.getBounds();
            width = Math.max(width, r.x + r.width + 10);
            height = Math.max(height, r.y + r.height + 10);
        }
        return new Dimension(width, height);
    }

    /**
     * The components of the form that show time series.
     */
    List<WebEditDataComponent> getDataComponents()
    {
        List<WebEditDataComponent> list = new ArrayList<>();
        // Only direct children are checked, so a data component nested inside another container is
        // not found.
        for (Component c : getComponents())
        {
            if (c instanceof WebEditDataComponent)
                list.add((WebEditDataComponent) c);
        }
        return list;
    }

    public Date getStartDate()
    {
        return m_startDate;
    }

    public Date getEndDate()
    {
        return m_endDate;
    }

    public void setTimeWindow(Date startDate, Date endDate)
    {
        m_startDate = startDate;
        m_endDate = endDate;
    }

    /**
     * Reads the data of every data component for the time window; the records that could not be
     * read are listed to the user.
     */
    public void loadTimeSeriesData()
    {
        List<String> failed = new ArrayList<>();
        for (WebEditDataComponent dc : getDataComponents())
            failed.addAll(dc.loadData(m_parentDir, m_startDate, m_endDate));
        // The warning appears only while the panel is on screen, so a load before the window is
        // shown reports nothing; saving always warns.
        if (!failed.isEmpty() && isShowing())
        {
            JOptionPane.showMessageDialog(this, "Unable to read:\n" + String.join("\n", failed),
                                          "Load Data", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Writes the data of every data component back; the records that could not be written are
     * listed to the user.
     */
    public void saveData()
    {
        List<String> failed = new ArrayList<>();
        for (WebEditDataComponent dc : getDataComponents())
            failed.addAll(dc.saveData(m_parentDir));
        if (!failed.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "Unable to write:\n" + String.join("\n", failed),
                                          "Save Data", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Asks for a time and adds a row for it to the tables of the form.
     */
    public void insertRow()
    {
        if (!m_editable)
            return;
        InsertTimeEditor editor = new InsertTimeEditor(
            (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this), "Insert Row", true);
        editor.setLocationRelativeTo(this);
        editor.setVisible(true);
        // The date is read right after setVisible returns; a cancel or no chosen date leaves every
        // table unchanged.
        if (editor.isCanceled() || editor.getDate() == null)
            return;
        for (WebEditDataComponent dc : getDataComponents())
        {
            // Plots and other data components have no rows, so only tables receive the new time.
            if (dc instanceof WebEditTable)
                ((WebEditTable) dc).insertRow(editor.getDate());
        }
    }

    /**
     * Removes the selected row of the tables of the form.
     */
    public void deleteRow()
    {
        if (!m_editable)
            return;
        for (WebEditDataComponent dc : getDataComponents())
        {
            // Each table removes the row selected in itself, so tables with different selections
            // lose different times.
            if (dc instanceof WebEditTable)
                ((WebEditTable) dc).deleteSelectedRow();
        }
    }
}
