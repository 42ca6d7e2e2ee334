package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 *
 * @ TinNodeContainer class represents the a descendant or leaf to the "Tin" top category node  in heirachy.  It is representative of a container
 * node and functions to allow navigation down through the chain of command of the Tin organization structure.
 *
 */
public class TinNodeContainer extends Children.Keys<ICommonWorkspaceSettings> implements PropertyChangeListener {

    /**
     * Package-visible because NodeIconChecker reads it from its own thread.
     */
    final ICommonWorkspaceSettings settings;
    private final int minChildCount;
    private final int branchFactor;
    /**
     * Replaced and filled by the NodeIconChecker thread, one slot per entry of the resultant list.
     */
    ITINIdentifier.LapOrGap[] lapOrGapIndicators = null;
    private NodeIconChecker iconChecker = null;
    private final static String iconCheckerFinishedEvent = "NODEICONCHECKERFINISHED";
    private boolean nodesCreated = false;

    /**
     * Constructor
     * @param props as ICommonWorkspaceSettings
     * @param minChildCount as maximum amount of children allowable
     * @param branchFactor as number of entries grouped under each range node
     */
    public TinNodeContainer(ICommonWorkspaceSettings props, int minChildCount, int branchFactor) {
        this.settings = props;
        this.minChildCount = minChildCount;
        this.branchFactor = branchFactor;
        // The listener is registered weakly. The icon checker starts right away, so indicators may
        // arrive before any node exists.
        this.settings.addWeakPropertyChangeListener(this);
        startIconNodeChecker();

    }

    /**
     * Returns LapOrGap.unknown when no array exists yet, the index is beyond it, or its slot is
     * still empty. A slot stays empty while the checker is running or after it was cancelled.
     */
    ITINIdentifier.LapOrGap getLapOrGapIndicatorForNode(int index) {

        // the checker thread may replace the array, so work on one snapshot
        ITINIdentifier.LapOrGap[] indicators = lapOrGapIndicators;
        ITINIdentifier.LapOrGap returnVal = ITINIdentifier.LapOrGap.unknown;
        if (indicators == null) {

            return returnVal;
        } else if (indicators.length < index + 1) {

            return returnVal;
        } else if (indicators[index] == null) {

            return returnVal;
        } else {

            return indicators[index];

        }
    }

    /**
     *
     * @reference Method that is inherited by Keys class and overridden to access child nodes
     */
    @Override
    protected void addNotify() {

        // Without a provider manager there are no keys and so no children.
        if (settings.getTinProviderManager() == null) {
            setKeys(new ArrayList<>());
        } else {

            // A single key, the settings themselves, so one createNodes call builds every child,
            // and refreshKey(settings) rebuilds all of them.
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
     * Creates an array of TinRangeNodes or TinFileNodes from the "settings" passed to the method.  Creates a suitable number of nodes
     * along with informing each one of it's ITINIdentifiers
     * @param settings as ICommonWorkspaceSettings
     * @return array of TinRangeNodes or TinFileNodes
     */
    @Override
    protected Node[] createNodes(ICommonWorkspaceSettings settings) {

        // The finally block marks nodes as created even on a null return or an exception.
        try {
            if (settings == null) {
                return null;
            }

            List entrys;
            entrys = settings.getTinProviderManager().getResultantDataObjectsForActiveReadProviders();

            //populate no more than N(branchFactor) children per node. get next level of depth
            if (entrys != null && entrys.size() > minChildCount) {
                //create an arrays that are subdivisions of the whole, with max of branchFactor subdivisions each
                int numberOfSubdivisions = entrys.size() / branchFactor;

                //we are showing a node that describes groups of nodes at a time.

                int levels = 1;
                // branchFactor must be at least 2: at 1 this loop never ends, and at 0 the
                // division above throws. Example with 250 entries and branchFactor 10: 25
                // subdivisions become 2, and levels becomes 10, so each range node spans 100
                // entries.
                while (numberOfSubdivisions > branchFactor) {
                    numberOfSubdivisions = numberOfSubdivisions / branchFactor;
                    levels *= branchFactor;
                }

                // One extra node holds the remainder when the subdivisions don't cover every
                // entry. With 250 entries, 2*10*10 = 200 leaves 50, giving 3 nodes. With 1000
                // entries, 10*10*10 = 1000 covers them all, giving 10 nodes.
                TinRangeNode[] nodes = new TinRangeNode[numberOfSubdivisions + (((numberOfSubdivisions * levels * branchFactor) % entrys.size() > 0) ? 1 : 0)];

                for (int i = 0; i < nodes.length; i++) {

                    int startIndex = i * branchFactor * levels;
                    int endIndex = (i + 1) * branchFactor * levels - 1;

                    // The last range is cut at the final entry. In the 250 example the ranges are
                    // 0-99, 100-199 and 200-249.
                    if (endIndex > entrys.size() - 1) {
                        endIndex = entrys.size() - 1;//chop off at last item
                    }
                    nodes[i] = new TinRangeNode(settings, minChildCount, branchFactor, startIndex, endIndex);
                }
                return nodes;
            } else {

                if (entrys == null || entrys.isEmpty()) {
                    return null;
                }

                // In the flat list the first node gets a null previous and the last a null next.
                TinFileNode[] nodes = new TinFileNode[entrys.size()];
                ITINIdentifier previous = null;
                for (int i = 0; i < entrys.size(); i++) {

                    ITINIdentifier next = null;
                    if (i < entrys.size() - 1) {
                        next = (ITINIdentifier) entrys.get(i + 1);
                    }
                    nodes[i] = new TinFileNode(settings, previous, (ITINIdentifier) entrys.get(i), i, next);
                    previous = (ITINIdentifier) entrys.get(i);
                }



                return nodes;
            }
        } finally {
            nodesCreated = true;
        }
    }

    /**
     * Method receives PropertyChange objects via listener paradigm and then fires if it matches a desired
     * string consistent with the listener object's intentions
     * @param evt as PropertyChangeEvent
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events before the container is attached to a node are ignored.
        if (getNode() == null) {
            return;
        }

        if (evt.getPropertyName().equals("tinprovidersettingschanged") || evt.getPropertyName().equals("tingridchanged")) {

            getNode().setName("");//forces refresh of stuff below
            refreshKey(settings);
            // The entry list may have changed, so the indicators are recomputed and any running
            // checker is cancelled.
            startIconNodeChecker();
        }
        if (evt.getPropertyName().equals("timezonefordisplaychanged")) {
            getNode().setName(""); //clear node name cache so that the new desired name can be set, forces refresh
            refreshKey(settings);
            startIconNodeChecker();

        } else if (evt.getPropertyName().equals(this.iconCheckerFinishedEvent)) {
            ((TinNode) this.getNode()).iconBase = null;
            // This branch runs on the checker thread that sent the event. It also runs when a
            // replaced checker was cancelled, because its finally block still sends the event.
            refreshKey(settings);
            if (nodesCreated) {
                // this.nodes is only walked after createNodes has run. Cached range icons are
                // dropped so they are looked up again.
                for (Node n : this.nodes) {
                    if (n instanceof TinRangeNode) {
                        ((TinRangeNode) n).clearIconBase();
                    }

                }

                this.refresh();
            }
        }

    }

    private void startIconNodeChecker() {

        // die only raises a flag. The old thread stops at its next entry but still sends its
        // finished event.
        if (iconChecker != null) {
            iconChecker.die();
        }
        iconChecker = new NodeIconChecker(this);
        Thread t = new Thread(iconChecker, "populate icon nodes for " + settings.getName());
        t.start();
    }
}
