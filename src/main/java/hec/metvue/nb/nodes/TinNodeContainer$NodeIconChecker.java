/*
 * Runs in the background to tag each entry's aggregation group and to compute each entry's
 * lap-or-gap indicator from its neighbours, storing the results in the container's shared
 * indicator array. The container starts it on its own thread and calls die() on the previous
 * checker first. In the finally block it reports back through the container's propertyChange, so
 * the icons are refreshed even after a cancel or an exception.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

class NodeIconChecker implements Runnable {

    /**
     * Set by die() from another thread and checked once per entry, so a superseded run stops
     * early.
     */
    boolean cancelled;
    private final TinNodeContainer listener;
    final TinNodeContainer node;

    public NodeIconChecker(TinNodeContainer node) {
        this.node = node;
        cancelled = false;
        this.listener = node;
    }

    /**
     * Cancels the current check.
     */
    public void die() {
        cancelled = true;
    }

    /**
     * Computes the lap-or-gap indicator of each entry and notifies the container when finished.
     */
    @Override
    public void run() {
        try {
            List entrys = node.settings.getTinProviderManager().getResultantDataObjectsForActiveReadProviders();
            labelAndGroupIDs(entrys);
            ITINIdentifier previous = null;
            // The array is published before it is filled, so readers may see null slots, which
            // getLapOrGapIndicatorForNode reports as unknown.
            node.lapOrGapIndicators = new ITINIdentifier.LapOrGap[entrys.size()];
            for (int i = 0; i < entrys.size(); i++) {

                if (cancelled) {
                    return;
                }

                // The first entry has no previous and the last has no next. With three entries,
                // entry 0 gets (null, e1) and entry 2 gets (e1, null).
                ITINIdentifier next = null;
                if (i < entrys.size() - 1) {
                    next = (ITINIdentifier) entrys.get(i + 1);
                }

                node.lapOrGapIndicators[i] = ((ITINIdentifier) entrys.get(i)).getLapOrGapIndicator(previous, next);
                previous = (ITINIdentifier) entrys.get(i);
             }

        } finally {
            // The event's new value is the cancelled flag.
            listener.propertyChange(new PropertyChangeEvent(node, "NODEICONCHECKERFINISHED", 0, cancelled));
        }
    }

    private void labelAndGroupIDs(List<ITINIdentifier> entrys) {

        // Temporal marks every entry -1 and Spatial marks every entry -3; any other type delegates
        // grouping to getSpatialAggregationGroups.
        if (node.settings.getTinProviderManager().getAggregationTypeForReadProviders() == ITINProviderReadSettings.AggregationType.Temporal) {
            for (ITINIdentifier identifier : entrys) {
                identifier.setSpatialAggregationGroupNumber(-1);

            }
        } else if (node.settings.getTinProviderManager().getAggregationTypeForReadProviders() == ITINProviderReadSettings.AggregationType.Spatial) {
            for (ITINIdentifier identifier : entrys) {
                identifier.setSpatialAggregationGroupNumber(-3);

            }
        } else {//mixed mode
            ArrayList<hec.metvue.util.util.ErrorMessage> groups = new ArrayList<>();
            ITINIdentifier.getSpatialAggregationGroups(groups, true, entrys);
        }
    }
}
