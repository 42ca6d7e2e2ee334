package hec.dashboard.palette;

import hec.dashboard.iface.ComponentCategory;
import hec.dashboard.iface.DashboardComponentHandler;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import rma.swing.RmaInsets;
import rma.util.lookup.Lookups;

/**
 * The top left panel of the palette. This panel displays all the components
 * sorted by category
 *
 * This class gets all component providers from the class path using the rma
 * utility lookups.
 *
 * @see ComponentCategory
 * @see DashboardComponentHandler
 * @see Lookups
 * @see DashboardSortingButton
 * @see PalettePanel
 */
public class PaletteComponentsPanel extends PalettePanel {

    private static final String COMPONENTS_TEXT = "Components";
    /**
     * Maps each category to its handlers in lookup order. A handler whose category could not be
     * read is filed under a null key.
     */
    private final Map<ComponentCategory, List<DashboardComponentHandler>> _buttonCategories = new HashMap<>();

    private JPanel _componentButtonPanel;
    private JPanel _componentPanel;

    /**
     * Construct a PaletteComponentsPanel and look up the component
     * providers.
     *
     * @see Lookups
     */
    public PaletteComponentsPanel() {
        // PalettePanel places its title with GridBagConstraints at row 0, so a GridBagLayout is
        // required.
        super(new GridBagLayout());

        // Must run before buildControls, because createCategories builds its buttons from the
        // filled map.
        lookUpProviders();
        buildControls();
    }

    /**
     * Calls methods that create all the components that will be found in this
     * panel. Called from the constructor. Then calls repaint() and validate().
     */
    private void buildControls() {
        setPanelTitle(COMPONENTS_TEXT);
        createButtonAndComponentsPanels();
        createCategories();

        repaint();
        validate();
    }

    /**
     * Create the Category button and components panel. Called from
     * buildControls()
     *
     */
    private void createButtonAndComponentsPanels() {
        _componentButtonPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 1, directly under the title row.
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        JScrollPane componentButtonScrollPane = new JScrollPane(_componentButtonPanel);
        componentButtonScrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(componentButtonScrollPane, gbc);

        _componentPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 2. Its weighty of 1 shares extra height equally with the button row.
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        JScrollPane componentScrollPane = new JScrollPane(_componentPanel);
        componentScrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(componentScrollPane, gbc);
    }

    /**
     * Creation of the Components Toggle Buttons. Called from buildControls()
     */
    private void createCategories() {
        TreeSet<ComponentCategory> keys = getSortedCategoriesAlphabetically();

        ButtonGroup bg = new ButtonGroup();
        for (ComponentCategory key : keys) {
            JToggleButton button = new DashboardSortingButton(key);
            Font font = new Font("Calibri", Font.PLAIN, 13);
            button.setFont(font);

            // Selecting a button bolds it and refills the components panel. The ButtonGroup
            // deselects the previous button, which then returns to plain.
            button.addItemListener(evt -> {
                DashboardSortingButton source = (DashboardSortingButton) evt.getSource();
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    source.setFont(new Font("Calibri", Font.BOLD, 13));
                    ComponentCategory category = source.getComponentCategory();
                    updateComponentsPanel(category);
                } else if (evt.getStateChange() == ItemEvent.DESELECTED) {
                    source.setFont(new Font("Calibri", Font.PLAIN, 13));
                }
            });

            // The group keeps at most one category selected at a time.
            bg.add(button);

            GridBagConstraints gbc = new GridBagConstraints();

            gbc.gridx = 0;
            // The component count gives the next free row: 0 for the first button, 1 for the
            // second, and so on.
            gbc.gridy = _componentButtonPanel.getComponentCount();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS0000;
            _componentButtonPanel.add(button, gbc);
        }

        // selects the first element
        Enumeration<AbstractButton> buttons = bg.getElements();
        if (buttons.hasMoreElements()) {
            buttons.nextElement().setSelected(true);
        }
    }

    /**
     * returns a sorted list of categories
     *
     * @return Sorted tree set of categories
     * @see ComponentCategory
     */
    private TreeSet<ComponentCategory> getSortedCategoriesAlphabetically() {
        // Sorts Categories
        Set<ComponentCategory> unsortedKeys = _buttonCategories.keySet();
        // The comparator is c2.compareTo(c1), so categories iterate in reverse natural order,
        // with the null key, if present, placed last.
        // Categories that compare equal collapse into one button.
        TreeSet<ComponentCategory> sortedKeys = new TreeSet<>(Comparator.nullsLast((ComponentCategory c1, ComponentCategory c2) -> c2.compareTo(c1)));
        sortedKeys.addAll(unsortedKeys);

        return sortedKeys;
    }

    /**
     * Called when the user selects a new category; clears and updates the
     * components panel to display the new category.
     *
     * @param updatedCategory
     */
    public void updateComponentsPanel(ComponentCategory updatedCategory) {
        // A null category leaves the current panel unchanged.
        if (updatedCategory == null) {
            return;
        }
        // The category must be a key of the map; the loop below iterates the returned list.
        List<DashboardComponentHandler> list = _buttonCategories.get(updatedCategory);
        _componentPanel.removeAll();

        int count = 0;

        for (DashboardComponentHandler provider : list) {
            GridBagConstraints gbc = new GridBagConstraints();

            // place the components two per row
            gbc.gridx = count % 2;
            // Two per row: count 0 goes to (0,0), 1 to (1,0), 2 to (0,1), 3 to (1,1).
            gbc.gridy = count++ / 2;
            gbc.weighty = 2;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5555;
            // New panels are built each time; the previous ones were removed by removeAll above.
            ProviderIconPanel panel = new ProviderIconPanel(provider, provider.getComponentType().getImageIcon(), provider.getComponentType().getIconText());
            _componentPanel.add(panel, gbc);
        }

        // Required after removeAll and add so the layout reflects the new children.
        revalidate();
        repaint();
    }

    /**
     * Get all the component providers from the class path and add them to the
     * button category map.
     */
    private void lookUpProviders() {
        // Searches through the calling thread's context class loader, so only providers visible to
        // that loader are found.
        Lookups.metaInfServices(Thread.currentThread().getContextClassLoader()).
                lookupAll(DashboardComponentHandler.class).stream().
                forEach(this::addProvider);
    }

    /**
     * Helper method, used in lookUpProviders to populate the buttonCategories Map
     *
     * @param provider
     */
    private void addProvider(DashboardComponentHandler provider) {
        if (provider == null) {
            return;
        }

        ComponentCategory key = null;
        try {
            // On failure the key stays null and the provider is still added, under the null key.
            key = provider.getComponentType().getCategory();
        } catch (Throwable ex) {
            Logger.getLogger(PaletteComponentsPanel.class.getName()).log(Level.SEVERE, "Unable to open palette", ex);
        }

        // The first provider of a category creates its list; later ones append. Grouping relies on
        // ComponentCategory's equals and hashCode.
        if (!_buttonCategories.containsKey(key)) {
            _buttonCategories.put(key, new ArrayList<>());
        }

        List<DashboardComponentHandler> list = _buttonCategories.get(key);
        list.add(provider);
    }

    /**
     * Returns the list of ComponentProviders given a ComponentCategory key.
     *
     * @param cat ComponentCategory used to look up a list.
     * @return List of Component providers.
     * @see ComponentCategory
     */
    public List<DashboardComponentHandler> getProviders(ComponentCategory cat) {
        // Returns the map's own list, or null for a category that has no providers.
        return this._buttonCategories.get(cat);
    }

}
