/*
 * Builds a submenu of recently used file paths and reopens the one the user picks. The constructor
 * subscribes to the shared MRUFilesOptions instance so the menu is rebuilt whenever its file list
 * changes, and builds the menu once at the start. Each item carries its path as both label and
 * action command. On click the path is read back from the event, checked for existence, passed to
 * FileNewAction.changeProjectFiles, then recorded again in the options. Missing files and failed
 * opens are reported in a dialog, dropped from the list, and the menu is rebuilt.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.mru.MRUFilesOptions;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.openide.awt.DynamicMenuContent;

/**
 * Dynamic menu for the most recently used files
 */
class MRUFilesAction$MRUFilesMenu extends JMenu implements DynamicMenuContent
{

    /**
     *
     * @param action owning action
     * @param title menu title
     */
    public MRUFilesAction$MRUFilesMenu( MRUFilesAction action, String title )
    {
        super( title );
        MRUFilesOptions.getInstance().addPropertyChangeListener( new PropertyChangeListener()
        {
            @Override
            public void propertyChange( PropertyChangeEvent evt )
            {
                // Other option properties are ignored, so only a change to "MRUFileList" triggers
                // a rebuild.
                if( !evt.getPropertyName().equals( "MRUFileList" ) )
                    return;
                updateMenu();
            }
        } );
        // Fills the menu now, since the listener only fires on later changes.
        updateMenu();
    }

    /**
     *
     * @return menu presenters array
     */
    @Override
    public JComponent[] getMenuPresenters()
    {
        return new JComponent[]
        {
            this
        };
    }

    /**
     *
     * @param items items
     * @return menu presenters array
     */
    @Override
    public JComponent[] synchMenuPresenters( JComponent[] items )
    {
        // The passed items are ignored; a new array holding just this menu is returned each time.
        return getMenuPresenters();
    }

    /**
     * Update list of file in menu
     */
    private void updateMenu()
    {
        // Clears the old items first so each rebuild shows only the current list, with no items
        // left over from earlier builds.
        removeAll();
        for( String filePath : MRUFilesOptions.getInstance().getMRUFileList() )
        {
            Action action = createAction( filePath );
            // The label shows the full path; createAction already stored the same path as the
            // action command.
            action.putValue( Action.NAME, filePath );
            add( new JMenuItem( action ) );
        }
    }

    /**
     *
     * @param filePath file path
     * @return action
     */
    private Action createAction( String filePath )
    {
        Action action = new AbstractAction()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                menuItemActionPerformed( e );
            }
        };
        // The path travels as the action command so menuItemActionPerformed can read it back from
        // the event.
        action.putValue( Action.ACTION_COMMAND_KEY, filePath );
        return action;
    }

    /**
     * Open the file
     *
     * @param evt event
     */
    private void menuItemActionPerformed( ActionEvent evt )
    {
        File file = null;
        try
        {
            String filePath = evt.getActionCommand();
            file = new File( filePath );

            // For example, if a listed file was deleted outside the application, the user is told,
            // its absolute path is removed from the options and the menu is rebuilt without
            // opening anything.
            if( !file.exists() )
            {
                JOptionPane.showMessageDialog( this, "The file " + file.toString() + " no longer exists" );
                MRUFilesOptions.getInstance().removeFile( file.getAbsolutePath() );
                updateMenu();
                return;
            }

            FileNewAction.changeProjectFiles( file );
            // Recorded only after changeProjectFiles returns without throwing.
            MRUFilesOptions.getInstance().addFile( file.getAbsolutePath() );
        }
        catch( Exception ex )
        {
            try
            {
                Logger.getLogger( MRUFilesAction$MRUFilesMenu.class.getName() ).log( Level.SEVERE, "Error opening file", ex );
                JOptionPane.showMessageDialog( this, "Error opening file" );
                // file is still null when the exception came before the File was built, and then
                // nothing is removed.
                if( file != null )
                    MRUFilesOptions.getInstance().removeFile( file.getAbsolutePath() );
                updateMenu();
            }
            catch( Exception ignored )
            {
                // failures while reporting the error are ignored
            }
        }
    }
}
