/*
 * Shows the TINs of a settings level as a tree node; the cap per node and the range size are taken
 * from IWorkstationManager and handed to its child container. The icon of this node and of its
 * range children comes from getIconToUse, which reads the container's lap/gap indicators, and the
 * node caches its own icon until the container clears it. Its menu wraps each provider's read
 * action so that a confirmed read hands the selected TINs to the provider manager.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;

/**
 * The "TIN" top node of a settings level: its children list the TINs of the active read providers,
 * grouped in range nodes when there are many.
 */
public class TinNode extends AbstractNode {

    private static final String ICONPATH = "hec/metvue/nb/resources/icons/";

    final ICommonWorkspaceSettings settings;
    /**
     * Cached icon of this node; TinNodeContainer clears it when the lap/gap check finishes.
     */
    String iconBase = null;

    public TinNode(ICommonWorkspaceSettings settings) {
        super(new TinNodeContainer(settings, IWorkstationManager.MaxTreeViewTinsPerParentNode,
                IWorkstationManager.TreeViewTinsPerRangeNode));
        this.settings = settings;
        setName("TIN");
    }

    @Override
    public String getHtmlDisplayName() {
        if (iconBase == null) {
            // This node spans every entry, so the range is 0 to Integer.MAX_VALUE - 1, which
            // getIconToUse clamps to the indicator array.
            iconBase = getIconToUse(this, 0, Integer.MAX_VALUE - 1);
        }
        setIconBaseWithExtension(iconBase);
        // No provider manager counts as zero; one TIN reads "TIN (1 entry)", and any other count
        // reads "entries".
        int count = 0;
        if (settings.getTinProviderManager() != null) {
            count = settings.getTinProviderManager().getResultantDataObjectsForActiveReadProviders().size();
        }
        return "TIN (" + count + (count == 1 ? " entry)" : " entries)");
    }

    /**
     * The read actions of the TIN providers: the TINs one selects become the TINs of these
     * settings.
     */
    @Override
    public Action[] getActions(boolean context) {
        List<Action> actions = new ArrayList<Action>();
        if (settings.getTinProviderManager() != null) {
            for (ITINProviderReadSettings readSettings : settings.getTinProviderManager().getAllReadSettingsProviders()) {
                Action read = readSettings.getReadAction(settings, null);
                // A provider without a read action adds no menu item.
                if (read != null) {
                    actions.add(new ReadTinsAction(readSettings, read));
                }
            }
        }
        return actions.toArray(new Action[0]);
    }

    private class ReadTinsAction extends AbstractAction {

        private final ITINProviderReadSettings readSettings;
        private final Action read;

        ReadTinsAction(ITINProviderReadSettings readSettings, Action read) {
            super((String) read.getValue(Action.NAME));
            this.readSettings = readSettings;
            this.read = read;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Clearing the return value first means an "OK" left from an earlier run cannot be
            // taken for this one; any other value after the read stops here.
            read.putValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey, null);
            read.actionPerformed(e);
            if (!"OK".equals(read.getValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey))) {
                return;
            }
            try {
                // The provider's results are copied into a new list before they are handed over; a
                // false result only logs a warning.
                if (!settings.getTinProviderManager().setTinFileObjects(new ArrayList<ITINIdentifier>(readSettings.getResultantDataObjects()))) {
                    MetVueLogger.log(TinNode.class.getName(), settings.getDescriptiveName(), Level.WARNING, "No TIN provider reads the TINs selected");
                }
            } catch (Exception ex) {
                MetVueLogger.log(TinNode.class.getName(), settings.getDescriptiveName(), Level.SEVERE, "Unable to set the TINs selected", ex);
            }
        }
    }

    ITINIdentifier.LapOrGap getLapOrGapIndicatorForNode(int index) {
        // The cast holds because the constructor installs a TinNodeContainer as the children.
        return ((TinNodeContainer) getChildren()).getLapOrGapIndicatorForNode(index);
    }

    /**
     * Picks the icon of a node covering the entries startIndex to endIndex of the nearest TinNode
     * at or above it: an error icon if any entry has a timespan error, a warning icon if any has a
     * lap, gap or other mismatch, the busy icon while any is unknown, else the plain TIN icon.
     */
    static String getIconToUse(Node node, int startIndex, int endIndex) {
        Node n = node;
        // Walks up from the given node so that range nodes below a TinNode read its indicators;
        // with no TinNode above, the plain icon is used.
        while (n != null && !(n instanceof TinNode)) {
            n = n.getParentNode();
        }
        if (n == null) {
            return ICONPATH + "tin.png";
        }
        TinNodeContainer container = (TinNodeContainer) n.getChildren();
        ITINIdentifier.LapOrGap[] indicators = container.lapOrGapIndicators;
        // No indicator array yet gives the unknown icon.
        if (indicators == null) {
            return ICONPATH + "tinUnknown.png";
        }
        boolean lap = false;
        boolean gap = false;
        boolean unknown = false;
        // The range is clamped to the array, so an end past it is harmless, and a start past it
        // checks nothing and gives the plain icon.
        int last = Math.min(endIndex, indicators.length - 1);
        for (int i = Math.max(0, startIndex); i <= last; i++) {
            ITINIdentifier.LapOrGap indicator = indicators[i];
            if (indicator == null || indicator == ITINIdentifier.LapOrGap.unknown) {
                unknown = true;
            } else if (indicator == ITINIdentifier.LapOrGap.hasTimespanError) {
                return ICONPATH + "tinError.png";
            } else if (indicator == ITINIdentifier.LapOrGap.hasGap) {
                gap = true;
            } else if (indicator != ITINIdentifier.LapOrGap.none) {
                lap = true;
            }
        }
        // A timespan error returns at once; otherwise lap outranks gap, which outranks unknown,
        // e.g. [none, hasGap, null] gives tinGap.png.
        if (lap) {
            return ICONPATH + "tinLap.png";
        }
        if (gap) {
            return ICONPATH + "tinGap.png";
        }
        if (unknown) {
            return ICONPATH + "tinUnknown.png";
        }
        return ICONPATH + "tin.png";
    }
}
