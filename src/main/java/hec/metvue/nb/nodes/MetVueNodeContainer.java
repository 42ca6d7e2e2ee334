/*
 * Supplies the children of a node built over a settings container, with the container itself as
 * the only key, so any refresh rebuilds the whole child list. Children exist only while the
 * container is active: first a shared aggregate node, then one node for each visible child
 * settings object. These nodes are cached by descriptive name and reused across rebuilds.
 * ChildListener listens to the children and calls refreshKey when the subclass's
 * isApplicablePropertyChange accepts an event's name.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkspaceSettingsContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public abstract class MetVueNodeContainer<C extends ICommonWorkspaceSettings, T extends IWorkspaceSettingsContainer<C>> extends Children.Keys<T> implements PropertyChangeListener, RefreshableNodeContainer {

    final T container;

    private final ChildListener childListener;

    /**
     * Node cache: index 0 holds the aggregate node once an active build has run; later entries are
     * matched to children by descriptive name.
     */
    private final List<MetVueNode> nodes = new ArrayList<>();

    public MetVueNodeContainer(T container) {
        this.container = container;
        this.container.addWeakPropertyChangeListener(this);

        // The listener subscribes to the children present now; children that appear later are
        // added in createNodes.
        childListener = new ChildListener(this);
    }

    T getSettings() {
        return container;
    }

    @Override
    protected void addNotify() {
        // With a single key, createNodes runs once for each refresh and must return the complete
        // list.
        setKeys(Collections.singleton(container));
        super.addNotify();
    }

    @Override
    protected Node[] createNodes(T t) {
        List<MetVueNode> nodeList = new ArrayList<>();

        // An inactive container yields an empty array but leaves the cache untouched, so nodes are
        // reused if it becomes active again.
        if (container.isActive()) {

            if (nodes.isEmpty()) {
                nodes.add(new CommonSettingsAggregateNode(t, getCommonSettingsName()));
            }

            nodeList.add(nodes.get(0));
            List<C> children = t.getChildren();

            removeDeletedChildren(children);

            for (int j = 0; j < children.size(); j++) {
                // Hidden children are listened to as well, so their changes still reach
                // isApplicablePropertyChange.
                childListener.addSettings(children.get(j));

                if (!children.get(j).isHidden()) {
                    nodeList.add(getNodeForSettings(children.get(j)));
                }
            }
        }

        return nodeList.toArray(new Node[nodeList.size()]);
    }

    /**
     * Walks backwards so removals don't shift unchecked indices, and stops before 0 to keep the
     * aggregate node. The node of a hidden child goes too, so that showing it again builds a new
     * node, which opens its window.
     */
    private void removeDeletedChildren(List<C> children) {
        //skip the CommonSettingsAggregateNode

        for (int j = nodes.size() - 1; j > 0; j--) {

            boolean nodeFound = false;
            for (C child : children) {
                // A cached node survives only if a visible child has its descriptive name; for
                // example, hiding child "A" drops the node for "A" on this pass.
                if (!child.isHidden() && child.getDescriptiveName().equals(nodes.get(j).getSettings().getDescriptiveName())) {
                    nodeFound = true;
                    break;
                }
            }

            if (!nodeFound) {
                nodes.remove(j);
            }
        }
    }

    private MetVueNode getNodeForSettings(C settings) {

        MetVueNode node = null;
        // Matching by descriptive name means a renamed child gets a new node, while its old node
        // has already been pruned by removeDeletedChildren.
        for (MetVueNode nodesfound : nodes) {
            if (nodesfound.getSettings().getDescriptiveName().equals(settings.getDescriptiveName())) {
                node = nodesfound;
                break;
            }
        }

        if (node == null) {
            node = getNodeForChildSetings(settings);
            nodes.add(node);
        }

        //always refresh the child keys, also for a reused node
        ((RefreshableNodeContainer) node.getChildren()).refreshKeys();

        return node;
    }

    /**
     * Subclass factory; the returned node's children must implement RefreshableNodeContainer,
     * because getNodeForSettings casts them.
     */
    abstract MetVueNode getNodeForChildSetings(C settings);

    abstract boolean isApplicablePropertyChange(String propertyName);

    abstract String getCommonSettingsName();

    @Override
    public void refreshKeys() {
        // Refreshing the only key makes Children.Keys call createNodes again.
        refreshKey(container);
    }

    static class ChildListener implements PropertyChangeListener {

        final MetVueNodeContainer owner;

        public ChildListener(MetVueNodeContainer owner) {
            this.owner = owner;

            // The owner is a raw type, so its children list needs this cast.
            for (ICommonWorkspaceSettings child : (List<ICommonWorkspaceSettings>) owner.container.getChildren()) {
                child.addWeakPropertyChangeListener(this);
            }
        }

        public void addSettings(ICommonWorkspaceSettings settings) {
            settings.addWeakPropertyChangeListener(this);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (owner.isApplicablePropertyChange(evt.getPropertyName())) {
                owner.refreshKey(owner.container);
            }
        }
    }
}
