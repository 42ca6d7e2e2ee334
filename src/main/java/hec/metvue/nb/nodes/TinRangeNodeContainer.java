package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 *
 * TinRangeNodeContainer container node class represents the a container node that is associated with the object class
 * Children.Keys.
 */


public class TinRangeNodeContainer extends Children.Keys<ICommonWorkspaceSettings> implements PropertyChangeListener {

    private final ICommonWorkspaceSettings settings;
    private final int minChildCount;
    private final int branchFactor;
    /**
     * firstIndex and lastIndex are inclusive indices into the full resultant list.
     */
    private final int firstIndex;
    private final int lastIndex;
    private boolean nodesCreated = false;

    /**
     * Stores the settings and the index range and adds a weak property change listener to the settings.
     * @param props as ICommonWorkspaceSettings
     * @param minChildCount as maximum amount of children allowable
     * @param branchFactor as number of entries grouped under each range node
     * @param startIndex as the start index in the node
     * @param endIndex as the end index in the node
     */

    public TinRangeNodeContainer(ICommonWorkspaceSettings props, int minChildCount, int branchFactor, int startIndex, int endIndex) {
        this.settings = props;
        this.minChildCount = minChildCount;
        this.branchFactor = branchFactor;
        // The listener is registered weakly on the settings. Unlike the top container, no icon
        // checker is started here.
        this.settings.addWeakPropertyChangeListener(this);
        this.firstIndex = startIndex;
        this.lastIndex = endIndex;
    }

    /**
     *
     * @reference Method that is inherited by Keys class and overridden.
     */
    @Override
    protected void addNotify() {

        // Without a provider manager there are no keys and so no children.
        if (settings.getTinProviderManager() == null) {
            setKeys(new ArrayList<>());
        } else {
            // A single settings key, so refreshKey(settings) rebuilds every child.
            ArrayList keys = new ArrayList();
            keys.add(settings);
            setKeys(keys);
        }
    }

    /**
     * @return true once "createNodes()" has run
     */
    public boolean isNodesCreated() {
        return this.nodesCreated;
    }

    /**
     * Method creates an array of TinRangeNodes or TinFileNodes (subclasses of AbstractNode)
     * @param props as ICommonWorkspaceSettings instance
     * @return array of nodes using the ICommonWorkspaceSettings object for their construction
     */
    @Override
    protected Node[] createNodes(ICommonWorkspaceSettings props) {

        try {
            if (props == null) {
                return null;
            }

            List entrys;
            entrys = props.getTinProviderManager().getResultantDataObjectsForActiveReadProviders();

            //populate no more than N(branchFactor) children per node. get next level of depth
            if (entrys != null && entrys.size() > minChildCount && (lastIndex - firstIndex) > minChildCount) {
                //create an arrays that are subdivisions of the whole, with max of branchFactor subdivisions each
                int numberOfSubdivisions = (lastIndex - firstIndex + 1) / branchFactor;

                //we are showing a node that describes groups of nodes at a time.

                int levels = 1;
                // The same grouping as the top container, offset by firstIndex. Example for range
                // 100-349 with branchFactor 10: 250/10 = 25 becomes 2, and levels becomes 10, so
                // each child spans 100 entries.
                while (numberOfSubdivisions > branchFactor) {
                    numberOfSubdivisions = numberOfSubdivisions / branchFactor;
                    levels *= branchFactor;
                }

                // An extra node takes the remainder: 200 of 250 entries are covered, giving 3
                // nodes, 100-199, 200-299 and 300-349.
                TinRangeNode[] nodes = new TinRangeNode[numberOfSubdivisions + (((numberOfSubdivisions * levels * branchFactor) % (lastIndex - firstIndex + 1) > 0) ? 1 : 0)];

                for (int i = 0; i < nodes.length; i++) {

                    int startIndex = firstIndex + i * branchFactor * levels;
                    int endIndex = firstIndex + (i + 1) * branchFactor * levels - 1;

                    // The last child range is cut at this container's lastIndex.
                    if (endIndex > lastIndex) {
                        endIndex = lastIndex;//chop off at last item
                    }
                    nodes[i] = new TinRangeNode(props, minChildCount, branchFactor, startIndex, endIndex);
                }
                return nodes;
            } else {


                if (entrys == null || entrys.isEmpty()) {
                    return null;
                }

                TinFileNode[] nodes = new TinFileNode[lastIndex - firstIndex + 1];
                int index = -1;
                for (int i = firstIndex; i <= lastIndex; i++) {
                    ITINIdentifier previous = null;
                    ITINIdentifier next = null;
                    // The neighbours come from the full list, so the first and last nodes of the
                    // range still see entries outside it.
                    if (i > 0) {
                        previous = (ITINIdentifier) entrys.get(i - 1);
                    }
                    
                    if (i >= entrys.size()) {
                        index = i - firstIndex;
                        break;
                    } else if (i < entrys.size() - 1) {
                        next = (ITINIdentifier) entrys.get(i + 1);
                    }
                    nodes[i - firstIndex] = new TinFileNode(props, previous, (ITINIdentifier) entrys.get(i), i, next);

                }
                if (index >= 0){
                    nodes = Arrays.copyOf(nodes,index);
                }



                return nodes;
            }
        } finally {
            // Marked as created even on a null return or an exception.
            nodesCreated = true;
        }
    }

    /**
     * Method listens for PropertyChangeEvent states and fires the appropriated events corresponding with event names
     * @param evt as PropertyChangeEvent
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if (evt.getPropertyName().equals("tinprovidersettingschanged") || evt.getPropertyName().equals("tingridchanged")) {

            // setName("") clears the cached name so the new one is shown.
            getNode().setName("");//forces refresh of stuff below
            refreshKey(settings);
        }

        if (evt.getPropertyName().equals("timezonefordisplaychanged")) {
            getNode().setName(""); //clear node name cache so that the new desired name can be set, forces refresh
            refreshKey(settings);

        }
    }
}
