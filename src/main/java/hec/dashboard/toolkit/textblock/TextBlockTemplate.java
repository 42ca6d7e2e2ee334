package hec.dashboard.toolkit.textblock;

import hec.dashboard.iface.AbstractDashboardTemplate;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import rma.swing.RmaImage;

/**
 * Template to show text data.
 *
 */
public class TextBlockTemplate extends AbstractDashboardTemplate<TextBlockHandler> {

    private static final String ICON_PATH_FOLDER = "hec/dashboard/images/";
    private static final String ICON_PATH = "text.png";
    private Properties _properties = new TextBlockTemplateProperties();

    @Override
    public void addComponent(JComponent parent) {
        // Each call adds a new handler, so the template can hold several text blocks.
        addComponent(parent, new TextBlockHandler());
    }

    @Override
    public void addComponent(JComponent parent, TextBlockHandler componentProvider) {
        
        // Registered so that template refresh and rebuild reach this handler.
        getHandlers().add(componentProvider);
        JComponent label = componentProvider.createComponent();
        
        // The parent's layout is replaced with BorderLayout and the block fills its center. A
        // later block added to the same parent takes that center slot.
        parent.setLayout(new BorderLayout());
        parent.add(label, BorderLayout.CENTER);
        
    }

    @Override
    public Properties getProperties() {
        return _properties;
    }

    @Override
    public void setProperties(Properties templateProperties) {
        // Stored as given. It is not passed on to the handlers.
        _properties = templateProperties;
    }

    @Override
    public ImageIcon getImageIcon() {
        ImageIcon icon = RmaImage.getImageIcon(ICON_PATH_FOLDER + ICON_PATH);
        icon.getImage().getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
        return icon;
    }

    @Override
    public String getIconText() {
        return "Text Block";
    }

    @Override
    public void refresh() {
        getHandlers().forEach(DashboardComponentHandler::refresh);
    }

    @Override
    public void rebuild() {
        getHandlers().forEach(DashboardComponentHandler::rebuild);
    }

}
