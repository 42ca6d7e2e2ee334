/*
 * Lets the user turn gage hyetographs into a series of TINs through a modal options dialog, then
 * runs the conversion under a progress dialog. performAction loads the saved Gage-to-TIN options
 * from the workstation manager into the dialog's panel. When the user accepts, it writes the panel
 * values back into those options. It may attach a file log handler to the root logger for the
 * length of the run, then prepares a GageToTin task and hands it to a ProgressDialog.
 * actionPerformed wraps the base class's context-driven dispatch so that a dispatch failure still
 * opens the dialog, with no node.
 */
package hec.metvue.nb.actions;

import hec.metvue.base.tin.spatialUtil.GageToTin;
import hec.metvue.base.tin.spatialUtil.dialogs.Gage2TinDialog;
import hec.metvue.base.tin.spatialUtil.dialogs.Gage2TinPanel;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent$AssociatedAbstractNode;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.logging.PrivateLoggerConfig;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ProgressDialog;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

@Deprecated
public class Gage2TinAction extends ManualControlAction<ViewRainSessionTopComponent$AssociatedAbstractNode>
{
    /**
     * Holds the instance built by the no-argument constructor; it stays null until that
     * constructor runs, and getAction returns it as is.
     */
    private static Gage2TinAction _instance = null;

    /**
     * Set once performAction is entered, so a failure inside it is not taken for a dispatch failure.
     */
    private boolean _performed = false;

    private Gage2TinAction()
    {
        this(Utilities.actionsGlobalContext());
        // getAction returns the instance on the global selection; context-aware copies leave it.
        _instance = this;

    }

    /**
     * Setup shared by the global instance and the context-aware copies: sets the menu name, the
     * tooltip and the icon, which is loaded through ImageUtilities from the resource path.
     */
    private Gage2TinAction(Lookup context)
    {
        super(context);

        putValue(Action.NAME, "Gages->TIN...");
        String tip = "Convert hyetographs to a series of TINs using GageInterp compatible control file";
        putValue(Action.SHORT_DESCRIPTION, tip);
        putValue(Action.SMALL_ICON, new ImageIcon(ImageUtilities.loadImage("hec/metvue/nb/resources/icons/tin.png")));

    }

    /**
     * Returns null if the no-argument constructor has not run yet.
     */
    public static ManualControlAction<ViewRainSessionTopComponent$AssociatedAbstractNode> getAction()
    {
        return _instance;
    }


    /**
     * Left empty, so changes to the selection in the lookup trigger nothing here.
     */
    @Override
    public void resultChanged(LookupEvent ev)
    {
    }

    /**
     * Tells the base class which node type to look for in the context; performAction receives an
     * instance of that type.
     */
    @Override
    public Class<ViewRainSessionTopComponent$AssociatedAbstractNode> contextClass() {
        return ViewRainSessionTopComponent$AssociatedAbstractNode.class;
    }


    /**
     * If the context-driven dispatch throws before performAction is reached, the dialog still runs
     * with a null node. Failures inside performAction are passed on. performAction
     * handles a null node.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Reset before each dispatch so that a flag left true by an earlier run cannot cause a new
        // dispatch failure to be rethrown.
        _performed = false;
        try {
            super.actionPerformed(e);
        } catch (RuntimeException ex) {
            if (_performed) {
                throw ex;
            }
            ViewRainSessionTopComponent$AssociatedAbstractNode node = null;
            performAction(node);
        }
    }
    
    @Override
    public synchronized void performAction(ViewRainSessionTopComponent$AssociatedAbstractNode node) 
    {
        _performed = true;
        Logger log = Logger.getLogger(this.getClass().getName());
        
        /*
         * Setup the options panel using user preferences
         */
        if (node != null)
        {
            node.getMapPanelFrame();
        }
        
        // The same options object is read here and written back after OK, so the accepted values
        // become the defaults for the next run.
        IGage2TinOptions options = WorkstationManager.getWorkstationManager().getGage2TinOptions();
        
        Gage2TinDialog dialog = new Gage2TinDialog(WindowManager.getDefault().getMainWindow(), true);
        Gage2TinPanel optPanel = dialog.getOptionsPanel();
        
        optPanel.setControlFilename(options.getControlFile());
        optPanel.setDssInputFilename(options.getDssIn());
        optPanel.setDssOutputFilename(options.getDssOut());
        optPanel.setGridType(options.getGridTypeOverride());
        // A stored time of zero or less means unset, so the panel keeps its own default for that
        // field.
        if (options.getBegTimeMs() > 0L)
        {
            optPanel.setStartTime( new Date(options.getBegTimeMs()));
        }
        if (options.getEndTimeMs() > 0L)
        {
            optPanel.setEndTime(new Date(options.getEndTimeMs()));
        }
        optPanel.setGageDataExtrapolated(options.isExtrapolateOutsideConvexHull());
        optPanel.setUseLogfile(options.isUseLogFile());
        optPanel.setLogLevel(options.getLogLevel());
        optPanel.setLogfileName(options.getLogFile());
        
