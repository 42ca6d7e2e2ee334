/*
 * Dashboard template that places tabulate panels into a parent container. Adding one creates the
 * component through its handler, names it "Tabulate", wraps it in a scroll pane at the parent's
 * center and registers the handler. That registration is what lets the template's refresh and
 * rebuild reach each added panel. The template's own properties are kept apart from each panel's
 * handler properties.
 */
package hec.dashboard.toolkit.hecdatatable;

import hec.dashboard.iface.AbstractDashboardTemplate;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.values.StringPropertyValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import rma.swing.RmaImage;

/**
 * Adapter class that bridges HecDataTable with Dashboard Toolkit
 * 
 */
public class HecDataTableTemplate extends AbstractDashboardTemplate<HecDataTableHandler>{

    private static final String DEFAULT_PROPERTY_NAME = "Tabulate";
    private static final String ICON_PATH = "tabulatepanelicon.png";
    private static final String ICON_PATH_FOLDER = "hec/dashboard/images/";
    private static final String ICON_TEXT = "Tabulate Panel";
    private Properties _properties = new HecDataTableTemplateProperties();
    @Override
    public void addComponent(JComponent parent) {
        // Default entry point; makes a new handler with default properties.
        addComponent(parent, new HecDataTableHandler());
    }

    @Override
    public void addComponent(JComponent parent, HecDataTableHandler handler) {
        // Created before the name is set, so the first load uses the handler's existing record
        // list.
        Component comp = handler.createComponent();
        // Replaces the parent's layout, so anything already in it is laid out by BorderLayout from
        // here on.
        parent.setLayout(new BorderLayout());
        Properties componentHandler = handler.getProperties();
        componentHandler.setProperty( componentHandler.getNamePropertyKey(), new StringPropertyValue(DEFAULT_PROPERTY_NAME));
        parent.add(new JScrollPane(comp), BorderLayout.CENTER);
        parent.revalidate();
        parent.repaint();
        // Without this registration, refresh and rebuild would pass over this panel.
        getHandlers().add(handler);
    }

    @Override
    public Properties getProperties() {
        return _properties;
    }

    @Override
    public void setProperties(Properties templateProperties) {
        _properties = templateProperties;
    }

    @Override
    public ImageIcon getImageIcon() {
        ImageIcon icon = RmaImage.getImageIcon(ICON_PATH_FOLDER +  ICON_PATH);
        icon.getImage().getScaledInstance(50,50, Image.SCALE_SMOOTH);
        return icon;
    }

    @Override
    public String getIconText() {
        return ICON_TEXT;
    }

    @Override
    public void refresh() {
        // Re-reads already opened records in each registered handler.
        getHandlers().forEach(DashboardComponentHandler::refresh);
    }
    
    @Override
    public void rebuild() {
        // Rebuild resolves record paths again in every panel, unlike refresh.
        getHandlers().forEach(DashboardComponentHandler::rebuild);
    }
}
