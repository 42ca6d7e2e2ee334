/*
 * Palette icon for a dashboard component handler that starts a drag when the mouse is dragged over
 * it. The handler is fixed at construction, and the icon's own transfer handler performs the
 * export.
 */
package hec.dashboard.palette;

import hec.dashboard.iface.DashboardComponentHandler;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.TransferHandler;

import org.openide.windows.WindowManager;

/**
 * An icon panel to host dashboard component providers on the palette.
 */
public class ProviderIconPanel extends ComponentIconPanel
{
    private final DashboardComponentHandler _provider;

    public ProviderIconPanel( final DashboardComponentHandler provider, 
        ImageIcon img, String str )
    {
        super( img, str );
        _provider = provider;
        setTransferHandler( new PaletteDashboardProviderTransferHandler( ) );
        addMouseMotionListener( new MouseAdapter( )
        {
            @Override
            public void mouseDragged( MouseEvent e )
            {
                // This cast needs the main window to be a JFrame; its glass pane is hidden before
                // the drag starts.
                JFrame frame = (JFrame) WindowManager.getDefault( ).getMainWindow( );
                frame.getGlassPane( ).setVisible( false );
                JComponent component = (JComponent) e.getSource( );
                TransferHandler handle = component.getTransferHandler( );
                // Starts a move-style drag from the component that fired the event, which is this
                // panel.
                handle.exportAsDrag( component, e, TransferHandler.MOVE );
            }
        } );
    }

    public DashboardComponentHandler getProvider( )
    {
        return _provider;
    }
}
