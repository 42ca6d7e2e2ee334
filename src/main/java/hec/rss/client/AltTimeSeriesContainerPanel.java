/*
 * Hosts one AltTimeSeriesPanel per time-series variant of an RssAlt and relays each editor action
 * to all of them. fillPanel rebuilds everything from scratch. The default variant panel is always
 * created. When the alternative names extra input variants, all panels go into a tabbed pane with
 * the default first. Otherwise the default panel is added directly. Saving, enabling, program
 * order and inflow-multiplier state are fanned out over the panel map, and a single
 * InflowMultiplierEditor is shared by all the panels and saved after them.
 */
package hec.rss.client;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.model.TsVariant;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.RmaInsets;

public class AltTimeSeriesContainerPanel
    extends AbstractEditorPanel
    implements AlternativePanel, ChangeListener
{
    private AlternativeEditor _editor;
    private RssSystem _system;
    private RssAlt _alternative;
    private JTabbedPane _tabbedPane;
    /**
     * Keyed by variant name and filled only by fillPanel, so every broadcast method reaches
     * exactly the panels of the current alternative.
     */
    private Map<String, AltTimeSeriesPanel> _tsPanels = new HashMap<String, AltTimeSeriesPanel>();
    private InflowMultiplierEditor _inflowMultiEditor;
    /**
     * Last text given to setTextInInflowPanel, cached so fillPanel can reapply it to the panels it
     * creates.
     */
    private String _inflowText;

    // remember which alts we've shown the "new TS Loc" message for
    private Set<String> _msgDisplayedSet = new HashSet<String>();

    public AltTimeSeriesContainerPanel(AlternativeEditor editor)
    {
        super(new GridBagLayout());
        _editor = editor;
    }

    /**
     * Each panel decides for itself whether the event concerns it, so every panel receives it.
     */
    public void stateChanged(ChangeEvent e)
    {
        for (AltTimeSeriesPanel tsp : _tsPanels.values())
        {
            tsp.stateChanged(e);
        }
    }

    /**
     * Every panel is saved even after one fails, and the result is false if any of them returned
     * false.
     */
    public boolean savePanel(RssAlt alternative)
    {
        boolean result = true;
        for (AltTimeSeriesPanel tsp : _tsPanels.values())
        {
            if (!tsp.savePanel(alternative))
            {
                result = false;
            }
        }

        // save inflow multis editor after TS panels
        if ((_inflowMultiEditor != null) && (_inflowMultiEditor.isModified()))
        {
            _inflowMultiEditor.saveForm();
        }
        return result;
    }

    public void setSystem(RssSystem system)
    {
        _system = system;
    }

    /**
     * The inflow editor reference is dropped, so editInflowMultipliersAction needs a fresh
     * fillPanel before it can be used again.
     */
    public void clearPanel()
    {
        for (AltTimeSeriesPanel tsp : _tsPanels.values())
        {
            tsp.clearPanel();
        }
        _inflowMultiEditor = null;
    }

    public String getTabname()
    {
        return "Time-Series";
    }

    public void fillPanel(NamedType t)
    {
        if (!(t instanceof RssAlt))
        {
            return;
        }
        // Removing the components and clearing the map first keeps panels from a previously shown
        // alternative out of later broadcasts.
        _inflowMultiEditor = null;
        removeAll();
        _tsPanels.clear();
        _tabbedPane = null;
        _alternative = (RssAlt) t;
        List vnl = _alternative.getInputTSVariantNames();
        AltTimeSeriesPanel dtsp = new AltTimeSeriesPanel(_editor, this);

        TsVariant tsVariant = AltTimeSeriesPanel.RESSIM_DEFAULT_VARIANT;
        dtsp.setSystem(_system);
        dtsp.setVariant(tsVariant);
        dtsp.fillPanel(_alternative);
        _tsPanels.put(tsVariant.getName(), dtsp);

        if (vnl.size() > 0)
        {
            createTabbedPane();
            // The default tab takes index 0, so the variant loop below sets tooltips at i + 1.
            _tabbedPane.addTab(AltTimeSeriesPanel.RESSIM_DEFAULT_VARIANT.getName(), dtsp);
            _tabbedPane.setToolTipTextAt(0, "Time Series Input linking for ResSim in standalone");
            for (int i = 0; i < vnl.size(); ++i)
            {
                tsVariant = _alternative.getTsVariant((String) vnl.get(i));
                String varName = tsVariant.getName();
                AltTimeSeriesPanel tsp = new AltTimeSeriesPanel(_editor, this);
                _tsPanels.put(varName, tsp);
                tsp.setSystem(_system);
                tsp.setVariant(tsVariant);
                tsp.fillPanel(_alternative);
                _tabbedPane.addTab(varName, tsp);
                // Only the first '-' splits the name: "ModelA-2" gives model "ModelA" and order
                // "2", and "A-B-C" gives model "A" and order "B-C".
                int index = varName.indexOf('-');
                if (index > -1)
                {
                    String modelName = varName.substring(0, index);
                    String order = varName.substring(index + 1);
                    _tabbedPane.setToolTipTextAt(i + 1,
                            "Time Series Input linking for ResSim in " + modelName + " in Program Order " + order);
                }
                else
                {
                    _tabbedPane.setToolTipTextAt(i + 1, "Time Series Entries for Variant " + varName);
                }
            }
        }
        else
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.00;
            gbc.weighty = 1.00;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.INSETS5505;
            add(dtsp, gbc);
        }

        // setup for inflow multi editor
        _inflowMultiEditor = new InflowMultiplierEditor(_editor, _alternative);

        // update the inflow multi icon
        if (_alternative.isUsingInflowFactors())
        {
            setInflowIcon(AltTimeSeriesPanel._selectedIcon);
        }
        else
        {
            setInflowIcon(AltTimeSeriesPanel._unselectedIcon);
        }

        // Panels built above did not exist when the text was last set, so the cached value is
        // pushed to them here.
        setTextInInflowPanel(_inflowText);

        // if there's a new TS Location (that hasn't been displayed and saved yet), notify using editor
        if (needsNewTsEntryMsg() && !_editor.isNewAlt())
        {
            StringBuilder msg = new StringBuilder();
            msg.append("<html>There are one or more new Time Series entries that need input.<br>");
            msg.append("Please use the Time Series tab to complete the new entries and Save the alternative.");
            if (_alternative.getInputTSVariantNames().size() > 0)
            {
                msg
                        .append("<br><br>You will need to edit and save each Time Series Variant to fully manage the new entries.");
            }
            msg.append("<html>");
            // Recording the name before queueing means a second fillPanel, run before the task
            // executes, will not queue the message again.
            setDisplayedNewTsMsg();
            EventQueue.invokeLater(new NewTsEntriesMessageTask(this, msg));
        }
        else
        {
            setModified(false);
        }

        // The system property is read on every fill, and the task is queued only when variant tabs
        // exist.
        String prefix = System.getProperty("InputTimeSeries.variantEditorPrefix");
        if (prefix != null && _tabbedPane != null)
        {
            EventQueue.invokeLater(new VariantTabSelectTask(this, prefix));
        }
    }

    // return true if there are new TS Locs in any dataset AND we haven't shown the message for this alt yet
    private boolean needsNewTsEntryMsg()
    {
        // The per-alternative check comes first, so panels are only asked about new locations when
        // the message is still unshown. Those flags come from each panel's own fillPanel.
        if (isNewTsMsgNotShown())
        {
            for (AltTimeSeriesPanel tsp : _tsPanels.values())
            {
                if (tsp.hasNewLocation())
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected void setDisplayedNewTsMsg()
    {
        _msgDisplayedSet.add(_alternative.getName());
    }

    private boolean isNewTsMsgNotShown()
    {
        return !_msgDisplayedSet.contains(_alternative.getName());
    }

    private void createTabbedPane()
    {
        _tabbedPane = new JTabbedPane();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.00;
        gbc.weighty = 1.00;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        // Uses INSETS5555, while the untabbed default panel in fillPanel uses INSETS5505.
        gbc.insets = RmaInsets.INSETS5555;
        add(_tabbedPane, gbc);
    }

    public boolean savePanel()
    {
        return savePanel(_alternative);
    }

    public boolean savePanel(NamedType t)
    {
        if (!(t instanceof RssAlt))
        {
            return false;
        }
        // A non-RssAlt argument yields false without touching any panel.
        return savePanel((RssAlt) t);
    }

    /**
     * Clearing the set makes the new-entry message eligible again the next time the editor shows
     * any alternative.
     */
    public void windowClosing()
    {
        for (AltTimeSeriesPanel tsp : _tsPanels.values())
        {
            tsp.windowClosing();
        }
        _msgDisplayedSet.clear();
    }

    public void setPanelEnabled(boolean enabled)
    {
        for (AltTimeSeriesPanel tsp : _tsPanels.values())
        {
            tsp.setPanelEnabled(enabled);
        }
    }

    public void setProgramOrder(Vector programOrderList, String modelFolder)
    {
        for (AltTimeSeriesPanel tsp : _tsPanels.values())
        {
            tsp.setProgramOrder(programOrderList, modelFolder);
        }
    }

    /**
     * Relies on fillPanel having created the editor, since clearPanel sets it to null. A cancel
     * only resets the modified flag. Otherwise the form is saved immediately, and every panel's
     * icon shows whether default inflows are present.
     */
    public void editInflowMultipliersAction()
    {
        SwingUtilities.windowForComponent(this);

        _inflowMultiEditor.setVisible(true);
        if (_inflowMultiEditor.isCanceled())
        {
            setModified(false);
            return;
        }

        _inflowMultiEditor.saveForm();
        if (_inflowMultiEditor.hasDefaultInflows())
        {
            setInflowIcon(AltTimeSeriesPanel._selectedIcon);
        }
        else
        {
            setInflowIcon(AltTimeSeriesPanel._unselectedIcon);
        }
    }

    private void setInflowIcon(Icon icon)
    {
        for (AltTimeSeriesPanel tsp : _tsPanels.values())
        {
            tsp.setInflowMultipliersBtnIcon(icon);
        }
    }

    public void setInflowMultipliersBtnVisible(boolean visible)
    {
        for (AltTimeSeriesPanel tsp : _tsPanels.values())
        {
            tsp.setInflowMultipliersBtnVisible(visible);
        }
    }

    /**
     * Cached first, so panels created by a later fillPanel get the same text.
     */
    public void setTextInInflowPanel(String s)
    {
        _inflowText = s;
        for (AltTimeSeriesPanel tsp : _tsPanels.values())
        {
            tsp.setTextInInflowPanel(s);
        }
    }

    // package access for the deferred tasks of this panel
    static AlternativeEditor getEditor(AltTimeSeriesContainerPanel panel)
    {
        return panel._editor;
    }

    /**
     * Returns null until fillPanel has run for an alternative that has input variants.
     */
    static JTabbedPane getTabbedPane(AltTimeSeriesContainerPanel panel)
    {
        return panel._tabbedPane;
    }
}
