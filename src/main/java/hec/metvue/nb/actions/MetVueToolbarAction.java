/*
 * Base for toolbar actions that are enabled only while a focused map frame has TIN grid data. The
 * action starts disabled and, once the window system is ready, listens to the workstation manager.
 * Focus events set or clear the tracked MapInternalFrame, attaching this action to the frame's
 * image editor and its close listener. Every focus, TIN-data or frame-close change leads to
 * checkEnabledState, whose check always runs on the Swing event thread.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.openide.windows.WindowManager;

/**
 * Base MetVue action controlled by the current {@link MapInternalFrame},
 * {@link ICommonWorkspaceSettings} and map panel properties
 *
 */
public abstract class MetVueToolbarAction extends AbstractAction implements PropertyChangeListener
{

    private MapInternalFrame _mapFrame = null;
    private final MetVueToolbarAction$MyInternalFrameListener _myInternalFrameListener
        = new MetVueToolbarAction$MyInternalFrameListener( this );

    /**
     * Constructor.
     *
     * @param name action name
     */
    public MetVueToolbarAction( String name )
    {
        super( name );
        setEnabled( false );
        // Registration waits until the window system reports that the UI is ready.
        WindowManager.getDefault().invokeWhenUIReady( () ->
        {
            WorkstationManager.getWorkstationManager().
                addWeakPropertyChangeListener( this );
        } );

    }

    /**
     * Check if enabled
     */
    public void checkEnabledState()
    {
        if( !SwingUtilities.isEventDispatchThread() )
        {
            // Off the event thread, the check is re-posted to that thread and this call returns,
            // so setEnabled only runs on the event thread.
            SwingUtilities.invokeLater( () ->
            {
                checkEnabledState();
            } );

            return;
        }

        // For example, with a focused frame whose TIN editor has no grid, the action stays
        // disabled.
        if( getMapFrame() != null && getMapFrame().getMapPanel().getTinEditor().getTinGrid() != null )
        {
            setEnabled( true );
        }
        else
        {
            setEnabled( false );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange( PropertyChangeEvent pce )
    {
        //lost focus
        if( (_mapFrame != null) && pce.getPropertyName().equals( "mappanellostfocus" ) )
        {
            // Listeners are detached only when a frame is being tracked; the frame is then
            // forgotten.
            _mapFrame.getMapPanel().getImageEditor().removePropertyChangeListener( this );
            _mapFrame.removeInternalFrameListener( _myInternalFrameListener );
            _mapFrame = null;
            checkEnabledState();
        }
        //gained focus
        else if( pce.getPropertyName().equals( "mappanelgainedfocus" ) )
        {
            // The newly focused frame is taken from the event's old value.
            _mapFrame = (MapInternalFrame) pce.getOldValue();
            _mapFrame.getMapPanel().getImageEditor().addPropertyChangeListener( this );
            _mapFrame.addInternalFrameListener( _myInternalFrameListener );
            checkEnabledState();
        }
        else if( pce.getPropertyName().equals( "mappaneltindatachanged" ) )
        {
            checkEnabledState();
        }
        else if( pce.getPropertyName().equals( "workstationmanagerchanged" ) )
        {
            // When the workspace settings object is replaced, this action moves its listener from
            // the old settings to the new one.
            if( pce.getOldValue() != null
                && (pce.getOldValue() instanceof ICommonWorkspaceSettings) )
            {
                ((ICommonWorkspaceSettings) pce.getOldValue()).
                    removeWeakPropertyChangeListener( this );
            }
            if( pce.getNewValue() != null
                && (pce.getNewValue() instanceof ICommonWorkspaceSettings) )
            {
                ((ICommonWorkspaceSettings) pce.getNewValue()).
                    addWeakPropertyChangeListener( this );
            }
        }

    }

    /**
     *
     * @return current MapInternalFrame
     */
    public MapInternalFrame getMapFrame()
    {
        return _mapFrame;
    }

    /**
     *
     * @param mapFrame current MapInternalFrame
     */
    public void setMapFrame( MapInternalFrame mapFrame )
    {
        _mapFrame = mapFrame;
    }

}
