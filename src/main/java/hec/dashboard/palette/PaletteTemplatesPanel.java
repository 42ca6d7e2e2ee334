/*
 * Shows every DashboardTemplate registered as a META-INF service in a white, scrollable column
 * under the palette's "Templates" title. The constructor loads and sorts the templates before it
 * builds the controls, because the layout step reads the list that the lookup fills. The layout
 * step adds one icon panel per loaded template.
 */
package hec.dashboard.palette;

import hec.dashboard.iface.DashboardTemplate;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.util.lookup.Lookups;

/**
 * A panel for displaying dashboard templates on the palette top component.
 */
public class PaletteTemplatesPanel extends PalettePanel
{
    private static final String TEMPLATES_TEXT = "Templates";

    /**
     * Filled once by the lookup and read when the icon panels are laid out.
     */
    private final List<DashboardTemplate> _templates = new ArrayList<>( );
    private JPanel _templatePanel;

    public PaletteTemplatesPanel( )
    {
        super( new GridBagLayout( ) );
        lookUpTemplates( );
        buildControls( );
    }

    private void buildControls( )
    {
        setPanelTitle( TEMPLATES_TEXT );

        _templatePanel = new JPanel( new GridBagLayout( ) );
        _templatePanel.setBackground( Color.WHITE );

        GridBagConstraints gbc = new GridBagConstraints( );
        gbc.gridx = 0;
        // Row 1 spans the remaining columns and fills both directions, so the scroll pane takes up
        // the free space.
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;

        JScrollPane templatesScrollPane = new JScrollPane( _templatePanel );
        templatesScrollPane.setBackground( Color.WHITE );
        templatesScrollPane.setBorder( null );
        add( templatesScrollPane, gbc );

        createTemplates( );
    }

    private void createTemplates( )
    {
        // Clearing first keeps a repeated call from stacking duplicate icon panels.
        _templatePanel.removeAll( );
        int count = 0;
        for ( DashboardTemplate template : _templates )
        {
            GridBagConstraints gbc = new GridBagConstraints( );
            gbc.gridx = 0;
            // Each template takes the next row, so the panels stack from top to bottom in list
            // order.
            gbc.gridy = count++;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5555;

            IconTemplatePanel panel = new IconTemplatePanel( template );
            _templatePanel.add( panel, gbc );
        }
        revalidate( );
        repaint( );
    }

    private void lookUpTemplates( )
    {
        // Looks up services through the thread context class loader and drops null entries. It
        // sorts by icon text in reverse because t2 is compared to t1, so "Beta" is placed above
        // "Alpha".
        _templates.addAll( Lookups.metaInfServices(
            Thread.currentThread( ).getContextClassLoader( ) )
            .lookupAll( DashboardTemplate.class ).stream( )
            .filter( Objects::nonNull )
            .sorted( ( t1, t2 ) -> t2.getIconText( ).compareTo( t1.getIconText( ) ) )
            .collect( Collectors.toList( ) ) );
    }

}
