/*
 * Palette icon for a dashboard template that opens a new dashboard window when clicked. Each click
 * builds a fresh template from the held template's class and names it with the next unique name.
 * It then fills a new DashboardTopComponent with that template and opens and activates the window.
 */
package hec.dashboard.palette;

import hec.dashboard.iface.DashboardTemplate;
import hec.nb.dashboard.DashboardTopComponent;
import hec.nb.dashboard.UniqueNameGenerator;

import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.event.MouseInputAdapter;

/**
 * An icon panel to host dashboard templates on the palette.
 */
public class TemplateIconPanel extends ComponentIconPanel
{
    private final DashboardTemplate _template;

    public TemplateIconPanel( DashboardTemplate template, ImageIcon img, String str )
    {
        super( img, str );
        _template = template;
        addMouseListener( new MouseInputAdapter( )
        {
            @Override
            public void mouseClicked( MouseEvent e )
            {
                try
                {
                    // Needs an accessible no-argument constructor; the palette's own template
                    // object is never passed to the dashboard.
                    DashboardTemplate dashboardTemplate = _template.getClass( ).newInstance( );
                    String nextUniqueNameIndex = UniqueNameGenerator.getNextUniqueNameIndex( dashboardTemplate.getName( ) );
                    DashboardTopComponent dashboardTopComponent = new DashboardTopComponent( );
                    dashboardTemplate.setName( nextUniqueNameIndex );
                    // The template is renamed before it fills the panel, and the window uses the
                    // same unique name as both its name and its display name.
                    dashboardTopComponent.fillPanel( dashboardTemplate );
                    dashboardTopComponent.setName( nextUniqueNameIndex );
                    dashboardTopComponent.setDisplayName( nextUniqueNameIndex );
                    dashboardTopComponent.open( );
                    dashboardTopComponent.requestActive( );
                }
                catch ( InstantiationException | IllegalAccessException ex )
                {
                    Logger.getLogger( TemplateIconPanel.class.getName( ) )
                        .log( Level.SEVERE, "Unable to add widget: "+ _template.getName( ), ex );
                }
            }
        } );
    }

    public DashboardTemplate getTemplate( )
    {
        return _template;
    }
}
