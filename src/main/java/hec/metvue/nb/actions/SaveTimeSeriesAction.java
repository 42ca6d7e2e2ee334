/*
 * Saves the basin averages of a map window as a tabular text file that the user names in a file
 * chooser. The enabled state looks at the first node in the action's lookup result, while
 * performAction works on the node it is handed. Both reach the map panel through the node's map
 * frame. Every instance, context-aware copies included, registers for workstation settings
 * property change events, and answers them later on the Swing event thread.
 */
package hec.metvue.nb.actions;

import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent$AssociatedAbstractNode;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.logging.MetVueLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

/**
 * Saves the basin average time series of the active map window to a text file. Enabled while
 * that map window has basin averages.
 */
public final class SaveTimeSeriesAction extends ManualControlAction<ViewRainSessionTopComponent$AssociatedAbstractNode>
    implements PropertyChangeListener
{
    private static SaveTimeSeriesAction _instance = null;

    public SaveTimeSeriesAction()
    {
        this(Utilities.actionsGlobalContext());
        // getAction returns the instance on the global selection; context-aware copies leave it.
        _instance = this;
    }

    public SaveTimeSeriesAction(Lookup context)
    {
        super(context);
        putValue(Action.NAME, "Save Basin Average Time Series...");
        putValue(Action.SMALL_ICON, new javax.swing.ImageIcon(org.openide.util.ImageUtilities.loadImage("hec/metvue/nb/resources/icons/save.png")));
        WorkstationManager.AddWeakPropertyChangeListener(this);
    }

    public static ManualControlAction getAction()
    {
        // Gives null until the no-argument constructor has run, because this getter creates
        // nothing.
        return _instance;
    }

    @Override
    public Class<ViewRainSessionTopComponent$AssociatedAbstractNode> contextClass()
    {
        return ViewRainSessionTopComponent$AssociatedAbstractNode.class;
    }

    private MapPanel getActiveMapPanel()
    {
        // Yields null when there is no lookup result or it holds no node. With several nodes only
        // the first counts, and a node without a map frame also gives null.
        if (_result == null || _result.allInstances().isEmpty())
            return null;
        MapInternalFrame frame = _result.allInstances().iterator().next().getMapPanelFrame();
        return frame == null ? null : frame.getMapPanel();
    }

    @Override
    protected void checkEnabledState()
    {
        MapPanel mapPanel = getActiveMapPanel();
        // Empty basin averages disable the action, though performAction itself refuses only a null
        // list.
        setEnabled(mapPanel != null && mapPanel.getBasinAvg() != null && !mapPanel.getBasinAvg().isEmpty());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Any settings event may follow a change of the basin averages.
        SwingUtilities.invokeLater(new SaveTimeSeriesAction$1(this));
    }

    @Override
    public void performAction(ViewRainSessionTopComponent$AssociatedAbstractNode node)
    {
        MapInternalFrame frame = node.getMapPanelFrame();
        // Returns quietly, with no message, when the node has no map frame or its panel has no
        // basin averages.
        if (frame == null || frame.getMapPanel().getBasinAvg() == null)
            return;
        MapPanel mapPanel = frame.getMapPanel();
        JFileChooser fc = new JFileChooser();
        // Suggests the session and panel names joined by an underscore: session Storm and panel
        // Map1 give Storm_Map1.txt, in the chooser's current directory.
        fc.setSelectedFile(new File(mapPanel.getSessionName() + "_" + mapPanel.getMapPanelName() + ".txt"));
        if (fc.showSaveDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION)
            return;
        IMapPanelSettings settings = mapPanel.getMapPanelSettings();
        // Opening the writer creates or empties the chosen file. Try-with-resources closes it even
        // when summarizing fails, and a file that cannot be opened lands in the same catch.
        try (PrintWriter writer = new PrintWriter(fc.getSelectedFile()))
        {
            // Always writes the tabular format, in the unit system of the workstation settings and
            // with the time zone and polygon averaging method of this map panel's settings.
            new BasinComps().summarizeData(mapPanel.getSessionName(), mapPanel.getMapPanelName(), writer,
                WorkstationManager.getWorkstationManager().getUnitSystem(), ITimeSeriesSaveOptions.OUTPUTFORMAT.tabular,
                mapPanel.getBasinAvg(), settings.getTimeSeriesSaveOptions().getCPartTimeSeriesPathName(), true, true,
                settings.getTimeZoneForDisplay(), settings.getGriddedDataPolygonAvgCompMethodUsingGridCellAvg());
        }
        catch (Exception e)
        {
            // The failure is logged under the panel's descriptive name first, then shown to the
            // user with the exception's message.
            MetVueLogger.log(SaveTimeSeriesAction.class.getName(), settings.getDescriptiveName(), Level.SEVERE, "Unable to save the time series", e);
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Unable to save the time series: " + e.getMessage());
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup context)
    {
        return new SaveTimeSeriesAction(context);
    }
}
