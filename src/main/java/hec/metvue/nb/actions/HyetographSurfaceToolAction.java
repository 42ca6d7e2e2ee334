/*
 * Toolbar action that uses hyetographs, together with the current map's active TIN surfaces, to
 * create new TIN surfaces. createHyetographSurface first gathers input for a
 * HyetographAdjustmentTask. It then reads the surfaces from the map's active read providers and
 * may aggregate them. Next it checks that unsaved TIN edits would not be lost, runs the task in a
 * modal progress dialog and reports the outcome. actionPerformed applies this to the map panel of
 * the current map frame.
 */
package hec.metvue.nb.actions;

import hec.metvue.base.tin.spatialUtil.AggregateTask;
import hec.metvue.nb.tasks.hyetadj.HyetographAdjustmentTask;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ProgressDialog;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.windows.WindowManager;

public class HyetographSurfaceToolAction extends MetVueToolbarAction
    implements PropertyChangeListener
{
    /**
     * Set by the constructor; getAction returns null until an instance exists.
     */
    private static HyetographSurfaceToolAction _instance = null;

    public static void createHyetographSurface(MapPanel mapPanel)
    {
        // The task is built first so that gatherInput can ask the user for settings; a false
        // result or an exception ends the method before any surfaces are read.
        HyetographAdjustmentTask task = new HyetographAdjustmentTask( mapPanel, true, mapPanel.getCoordinateConverter());

        try {
                boolean ok = task.gatherInput();
                if (!ok)
                {
                    return;
                }
            } catch (Exception x) {
                MetVueLogger.log(HyetographSurfaceToolAction.class.getName(), 
                                 mapPanel.getMapPanelSettings().getDescriptiveName(), 
                                 Level.SEVERE,
                                 "Error gathering input for Hyetograph adjustment", x);
                return;
            }

            List adjustmentSurfaces = null;

            ITINProviderManager tinProviderManager = mapPanel.getMapPanelSettings().getTinProviderManager();
            // These are the surfaces before aggregation; they remain the working list if
            // aggregation below cannot run or throws.
            adjustmentSurfaces = tinProviderManager.getResultantDataObjectsForActiveReadProviders();
            try
            {
                // Only the first active read provider's aggregation type is used; with no
                // providers, get(0) throws and the outer catch keeps the list read above.
                ITINProviderReadSettings readProvider = (ITINProviderReadSettings) tinProviderManager.getActiveReadSettingsProviders().get(0);
                AggregateTask agTask = new AggregateTask(readProvider.getAggregationType(),
                                                         adjustmentSurfaces,
                                                         tinProviderManager.getReadConstraintForActiveReadSettingsProvider(),
                                                         false, true, null);

                try
                {
                    agTask.doTask();

                    // A cancelled aggregation or any reported error ends the whole tool after the
                    // errors are shown, so the task never runs.
                    if (agTask.isTaskCancelled() || ErrorMessage.getErrorCount(agTask.getErrors()) > 0)
                    {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            "The following errors occured with the dataset relating to the processing of TINs to be spatially aggregtaed:\r\n\r\n" +
                                ErrorMessage.errorsToString(agTask.getErrors(), 5), "Edited TINs not saved.", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    else
                    {
                        // On success the aggregated result replaces the list used by the check
                        // below.
                        adjustmentSurfaces = agTask.getResultantDataObjectsToRead();
                    }
                } catch (Exception x) {
                    //ignored; continue with the surfaces read so far
                }
            }
            catch (Exception x)
            {
                //do nothing, because there may be none
            }

            IHyetographSurfaceToolSettings settings = mapPanel.getMapPanelSettings().getHyetographSurfaceToolSettings();

            // Stops when there is more than one surface, aggregate processing is off and the TIN
            // editor's transaction insert position is above zero; for example, 3 surfaces,
            // aggregate off and position 2 lead to the message and a return.
            if ((adjustmentSurfaces.size() > 1 &&
                 !settings.isProcessAsAggregateTIN()) &&
                  mapPanel.getTinEditor().getTxnInsertPosition() > 0)
            {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "The aggregate TIN has been edited but not saved.\r\n\r\n" +
                    "A set of edited TINs must be created from the original ones\r\n" +
                    "before the individual, discrete TINs can be de-aggregated\r\n" +
                    "further.",
                    "Edited TINs not saved.", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // The dialog is given the task and runs it while modal; control comes back here once
            // it closes.
            ProgressDialog dialog = new ProgressDialog(WindowManager.getDefault().getMainWindow() , true, task);
            dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            dialog.setTitle("Create Hyetographs from TIN image");
            dialog.setVisible(true);

            if (dialog.wasCancelled())
            {
                return;
            }

            // A null result means neither success nor failure was recorded, so no message is
            // shown.
            Boolean success = task.getTaskSucceeded();
            if (success == null)
            {
                return;
            }
            else if (success)
            {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "The task completed successfully.", "Success", JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "The task did not complete successfully. Review the logs for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            }
        
    }

    private HyetographSurfaceToolAction()
    {
        super("Hyetograph Surface Creation Tool");

        putValue(Action.SHORT_DESCRIPTION, "Select this to use hyetographs " +
                 "(or a pattern) and the current TIN to create new TIN sufaces.");
        putValue(Action.SMALL_ICON, new ImageIcon(ImageUtilities.loadImage("hec/metvue/nb/resources/icons/HyetDistNew3.png")));

        _instance = this;
    }

    public static HyetographSurfaceToolAction getAction()
    {
        return _instance;
    }

    @Override
    public synchronized void actionPerformed(ActionEvent e) 
    {
        
        // With no map frame the action does nothing.
        MapInternalFrame mapFrame = this.getMapFrame();
        if (mapFrame != null)
        {
            HyetographSurfaceToolAction.createHyetographSurface( mapFrame.getMapPanel() );
        }
        
    }
}
