/*
 * Stacks any number of Gfx2D plots vertically in a GridBag panel inside a scroll pane.
 * configureAndAddParentComponent builds that container. addComponent registers a handler, names it
 * if it has no name, creates its component and adds it to the stack. updateHandlers matches the
 * current handler list to a new one: it removes the handlers that are missing and then adds those
 * not yet present, using list contains to compare. refresh and rebuild pass the call on to every
 * handler.
 */
package hec.dashboard.toolkit.gfx2Dplot;

import hec.dashboard.iface.AbstractDashboardTemplate;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyValue;
import hec.dashboard.properties.values.StringPropertyValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaImage;

public class Gfx2DTemplate extends AbstractDashboardTemplate<Gfx2DComponentHandler> {

    private static final String DEFAULT_PROPERTY_NAME = "Plot";

    private static final String ICON_PATH_FOLDER = "hec/dashboard/images/";
    private static final String ICON_PATH = "plotpanelicon.png";
    private static final String ICON_TEXT = "Plot Panel";

    /**
     * Template-level properties that hold the panel name, separate from each plot's own
     * properties.
     */
    private Properties _properties = new Gfx2DTemplateProperties();

    /**
     * Set by obtainParentComponent; addComponent unwraps this scroll pane to reach the plot
     * container in its viewport.
     */
    private JScrollPane _scrollPane;
    private JPanel _plotContainer;

    @Override
    public String getDefaultPropertyName() {
        return DEFAULT_PROPERTY_NAME;
    }

    @Override
    public JComponent configureAndAddParentComponent(JPanel parent) {
        parent.setLayout(obtainParentLayout());
        JComponent parentComponent = obtainParentComponent();
        parent.add(parentComponent, BorderLayout.CENTER);

        return parentComponent;


    }

    private LayoutManager obtainParentLayout() {
        return new BorderLayout();
    }

    private JComponent obtainParentComponent() {
        _plotContainer = new JPanel();
        _plotContainer.setBackground(Color.WHITE);
        _plotContainer.setOpaque(false);
        _plotContainer.setBorder(BorderFactory.createEmptyBorder());
        _plotContainer.setLayout(new GridBagLayout());
        _scrollPane = new JScrollPane(_plotContainer);
        return _scrollPane;
    }

    @Override
    public boolean isComponentsStackable() {
        return true;
    }

    @Override
    public void updateHandlers(JComponent parent, List<DashboardComponentHandler> handlers) {
        List<Gfx2DComponentHandler> newHandlers = handlers.stream()
                .filter(Gfx2DComponentHandler.class::isInstance)
                .map(Gfx2DComponentHandler.class::cast)
                .collect(Collectors.toList());

        List<Gfx2DComponentHandler> oldHandlers = getHandlers();

        removeDeletedHandlers(parent, oldHandlers, newHandlers);
        addNewHandlers(parent, oldHandlers, newHandlers);
    }

    /**
     * oldHandlers is the template's own list, so removals change it in place. Iterating from the
     * end means remove(i) never shifts an index that has not been visited yet: for size 3,
     * removing index 2 and then 0 works.
     */
    private void removeDeletedHandlers(JComponent parent, List<Gfx2DComponentHandler> oldHandlers, List<Gfx2DComponentHandler> newHandlers) {
        for (int i = oldHandlers.size() - 1; i >= 0; i--) {
            Gfx2DComponentHandler handler = oldHandlers.get(i);
            if (!newHandlers.contains(handler)) {
                handler.removeComponentFromParent(parent);
                oldHandlers.remove(i);
            }
        }
    }

    /**
     * The additions are collected before forEach because addComponent appends to the same list as
     * oldHandlers, so the set to add is fixed before that list changes.
     */
    private void addNewHandlers(JComponent parent, List<Gfx2DComponentHandler> oldHandlers, List<Gfx2DComponentHandler> newHandlers) {
        newHandlers.stream().filter(handler -> !oldHandlers.contains(handler)).collect(Collectors.toList())
                .forEach(handler -> addComponent(parent, handler));
    }

    @Override
    public ImageIcon getImageIcon() {
        ImageIcon icon = RmaImage.getImageIcon(ICON_PATH_FOLDER + ICON_PATH);
        icon.getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH);
        return icon;
    }

    @Override
    public String getIconText() {
        return ICON_TEXT;
    }

    @Override
    public void addComponent(JComponent parent) {
        // The new handler starts with default properties, so it gets an automatic name below.
        addComponent(parent, new Gfx2DComponentHandler());
    }

    /**
     * The handler is registered before naming so that the count includes it: with two plots
     * present, a new unnamed one becomes "Plot 3". A non-empty name is kept. The component is
     * created after naming so it starts with its final properties.
     */
    @Override
    public void addComponent(JComponent parent, Gfx2DComponentHandler handler) {
        if (parent instanceof JScrollPane) {
            parent = (JComponent) ((JScrollPane) parent).getViewport().getView();
        }

        getHandlers().add(handler);

        Properties componentHandler = handler.getProperties();
        PropertyValue<? extends Serializable> propertyValue = componentHandler.getPropertyValue(componentHandler.getNamePropertyKey());
        if (propertyValue == null || propertyValue.getValue() == null || propertyValue.getValue().toString().isEmpty()) {
            componentHandler.setProperty(componentHandler.getNamePropertyKey(),new StringPropertyValue(getDefaultPropertyName() + " " + getHandlers().size()));
        }

        Gfx2DComponent component = handler.createComponent();

        // new plots are stacked below the existing ones
        int y =  GridBagConstraints.RELATIVE;

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets(0, 0, 0, 0);

        parent.add(component, gbc);
        // Revalidate and repaint make the new plot lay out and appear right away.
        parent.revalidate();
        parent.repaint();
    }

    @Override
    public Properties getProperties() {
        return _properties;
    }

    @Override
    public void setProperties(Properties templateProperties) {
        // Replaces the set without a type check, so any Properties is accepted.
        _properties = templateProperties;
    }

    @Override
    public void refresh() {
        // Each handler forwards to its component and does nothing if it has none yet.
        getHandlers().forEach(DashboardComponentHandler::refresh);
    }

    @Override
    public void rebuild() {
        getHandlers().forEach(DashboardComponentHandler::rebuild);
    }
}
