package hec.metvue.nb.nodes;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.nb.propertyeditors.WorkspaceSettingsPropertySet;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.WeakListeners;

/**
 *

 A node class that can serve as an intermediary node in a complex Tin object containing hundreds of associated objects.

 */
public class TinRangeNode extends AbstractNode implements PropertyChangeListener {

    private final ICommonWorkspaceSettings props;
    private final int startIndex;
    private final int endIndex;
    private String parentKind = null;
    private String label;
    private boolean loadingPropertySets = false;
    private boolean selected = false;
    private boolean propertySetsPopulated = false;
    private Date gridModifiedTime = null;
    /**
     * Null means the icon is looked up again on the next getHtmlDisplayName call.
     */
    private String iconBase = null; //reset this to null when grid is updated

    /**
     * Constructor
     * @param props as ICommonWorkspaceSettings
     * @param minChildCount as the maximum amount of children allowable
     * @param branchFactor as the number of entries grouped under each range node
     * @param startIndex as the start index in the node group
     * @param endIndex as the end index in the node group
     */
    public TinRangeNode(ICommonWorkspaceSettings props, int minChildCount, int branchFactor, int startIndex, int endIndex) {
        // The child container covers the same inclusive index range.
        super(new TinRangeNodeContainer(props, minChildCount, branchFactor, startIndex, endIndex));
        this.props = props;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        ICommonWorkspaceSettings owner = this.props.getParent();
        if (owner instanceof IWorkSession) {
            parentKind = "Session";
        } else if (owner instanceof IWorkstationManager) {
            parentKind = "WorkStation";
        }

        // The weak wrapper lets this node be collected while the explorer manager still holds the
        // listener. The listener keeps `selected` up to date.
        WorkstationTreeViewTopComponent.getDefault().getExplorerManager().addPropertyChangeListener(WeakListeners.propertyChange(this, null));

    }

    /**
     * The tool tip for the node
     * @return String tool tip
     */
    @Override
    public String getShortDescription() {

        // The tooltip spans from the start date of the first entry to the end date of the last
        // entry.
        final ITINIdentifier resultantDataObjectForActiveReadProviders = props.getTinProviderManager().getResultantDataObjectForActiveReadProviders(startIndex);
        final ITINIdentifier resultantDataObjectForActiveReadProviders0 = props.getTinProviderManager().getResultantDataObjectForActiveReadProviders(endIndex);
        Date start = null;
        Date end = null;

        if (resultantDataObjectForActiveReadProviders != null) {
            start = resultantDataObjectForActiveReadProviders.getTinTimespan().getStartDate();
        }
        if (resultantDataObjectForActiveReadProviders0 != null) {
            end = resultantDataObjectForActiveReadProviders0.getTinTimespan().getEndDate();
        }


        if (start != null && resultantDataObjectForActiveReadProviders != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy HHmm");
            // Both dates are shown in the display time zone from the settings.
            sdf.setTimeZone(props.getTimeZoneForDisplay());
            return sdf.format(start) + " - " + sdf.format(end);
        } else {
            return super.getShortDescription();
        }
    }

    /**
     * Sets the html display name, depending on whether the iconBase is null it calls the TinNode.getIconToUse,
     * associated with loaded nodes
     * @return String html displayname/ iconBase
     */
    @Override
    public String getHtmlDisplayName() {

        // This value is cached until clearIconBase is called, which happens when the icon checker
        // finishes.
        if (iconBase == null) {
            iconBase = TinNode.getIconToUse(this, startIndex, endIndex);
        }
        setIconBaseWithExtension(iconBase);
        // Labels are 1-based: indices 0 to 99 show as "1 - 100".
        String name = String.format("%d - %d", startIndex + 1, endIndex + 1);

        return name;

    }

    /**
     * Clears the cached iconBase so that it is looked up again on the next display
     */
    public void clearIconBase() {
        this.iconBase = null;
    }

    @Override
    public Action[] getActions(boolean context) {
        return new Action[]{};
    }

    @Override
    public Node.PropertySet[] getPropertySets() {

        ITINGrid tinGrid = props.getTinProviderManager().getTinGrid(false, false, false, false);

        if (tinGrid != null) {
            // A changed grid time forces the sheet to be filled again. If the grid has no
            // last-modified time, it is stamped with the current time, which never matches, so
            // every call refills the sheet.
            if (this.gridModifiedTime == null || !this.gridModifiedTime.equals(tinGrid.getLastModifiedTime())) {
                if (tinGrid.getLastModifiedTime() == null) {
                    this.gridModifiedTime = new Date();
                } else {
                    this.gridModifiedTime = tinGrid.getLastModifiedTime();
                }

                this.propertySetsPopulated = false;
            }
        }


        // Sheets are filled only for a selected node, only once per grid time, and never while
        // already filling.
        if (!this.loadingPropertySets && this.selected && !this.propertySetsPopulated) {

            try {
                this.loadingPropertySets = true;
                ITINMetaData tinMetaData = null;
                List inputTins = props.getTinProviderManager().getResultantDataObjectsForActiveReadProviders();

                // Metadata comes from the grid when one exists. Otherwise the TIN header is read
                // only when there is exactly one input, and in every other case null metadata is
                // passed.
                if (tinGrid != null) {
                    tinGrid.getTINMetaData().updateMetaDataFromGrid(tinGrid);
                    tinMetaData = tinGrid.getTINMetaData();
                } else if (inputTins.size() == 1) {
                    tinMetaData = TinIo.readTINHeader(TinIo.getTinReadOptions(this.props.getDescriptiveName(), null, false, false, props.getTinProviderManager().getReadConstraintForActiveReadSettingsProvider()), (ITINIdentifier) inputTins.get(0), null);
                }
                Sheet extraSet = getSheet();
                WorkspaceSettingsPropertySet.populateTinFilePropertySet(props, tinMetaData, extraSet);

            } catch (Exception e) {
                // the sheet keeps its current property sets if the metadata cannot be read
            } finally {
                // The flag is set even after a failure, so there is no retry until the grid time
                // changes or the node is deselected and selected again.
                this.propertySetsPopulated = true;
                this.loadingPropertySets = false;
            }
        }
        return super.getPropertySets();
    }

    /**
     * If the property name to be queried matches "selectedNodes" it iterates through the expected
     * nodes to check against, Keeps track of whether this node is selected
     * @param evt as PropertyChangeEvent
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("selectedNodes")) {
            // Selection is recomputed from the new selection on every event.
            selected = false;
            if (evt.getNewValue() instanceof Node[]) {
                Node[] selectedNodes = (Node[]) evt.getNewValue();
                for (Node node : selectedNodes) {
                    if (node == this) {
                        selected = true;
                        break;
                    }
                }
            }
            // A node that was selected and no longer is drops its TIN property sets, so the next
            // selection loads them again.
            if (!selected && evt.getOldValue() instanceof Node[]) {
                Node[] selectedNodes = (Node[]) evt.getOldValue();
                for (final Node node : selectedNodes) {
                    if (node == this) {
                        selected = false;
                        Sheet mutableSheet = this.getSheet();
                        WorkspaceSettingsPropertySet.removeTinFilePropertySets(mutableSheet);
                        this.propertySetsPopulated = false;
                        return;
                    }
                }
            }
        }
    }
}
