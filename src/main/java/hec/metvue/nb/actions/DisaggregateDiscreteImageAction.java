/*
 * Splits a composite TIN shown in a map panel into one TIN file per discrete image. getAction
 * hands out one shared instance and rebinds it to the calling storm analysis provider each time,
 * and isEnabled and actionPerformed both read that provider's map panel. actionPerformed checks
 * that the panel holds exactly one composite source with more than one image, shows
 * DisaggregateTinDialog, remembers the dialog's options for the next run, and writes each image to
 * a file named from the chosen pattern. The instance also registers with the main window so it
 * follows workspace settings changes.
 */
package hec.metvue.nb.actions;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.primitives.TinCloneOptions;
import hec.metvue.gui.dialogs.deagg.DisaggregateTinDialog;
import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.util.interfaces.IDiscreteImageProvider;
import hec.metvue.util.interfaces.IDiscreteMetaDataProvider;
import hec.metvue.util.interfaces.IStormAnalysisProvider;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class DisaggregateDiscreteImageAction extends AbstractAction implements PropertyChangeListener
{
    private static DisaggregateDiscreteImageAction _instance = null;
    /**
     * These dialog choices start as true and null, and are replaced by the dialog's values each
     * time it closes, whether or not the user confirmed.
     */
    private boolean _convertToLegacy = true;
    private String _patternToUse=null;
    /**
     * Every getAction call sets this, so the action works on the map panel of whichever provider
     * asked last.
     */
    private IStormAnalysisProvider _provider;
    
    private DisaggregateDiscreteImageAction()
    {
        super();
        putValue(Action.NAME, "Disaggregate Images...");
        putValue(Action.SHORT_DESCRIPTION, "Convert a composite TIN container into multiple TINs.");
        putValue(Action.SMALL_ICON, new ImageIcon(ImageUtilities.loadImage("hec/metvue/nb/resources/icons/1ToMany.png")));
        
        _instance = this;
        
        WindowManager.getDefault().invokeWhenUIReady(new Runnable()
        {
            public void run()
            {//This is to ensure that this class is a property change listener when the CommoonWorkspaceSettings is
                //created AND ready.
                TopComponent mainWindow = WindowManager.getDefault().findTopComponent(MainWindow.PREFERRED_ID);
                mainWindow.addPropertyChangeListener(DisaggregateDiscreteImageAction.this);
            }
        });
    }
    
    public static DisaggregateDiscreteImageAction getAction(IStormAnalysisProvider provider)
    {
        if(_instance == null)
            _instance = new DisaggregateDiscreteImageAction();
        _instance._provider = provider;
        return _instance;
    }

    public boolean isEnabled()
    {
        
        // Enabled only for a discrete image provider TIN with two or more images: a composite of 6
        // images gives a count of 6 and enables the action, while 1 image disables it. A missing
        // provider or map panel also disables it.
        if(_provider != null && _provider.getMapPanelReference() != null)
        {
            ITINGrid t = _provider.getMapPanelReference().getTinGrid();
            if(t != null && t instanceof IDiscreteImageProvider)
            {
                IDiscreteMetaDataProvider iDiscrete =(IDiscreteMetaDataProvider) t.getTINMetaData();
                return iDiscrete.getDiscreteImageCount() > 1;
            }
        }
        return false;
    }
    
    //Get PropertyChanges from CommonWorkspaceSettings
    public void propertyChange(PropertyChangeEvent pce)
    {
        if(pce.getPropertyName().equals("workstationmanagerchanged"))
        {
            // When the workspace settings are swapped, the listener moves from the old settings
            // object to the new one, both by weak registration; events with any other name are
            // ignored.
            if(pce.getOldValue() != null && pce.getOldValue() instanceof ICommonWorkspaceSettings)
            {
                ((ICommonWorkspaceSettings)pce.getOldValue()).removeWeakPropertyChangeListener(this);
            }
            if(pce.getNewValue() != null && pce.getNewValue() instanceof ICommonWorkspaceSettings)
            {
                ((ICommonWorkspaceSettings)pce.getNewValue()).addWeakPropertyChangeListener(this);
            }
        }
    }

    public void actionPerformed(ActionEvent e) 
    {
        if(_provider == null || _provider.getMapPanelReference() == null)
        {
            return;
        }
        
        ITINGrid iTin = _provider.getMapPanelReference().getTinGrid();
        // The map frame is used only to position the message and the dialog; it is found from the
        // panel settings and their parent session.
        MapInternalFrame map = SessionAndMapPanelHelpers.findAssociatedMapFrame((IWorkSession)_provider.getMapPanelReference().getMapPanelSettings().getParent(), _provider.getMapPanelReference().getMapPanelSettings());
        String notEnabledReason = null;
        if(iTin == null)
        {
            notEnabledReason = "No TIN in map panel.";
        }
        else
        {
            // This repeats the isEnabled test so the user is told why the action cannot run.
            if((iTin instanceof IDiscreteImageProvider)&&  ((IDiscreteMetaDataProvider) iTin.getTINMetaData()).getDiscreteImageCount() >1)
            {
                // Exactly one active read provider must be defined; with 2, the message reports
                // that 2 are defined.
                if (_provider.getMapPanelReference().getMapPanelSettings().getTinProviderManager().getResultantDataObjectsForActiveReadProviders().size() == 1 )
                {
                    notEnabledReason = null;
                }
                else
                {
                    notEnabledReason = "The disaggregation option is for disaggregating a single composite image. This map panel has "+
                            _provider.getMapPanelReference().getMapPanelSettings().getTinProviderManager().getResultantDataObjectsForActiveReadProviders().size()
                            +" defined.";
                }
            }
            else
                notEnabledReason = "The TIN in the map panel did not originate from a composite TIN container.";
        }
        if(notEnabledReason!= null)
        {
            JOptionPane.showMessageDialog(map, notEnabledReason);
            return;
        }
        IDiscreteImageProvider iTinProvider = (IDiscreteImageProvider)iTin;
        DisaggregateTinDialog dlg = new DisaggregateTinDialog(null, true, iTinProvider, _convertToLegacy, _patternToUse);
        dlg.setLocationRelativeTo(map);
        dlg.setTitle("Disaggregate for session: "+_provider.getMapPanelReference().getMapPanelSettings().getParent().getName() +"   Map Panel: "+_provider.getMapPanelReference().getMapPanelSettings().getName());
        dlg.setVisible(true); 
        // Stored before the exit check, so a cancelled dialog still keeps its pattern and legacy
        // choice for the next run.
        _patternToUse = dlg.getDeaggregateOptions().getFilenamePattern();
        _convertToLegacy = dlg.getDeaggregateOptions().isConvertToLegacy();
        if(dlg.getExitOption()!=JOptionPane.OK_OPTION)
            return;
        IDiscreteMetaDataProvider disc = (IDiscreteMetaDataProvider)iTinProvider.getTINMetaData();
        // Passed to getSamplePattern for each image to receive that image's filename.
        StringBuilder sb= new StringBuilder();
        // Passed back into getDiscreteImage on each pass, together with the image index.
        ITINGrid tin = null;        
        for(int i=0; i<disc.getDiscreteImageCount();i++)
        {
            // Image numbers given to the pattern are 1-based, so for 3 images the numbers 1, 2 and
            // 3 go in, along with each image's start and end time.
            boolean valid = dlg.getDeaggregateOptions().getSamplePattern(disc.getStartTimeOfImage(i), disc.getEndTimeOfImage(i), i+1, sb);
            // An invalid name for any image stops the loop, and images already written stay on
            // disk.
            if(!valid)
            {
                JOptionPane.showConfirmDialog(dlg, "Cannot form valid filenames with given pattern.", "Error", JOptionPane.CANCEL_OPTION);
                return;
            }
            try 
            {
                tin = iTinProvider.getDiscreteImage(i, tin);
                // The filename from the pattern becomes the image's storage object before it is
                // written.
                tin.getTINMetaData().setStorageObject(new TinFileObject(sb.toString()));
                if(_convertToLegacy)
                {
                    // In legacy mode the image is cloned with the lazy grid point threshold and
                    // the composite's storage converter. The clone then takes over the image's
                    // storage object, so it is written under the same filename.
                    ITINGrid converted = tin.clone(new TinCloneOptions(), TinIo.getLazyGridPointThreshold(), true, true, true, iTinProvider.getTINMetaData().getStorageToLLConverter());
                    converted.getTINMetaData().setStorageObject(tin.getTINMetaData().getStorageObject());
                    TinIo.writeTINObject(null, null, converted, null, null,null);
                }
                else
                    TinIo.writeTINObject(null, null, tin, null, null,null);
            }
            catch (Exception ex) 
            {            
                // A failure on any image is logged as severe and ends the run, so later images are
                // not written.
                MetVueLogger.log(DisaggregateDiscreteImageAction.class.getName(), _provider.getMapPanelReference().getMapPanelSettings().getDescriptiveName(),Level.SEVERE, "Error creating image. Error:"+ ex.getMessage() , ex);
                return;
            }
        }
        
    }
}
