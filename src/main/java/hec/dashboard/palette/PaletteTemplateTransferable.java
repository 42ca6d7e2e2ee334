/*
 * Wraps a dashboard template so it can travel through AWT data transfer, such as a palette drag.
 * It offers one flavor built from the template's runtime class and accepts any flavor whose
 * representation class is a DashboardTemplate type. It delivers the template's Class object rather
 * than the instance itself.
 */
package hec.dashboard.palette;

import hec.dashboard.iface.DashboardTemplate;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.windows.TopComponent;

/**
 * A {@link Transferable} implementation for {@link DashboardTemplate}.
 */
public class PaletteTemplateTransferable implements Transferable
{
    /**
     * MIME string for a JVM-local object flavor whose class parameter is the NetBeans window
     * TopComponent.
     */
    public static String MIME_TOP_COMPONENT = DataFlavor.javaJVMLocalObjectMimeType+"; class=org.openide.windows.TopComponent";

    private final DashboardTemplate _template;

    public PaletteTemplateTransferable( DashboardTemplate template )
    {
        _template = template;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors( )
    {
        DataFlavor tcDataFlavor = null;
        try
        {
            // If the TopComponent class cannot be found, the failure is only logged and the flavor
            // list below is still returned.
            tcDataFlavor = new DataFlavor(MIME_TOP_COMPONENT, null, TopComponent.class.getClassLoader());
        }
        catch ( ClassNotFoundException ex )
        {
            Logger.getLogger( PaletteTemplateTransferable.class.getName( ) ).log( Level.SEVERE, null, ex );
        }
        // The single flavor's representation class is the template's concrete class, and its
        // human-readable name is the template's name.
        return new DataFlavor[]{ new DataFlavor(_template.getClass( ), _template.getName( )) };
    }

    @Override
    public boolean isDataFlavorSupported( DataFlavor flavor )
    {
        return DashboardTemplate.class.isAssignableFrom( flavor.getRepresentationClass( ) );
    }

    @Override
    public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException
    {
        if ( DashboardTemplate.class.isAssignableFrom( flavor.getRepresentationClass( ) ) )
        {
            // Returns the template's Class, not the instance held by this transferable.
            return _template.getClass( );
        }
        else
        {
            throw new UnsupportedFlavorException( flavor );
        }
    }
}
