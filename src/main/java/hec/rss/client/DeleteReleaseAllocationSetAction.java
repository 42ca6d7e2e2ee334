package hec.rss.client;

import hec.rss.model.OpSet;
import hec.rss.model.ReleaseAllocationSet;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class DeleteReleaseAllocationSetAction extends AbstractAction
{
    private final OpSet mOpSet;
    private final Window mOwner;

    /**
     * a listener for when delete is complete
     */
    public interface DeleteAllocationSetListener
    {
        /**
         * called when delete complete
         *
         * @param set deleted set
         */
        void deleteAllocationSetSelected( ReleaseAllocationSet set );
    }

    List<DeleteAllocationSetListener> mListeners = new ArrayList<DeleteAllocationSetListener>();

    /**
     * action for deleting an allocation set from an op set
     *
     * @param owner parent window for creating dialogs
     * @param set   current allocation set; the action is disabled for the default set
     * @param opSet op set to update
     */
    public DeleteReleaseAllocationSetAction( Window owner, ReleaseAllocationSet set, OpSet opSet )
    {
        super( "Delete Allocation Set" );
        mOpSet = opSet;
        mOwner = owner;
        if (set != null)
        {
            // Only a set named exactly "Default Allocation Set" disables the action; a null set
            // leaves it enabled.
            if ("Default Allocation Set".equals(set.getName()))
            {
                setEnabled( false );
            }
        }
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        JNameSelectDialog dlg = null;
        // The owner must be a Dialog or a Frame; any other Window subclass fails the Frame cast
        // with a ClassCastException.
        if( mOwner instanceof java.awt.Dialog)
        {
            dlg = new JNameSelectDialog<ReleaseAllocationSet>((java.awt.Dialog)mOwner, true);

        }
        else
        {
            dlg = new JNameSelectDialog<ReleaseAllocationSet>((java.awt.Frame)mOwner, true);
        }

        dlg.setTitle( "Select Release Allocation Set to Delete" );
        dlg.setData( mOpSet.getReleaseAllocationSets().toArray( new ReleaseAllocationSet[0]));
        dlg.setVisible( true );

        // Cancel returns before anything is deleted, so listeners are told only about real
        // deletions.
        if( dlg.isCanceled() )
        {
            return;
        }

        ReleaseAllocationSet s = (ReleaseAllocationSet)dlg.getSelectedName();

        mOpSet.deleteReleaseAllocationSet( s );

        // Listeners run in the order they were added, and only after the op set has already
        // dropped the set.
        for(DeleteAllocationSetListener l: mListeners)
        {
            l.deleteAllocationSetSelected( s );
        }
    }

    /**
     * add listener
     *
     * @param l listener
     */
    public void addDeleteAllocationSetListener( DeleteAllocationSetListener l )
    {
        mListeners.add( l );
    }
}
