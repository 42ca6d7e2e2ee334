/*
 * A NetBeans explorer node wrapping one workspace settings object, which turns settings events
 * into display-name or property-sheet refreshes. It listens to the settings and, through a weak
 * wrapper, to the tree view's explorer manager. The HTML name greys out inactive settings and adds
 * an asterisk when TIN data is modified. Property sheets are filled lazily in getPropertySets, and
 * only while the focused flag is true. forceUpdateOfProperties makes the next fill a forced
 * refresh. SavePromptAction lets subclass actions run only after a save prompt on the node's
 * settings.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.PromptForSaveAction;
import hec.metvue.nb.propertyeditors.WorkspaceSettingsPropertySet;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.WeakListeners;

public abstract class MetVueNode<T extends ICommonWorkspaceSettings> extends AbstractNode implements PropertyChangeListener {

    private final T settings;
    /**
     * Re-entry guard: while true, getPropertySets returns the superclass sets directly, so a call
     * made during getSheet or population cannot start a second population.
     */
    boolean populating = false;
    boolean focused = false;
    /**
     * Set by forceUpdateOfProperties or setForcePropertySetRefresh, and cleared after one
     * population in getPropertySets, so a forced refresh applies only to the next fill while
     * focused.
     */
    private boolean forcePropertySetRefresh = false;

    public MetVueNode(Children kids, T settings) {
        super(kids);
        this.settings = settings;
        this.settings.addWeakPropertyChangeListener(this);

        setDisplayName(this.settings.getName());

        // WeakListeners holds this node only weakly, so the explorer manager does not keep it
        // reachable; property names not matched in propertyChange are ignored.
        WorkstationTreeViewTopComponent.getDefault().getExplorerManager().addPropertyChangeListener(
                WeakListeners.propertyChange(this, null));

    }

    public T getSettings() {
        return settings;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // A TIN modification only changes the asterisk in the HTML name, so only a name change is
        // fired, not a sheet rebuild.
        if ("tinModificationChanged".equals(evt.getPropertyName())) {
            fireDisplayNameChange("", getHtmlDisplayName());
        } else if ("layersettingschanged".equals(evt.getPropertyName())) {
            // Only a layer-settings change whose old value is the DrawLayersChanged tag rebuilds
            // properties; other layer changes are dropped.
            if ("DrawLayersChanged".equals(evt.getOldValue())) {
                forceUpdateOfProperties();
            }

        } else if ("scaledefinitionchanged".equals(evt.getPropertyName())
                || "palettedefinitionchanged".equals(evt.getPropertyName())
                || "attributedefinitionchanged".equals(evt.getPropertyName())) {

            forceUpdateOfProperties();
        }
    }

    @Override
    public String getDisplayName() {
        // Read live from the settings rather than the value stored in the constructor, so a rename
        // shows without another setDisplayName call.
        return getSettings().getName();
    }

    public void setForcePropertySetRefresh(boolean force) {
        forcePropertySetRefresh = force;
    }

    @Override
    public String getShortDescription() {

        String active = getSettings().getName();

        String description;

        // Settings named Basin give "Basin (active)" or "Basin (inactive)".
        if (getSettings().isActive()) {
            description = active + " (active)";
        } else {
            description = active + " (inactive)";
        }

        return description;
    }

    @Override
    public String getHtmlDisplayName() {
        String displayName = null;

        String nodeContent = getHtmlNameContent();

        // Null content yields a null HTML name, which NetBeans views treat as "use the plain
        // display name".
        if (nodeContent != null) {
            StringBuilder htmlBuff = new StringBuilder();
            htmlBuff.append("<html>");
            if (!getSettings().isActive()) {
                // Masking drops the alpha byte, so an inactive-text colour of 0xFF808080 becomes
                // the hex "808080".
                htmlBuff.append("<font color=\"#").append(Integer.toHexString(SystemColor.textInactiveText.getRGB() & 0x00ffffff)).append("\">");
            }
            htmlBuff.append(nodeContent);
            if (getSettings().isTinDataModified()) {
                htmlBuff.append("*");
            }
            htmlBuff.append("</html>");

            displayName = htmlBuff.toString();
        }

        return displayName;
    }

    @Override
    public Node.PropertySet[] getPropertySets() {
        if (populating) {
            return super.getPropertySets();
        }
        // Unfocused nodes skip population and return whatever sets the sheet already holds.
        if (nodeHoldsFocus()) {
            try {
                populating = true;
                getSheet();
                populatePropertySets(forcePropertySetRefresh);
                forcePropertySetRefresh = false;
                return super.getPropertySets();
            } finally {
                // Runs even if population throws, so the guard never stays stuck and blocks later
                // fills.
                populating = false;
            }
        }else{
            return super.getPropertySets();
        }
    }

    protected void populatePropertySets(boolean forceRefresh) {
        WorkspaceSettingsPropertySet.populateWorkspaceSettingsPropertySet(getSettings(), this, true, forceRefresh);
    }

    public boolean isActive() {
        return focused;
    }

    protected boolean nodeHoldsFocus() {
        return focused;
    }

    public Sheet getPropertySheet() {
        return getSheet();
    }

    public abstract String getHtmlNameContent();

    public void forceUpdateOfProperties() {
        forcePropertySetRefresh = true;
        // The flag is set at once, but the events fire later on the Swing thread; the
        // property-sets change makes views call getPropertySets again, which then does a forced
        // fill if the node is focused.
        SwingUtilities.invokeLater(() -> {
            firePropertySetsChange(null, null);
            firePropertyChange(null, null, null);
            fireDisplayNameChange(null, getHtmlDisplayName());
        });
    }

    /**
     * Each constant names the level directly below it, from Project down to MapPanel, which has
     * none; constants are declared bottom-up because each constructor argument must be an
     * already-created constant.
     */
    public enum ProjectHierarchy {

        MapPanel("map panel", null),
        Session("session", ProjectHierarchy.MapPanel),
        Project("project", ProjectHierarchy.Session);

        private String _name;
        ProjectHierarchy _lowerType;

        private ProjectHierarchy(String name, ProjectHierarchy lowerType) {
            this._name = name;
            this._lowerType = lowerType;
        }

        public String getTypeName() {
            return this._name;
        }

        public ProjectHierarchy getLowerType() {
            return this._lowerType;
        }
    }

    public ProjectHierarchy getHierarchyType() {
        ProjectHierarchy type = ProjectHierarchy.MapPanel;
        // IWorkstationManager is tested first, so settings implementing both interfaces count as
        // Project; anything else falls back to MapPanel.
        if (getSettings() instanceof IWorkstationManager) {
            type = ProjectHierarchy.Project;
        } else if (getSettings() instanceof IWorkSession) {
            type = ProjectHierarchy.Session;
        }
        return type;
    }

    public abstract class SavePromptAction extends AbstractAction {

        public SavePromptAction(String actionName) {
            super(actionName);

        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Subclasses put their work in the no-argument actionPerformed, which runs only when
            // promptForSave returns true.
            if (PromptForSaveAction.promptForSave(MetVueNode.this.getSettings())) {
                actionPerformed();
            }
        }

        protected abstract void actionPerformed();
    }
}
