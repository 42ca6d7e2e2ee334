package hec.dashboard.toolkit.textblock;

import hec.dashboard.iface.AbstractDashboardTemplate;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import rma.swing.RmaImage;

/**
 * Template to show text data, or another component of the button category (a website, a script
 * button) in its place.
 *
 */
public class TextBlockTemplate extends AbstractDashboardTemplate<DashboardComponentHandler<? extends Component>> {

    private static final String ICON_PATH_FOLDER = "hec/dashboard/images/";
    private static final String ICON_PATH = "text.png";
    private Properties _properties = new TextBlockTemplateProperties();

    @Override
    public void addComponent(JComponent parent) {
        addComponent(parent, new TextBlockHandler());
    }

    @Override
    public void addComponent(JComponent parent, DashboardComponentHandler<? extends Component> componentProvider) {
        
        // Not stackable: the template holds one component, and a new one takes the place of the
        // last. Registered so that template refresh and rebuild reach this handler.
        getHandlers().clear();
        getHandlers().add(componentProvider);
        Component label = componentProvider.createComponent();
        
        // The parent's layout is replaced with BorderLayout and the component fills its center.
        parent.removeAll();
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
