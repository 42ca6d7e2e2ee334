package hec.metvue.nb.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

/**
 * Control an Action's enable/disable state by the presence of any instance of a
 * type in the context {@link Lookup}.
 *
 * @param <T> Lookup type
 */
public abstract class ManualControlAction<T> extends AbstractAction implements LookupListener, ContextAwareAction
{
    private Lookup _context = null;
    protected Lookup.Result<T> _result = null;

    /**
     * Constructor
     *
     * @param context context lookup
     */
    public ManualControlAction( Lookup context )
    {
        // init calls resultChanged, so contextClass() and checkEnabledState() run during
        // construction, before subclass fields are assigned.
        init( context );
    }

    /**
     * Initialize context
     *
     * @param context context lookup
     */
    private void init( Lookup context )
    {
        _context = context;
        _result = _context.lookupResult( contextClass() );
        _result.addLookupListener( this );
        //set the initial enabled state
        resultChanged( null );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resultChanged( LookupEvent lookupevent )
    {
        // Lookup events may arrive on any thread; the enabled state is always set on the event
        // dispatch thread, directly when already on it.
        if( SwingUtilities.isEventDispatchThread() )
            checkEnabledState();
        else
            SwingUtilities.invokeLater( () -> checkEnabledState() );
    }

    protected void checkEnabledState()
    {
        // Enabled only while the context holds at least one instance of contextClass().
        setEnabled( !_result.allItems().isEmpty()
                    && !_result.allInstances().isEmpty() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed( ActionEvent actionevent )
    {
        // Only the first instance is passed on; if the context has emptied, next() throws
        // NoSuchElementException.
        performAction( _result.allInstances().iterator().next() );
    }

    /**
     * Type class for the lookup this wraps
     *
     * @return class
     */
    public abstract Class<T> contextClass();

    /**
     * Perform this action
     *
     * @param item wrapped lookup
     */
    public abstract void performAction( T item );
}
