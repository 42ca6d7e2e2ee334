/*
 * Clears the owning toolbar action's tracked map frame when that frame closes. It stops the action
 * from listening to the frame's image editor, forgets the frame and recomputes the enabled state,
 * which then turns the action off.
 */
package hec.metvue.nb.actions;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Keep track of internal MapInternalFrames
 */
class MetVueToolbarAction$MyInternalFrameListener extends InternalFrameAdapter
{

    final MetVueToolbarAction _action;

    MetVueToolbarAction$MyInternalFrameListener( MetVueToolbarAction action )
    {
        _action = action;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void internalFrameClosed( InternalFrameEvent e )
    {
        if( _action.getMapFrame() != null )
            _action.getMapFrame().getMapPanel().getImageEditor().removePropertyChangeListener( _action );
        _action.setMapFrame( null );
        _action.checkEnabledState();
    }
}