        /*
         * Get the options from the user and store them in prefs
         */
        dialog.setVisible(true);
        // Any exit other than OK returns before anything is stored, so the saved options stay
        // unchanged.
        if (dialog.getExitOption() != JOptionPane.OK_OPTION)
        {
            return;   //user canceled (or window was closed)
        }
        
        // A blank or whitespace-only name is stored as null, so "  " becomes null and later null
        // checks, such as the log-file test, treat it as not given.
        options.setControlFile( (optPanel.getControlFilename() == null ||
                                 optPanel.getControlFilename().trim().isEmpty() ) ? null :
                                optPanel.getControlFilename() );
        
        options.setDssIn( (optPanel.getDssInputFilename() == null ||
                           optPanel.getDssInputFilename().trim().isEmpty() ) ? null :
                          optPanel.getDssInputFilename() );
        
        options.setDssOut( (optPanel.getDssOutputFilename() == null ||
                            optPanel.getDssOutputFilename().trim().isEmpty() ) ? null :
                           optPanel.getDssOutputFilename() );
        
        options.setGridTypeOverride(optPanel.getGridType());
        
        // A cleared time is stored as 0, which matches the meaning of unset used when loading the
        // panel and when building the date range.
        options.setBegTimeMs((optPanel.getStartTime() == null) ? 0 : optPanel.getStartTime().getTime());

        options.setEndTimeMs((optPanel.getEndTime() == null) ? 0 : optPanel.getEndTime().getTime());
        
        options.setExtrapolateOutsideConvexHull(optPanel.isGageDataExtrapolated());
        
        options.setUseLogFile(optPanel.isUseLogfile());
        options.setLogFile((optPanel.getLogfileName() == null || optPanel.getLogfileName().trim().isEmpty())
                           ? null : optPanel.getLogfileName());
        options.setLogLevel(optPanel.getLogLevel());
        
        //Add the log file, if required
        FileHandler lfh = null;
        Logger l = null; 
        // Whether a handler is created depends only on a log file name being set; the use-log-file
        // choice is stored above but is not tested here.
        if (options.getLogFile() != null) //user wants to change the filehandler
        {
            lfh = PrivateLoggerConfig.getLogFileHandler(options.getLogFile(), options.getLogLevel(), false);
            if (lfh != null)
            {
                
                try
                {
                    //add the filehandler to the root logger
                    l = log;
                    // Walks the parent chain up to the logger with no parent, the root, so that
                    // records from every logger reach the file while the task runs.
                    for (; l.getParent() != null; l = l.getParent())
                    {
                        ;
                    }
                    
                    l.addHandler(lfh);
                }
                catch (Exception x)
                {
                    // If adding the handler fails, l already points at the root, so the finally
                    // block still tries to remove and close the handler.
                    log.log(Level.SEVERE, "Error. log file handler cannot be created", x);

                }
                
            }
        }
        
        /*
         * Setup and run the Gage to Tin task
         */
        try
        {
            GageToTin task = new GageToTin();
            DateRange tr = null;
            // A range is built only when both bounds are set; with a begin time and an end of 0,
            // tr stays null and no time window is passed to prep.
            if (options.getBegTimeMs() > 0 && options.getEndTimeMs() > 0)
            {
                Date beg = new Date(options.getBegTimeMs());
                Date end = new Date(options.getEndTimeMs());
                tr = new DateRange(beg, end);
            }
            
            // Runs with RecomputeAll and passes in this class's logger, whose records reach the
            // file handler through the root logger.
            task.prep(options.getControlFile(), tr,
                      IGageInterp.RecomputeOptimizingType.RecomputeAll,
                      options.getDssIn(), options.getDssOut(), null,
                      options.isExtrapolateOutsideConvexHull(),
                      options.getGridTypeOverride(), false,
                      log);

            // The modal progress dialog runs the task and blocks here until the task ends or is
            // cancelled.
            ProgressDialog pd = new ProgressDialog(null, true);
            pd.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            pd.setTitle("Processing Gages to create TIN set");
            pd.setNewTask(task);
            pd.setVisible(true);

            // Errors are shown only for a run that was not cancelled.
            if (!pd.wasCancelled() && task.isErrorsEncountered())
            {
                JOptionPane.showMessageDialog(null, 
                                              ErrorMessage.errorsToString(task.getErrors(), 10),
                                              "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        finally
        {
            // l is non-null only once the root logger was found, so the handler is detached and
            // closed after every run, whether it succeeded or threw, which keeps handlers from
            // piling up on the root.
            if (lfh != null && l != null)
            {
                try
                {
                    l.removeHandler(lfh);
                    lfh.close();
                }
                catch (Exception x)
                {
                    Logger.getGlobal().log(
                      Level.SEVERE,
                      "Error. log file handler could not be deconfigured.",
                      x);
                }
            }
        
        }

    }

    /**
     * Each context-aware copy is built on the given lookup and leaves _instance as it is.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        return new Gage2TinAction(actionContext);
    }
}
