/*
 * Represents one TIN entry as a leaf in the workstation tree, with a display name and an HTML
 * tooltip built from its identifier, the neighbouring start and end identifiers and the display
 * time zone. The node listens to the tree's explorer manager for selection changes. The selected
 * flag it keeps decides whether getPropertySets reads the TIN header into the property sheet, and
 * deselection clears those properties so the next selection reads them again. getActions offers
 * one shared removal action when several TIN nodes are selected, and otherwise per-node removal,
 * contents and parsing-report actions. Removal edits the active read-settings providers' result
 * lists, or the provider manager directly when none is active, then refreshes that settings
 * object's TINs.
 */
package hec.metvue.nb.nodes;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.nb.actions.map.RefreshTinAction;
import hec.metvue.nb.propertyeditors.WorkspaceSettingsPropertySet;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.nb.ui.FileReportDialog;
import hec.metvue.nb.ui.TINReadErrorReportDialog;
import hec.metvue.nb.ui.TINReadReportDialog;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.explorer.ExplorerManager;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.WeakListeners;
import org.openide.windows.WindowManager;

/**
 * Leaf node for one TIN at position nodeIndex under a TinNode; getPropertySets guards its loading
 * and loaded flags by locking the shared settings object.
 */
public class TinFileNode extends AbstractNode implements
        PropertyChangeListener
{

	/**
	 * startIdentifier and endIdentifier are passed on to the identifier's name and tooltip
	 * builders, and nodeIndex is the key the parent TinNode uses to look up this node's lap or gap
	 * state and icon.
	 */
	public TinFileNode(ICommonWorkspaceSettings settings, ITINIdentifier startIdentifier,
	                   ITINIdentifier tinIdentifier, int nodeIndex, ITINIdentifier endIdentifier)
	{
		// Children.LEAF gives the node no children, so the tree shows no expand handle for it.
		super(Children.LEAF);
		this.settings = settings;
		this.startIdentifier = startIdentifier;
		this.tinIdentifier = tinIdentifier;
		this.nodeIndex = nodeIndex;
        this.endIdentifier = endIdentifier;
		this.tinIdentifier.toString();
		super.setDisplayName(this.tinIdentifier.getDisplayName(startIdentifier, endIdentifier,
		                                                  this.settings.getTimeZoneForDisplay()));

		WorkstationTreeViewTopComponent tc = WorkstationTreeViewTopComponent.getDefault();
		ExplorerManager em = tc.getExplorerManager();
		// A weak listener lets the explorer manager drop this node once nothing else holds it,
		// while selection changes still reach propertyChange.
		PropertyChangeListener listener =
				WeakListeners.propertyChange(this,
				                             null);

		em.addPropertyChangeListener(listener);

	}


    @Override
	public String getShortDescription()
	{
        ITINIdentifier.LapOrGap gap;
        Node parentNode;

        // Walks up the ancestors to the nearest TinNode; with no TinNode above, the default short
        // description is returned.
        for (parentNode =  this.getParentNode(); parentNode != null; parentNode =  parentNode
                .getParentNode()){
            if (parentNode instanceof TinNode){
                TinNode node = (TinNode) parentNode;
                gap = node.getLapOrGapIndicatorForNode(this.nodeIndex);
                // A null indicator means the parent has no state for this index yet, so the plain
                // description is used.
                if (gap == null){
                    return super.getShortDescription();
                }
                //First build the start of the description.
                StringBuilder descBuilder = new StringBuilder();
                descBuilder.append("<html>");
                // Each indicator adds one bold status line ahead of the identifier's tooltip; for
                // hasGap the text starts "<html><b>Warning: There is a time gap ...</b><br>" and
                // then the tooltip follows.
                switch (gap){

                    case unknown:
                        descBuilder.append("<b>Processing...</b><br>");
                        break;
                    case hasTimespanError:
                        descBuilder.append(
                                "<b>Error: The timespan defined in the DSS header does not match the timespan defined for the path.</b><br>");
                        break;
                    case noTimespanMetadata:
                        descBuilder.append(
                                "<b>Warning: Path not found.</b><br>");
                        break;
                    case hasLap:
                        descBuilder.append(
                                "<b>Warning: The timespan of the previous path overlaps this record.</b><br>");
                        break;
                    case hasGap:
                        descBuilder.append("<b>Warning: There is a time gap between the previous record and this one.</b><br>");
                        break;
                    case nonOverlapSpatialMosaic:
                        descBuilder.append("<b>Warning: Spatially combined with previous record, but has different timespan.</b><br>");
                        break;

                }
                descBuilder.append(

                 this.tinIdentifier.getTooltip(this.startIdentifier,this.endIdentifier,this.settings.getTimeZoneForDisplay()));

                descBuilder.append("<html>");
                return descBuilder.toString();
            }
        }
		return super.getShortDescription();
	}


    @Override
	public String getHtmlDisplayName()
	{
        // The icon is reset on every name request, with nodeIndex given as both index arguments,
        // so it follows the parent's current state for this node.
        setIconBaseWithExtension(TinNode.getIconToUse(this, this.nodeIndex, this.nodeIndex));

        StringBuilder displayNameBuilder = new StringBuilder();
        displayNameBuilder.append("<html>");
        // valid is a Boolean, so null (unknown) draws normally and only an explicit false turns
        // the name red.
        if(valid!=null&&!valid)
            displayNameBuilder.append("<font color=\"#").append(Integer.toHexString(Color.red.getRGB() & 0x00FFFFFF)).append("\">");
        displayNameBuilder.append(getDisplayName());
        displayNameBuilder.append("</html>");
        return displayNameBuilder.toString();
	}

    public int getLabelGroupNumber(){
        // Returns the identifier's spatial aggregation group number unchanged.
        return this.tinIdentifier.getSpatialAggregationGroupNumber();
    }

    @Override
	public PropertySet[] getPropertySets()
	{
        // Locking the settings object serializes header loading among nodes that share the same
        // settings.
        synchronized(this.settings){
            // loading is set before the header read, so a nested call on the same thread (the lock
            // is reentrant) returns the current sets instead of starting a second load.
            if(this.loading){
                //don't start populating props if already happening.
                return super.getPropertySets();
            }
            // The header is read only for a selected node whose properties are not loaded yet;
            // every other call returns the sheet as it stands.
            if(!this.selected || this.propertiesLoaded) {
                //don't waste time working if not selected
                //or if already loaded.
                return super.getPropertySets();
            }
            try{
                this.loading = true;
                // Read options come from the settings' descriptive name and the read constraint of
                // the active read-settings provider.
                ITINMetaData metaData = TinIo.readTINHeader(TinIo
                        .getTinReadOptions(this.settings.getDescriptiveName(), null, false,
                                false, this.settings.getTinProviderManager()
                                        .getReadConstraintForActiveReadSettingsProvider()),this.tinIdentifier, new ArrayList<>());
                Sheet sheet = getSheet();
                Sheet.Set oldPropSet = sheet.get(Sheet.PROPERTIES);
                // Makes sure a properties set exists in the sheet before the populate call fills
                // it.
                if(oldPropSet == null){
                    sheet.put(Sheet.createPropertiesSet());
                }
                WorkspaceSettingsPropertySet
                    .populateTinFilePropertySet(this.settings, metaData, sheet);
            }
            catch(Exception e) {
                //a header that cannot be read leaves the sheet as it is
            }
            finally{
                // Marking loaded in finally means a failed read is not retried on every call; only
                // deselection resets the flag.
                this.propertiesLoaded = true;
                loading = false;
            }
            return super.getPropertySets();
        }
    }

    @Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only changes to the explorer's selected nodes are handled; other property events are
		// ignored.
		if (evt.getPropertyName().equals(ExplorerManager.PROP_SELECTED_NODES)) {
            // Dropping the shared remove action on every selection change makes the next
            // multi-selection build a new action rather than add to the previous selection's
            // entries.
            this.removeTinsAction = null;
			// selected is recomputed from scratch and set true only if this exact node is in the
			// new selection.
			this.selected = false;
			if(evt.getNewValue() instanceof Node[]){
				Node[] newSelected = (Node[]) evt.getNewValue();
				for(Node n: newSelected){
					if (n == this)
                    {
						this.selected = true;
						break;
					}
				}
			}

			// Only a node that was selected before and is not now drops its populated property
			// sets and resets propertiesLoaded, so selecting it again reads the header again.
			if(!this.selected && evt.getOldValue() instanceof Node[]){
				Node[] formerlySelected = (Node[]) evt.getOldValue();
				for(Node n: formerlySelected){
					if (n == this)
                    {
						this.selected = false;
                        WorkspaceSettingsPropertySet.removeTinFilePropertySets(this.getSheet());
                        this.propertiesLoaded = false;
						break;

					}
				}
			}
		}
	}
    /**
     * Static, so one action is shared by all TinFileNode instances; when getActions runs on each
     * of three selected TIN nodes with the same settings, each adds its own identifier and the
     * name becomes "Remove 3 TINs".
     */
    private static RemoveTinsAction removeTinsAction = null;
    @Override
    public Action[] getActions(boolean context)
    {
        WorkstationTreeViewTopComponent tc = WorkstationTreeViewTopComponent.getDefault();
        ExplorerManager em = tc.getExplorerManager();
        Node[] selectedNodes = em.getSelectedNodes();
        // allTins stays true for an empty selection, which is why the multi-select branch also
        // needs more than one node.
        boolean allTins = true;
        for(int i = 0; i < selectedNodes.length; i++)
        {
            Node currentSelection = selectedNodes[i];
            if(!(currentSelection instanceof TinFileNode))
            {
                allTins = false;
                break;
            }
        }
        // Multi-selection of TIN nodes returns only the shared removal action.
        if(selectedNodes.length > 1 && allTins)
        {
            if(this.removeTinsAction == null)
            {
                this.removeTinsAction = new RemoveTinsAction();
            }
            this.removeTinsAction.addTinEntry(this.settings,this.tinIdentifier);
            List<ITINProviderReadSettings> srps = this.settings.getTinProviderManager()
                    .getActiveReadSettingsProviders();
            // With exactly one active provider using DYNAMIC selection, removal is disabled
            // because that provider's selection is dynamic.
            if (srps.size() == 1){
                if (srps.get(0).getSelectionType() == ITINProviderReadSettings.TINSELECTIONTYPE.DYNAMIC){
                    this.removeTinsAction.setEnabled(false);
                }
            }
            return new Action[]{this.removeTinsAction};
        }
        List<Action> actions = new ArrayList<Action>();
        List<ITINProviderReadSettings> srps = this.settings.getTinProviderManager()
                .getActiveReadSettingsProviders();
        // No active provider: removal goes straight to the provider manager; with more than one
        // active provider no per-node remove action is offered.
        if(srps.isEmpty())
        {
            actions.add(new RemoveTinsAction(this.settings,this.tinIdentifier, this.getDisplayName()));
        }
        else if(srps.size() == 1)
        {
            RemoveTinsAction ffp = new RemoveTinsAction(this.settings,this.tinIdentifier, this.getDisplayName());
            if(srps.get(0).getSelectionType() == ITINProviderReadSettings.TINSELECTIONTYPE.DYNAMIC){
                ffp.setEnabled(false);
            }
            actions.add(ffp);
        }


        // A null report means the identifier has no contents to show, so no contents action is
        // added.
        String contents = TinIo.getTINReport(this.tinIdentifier);
        if(contents != null)
        {
            actions.add(new FileContentsAction(this.settings,contents, this.getDisplayName()));
        }
        // The parsing report and error actions are offered only when the provider manager gives no
        // grid for these arguments.
        if(this.settings.getTinProviderManager().getTinGrid(false, false, false,false) == null)
        {
            actions.add(new TinReadReportAction(this.settings,this.tinIdentifier, this.getDisplayName()));
            actions.add(new TinReadErrorReportAction(this.settings,this.tinIdentifier, this.getDisplayName()));
        }
        return actions.toArray(new Action[actions.size()]);
    }


	/**
	 * Package-private so the inner error-report action can pass it to its dialog.
	 */
	final ICommonWorkspaceSettings settings;

	private final ITINIdentifier startIdentifier;

	private final ITINIdentifier tinIdentifier;
    private final ITINIdentifier endIdentifier;

	/**
	 * Set only while getPropertySets is reading the header.
	 */
	private boolean loading = false;
	private boolean selected = false;
	/**
	 * True once a header read has been tried for the current selection, even if it failed.
	 */
	private boolean propertiesLoaded = false;
	private final int nodeIndex;
    /**
     * Tri-state: null unknown, false draws the name in red.
     */
    private Boolean valid = null;
    private Boolean pending = null;

    /**
     * Groups TIN identifiers per settings object, so one action can remove TINs from several
     * sessions or maps at once.
     */
    class RemoveTinsAction extends AbstractAction{
        public RemoveTinsAction(ICommonWorkspaceSettings settings, ITINIdentifier tinIdentifier, String fileName){
            super("Remove TIN " + fileName);
            Set<ITINIdentifier> tinFiles = new HashSet<ITINIdentifier>();
            tinFiles.add(tinIdentifier);
            this._tinsToRemove.put(settings, tinFiles);
            // Disables the action when the single active provider is dynamic with time filtering
            // enabled.
            this.checkActive(settings);
        }

        /**
         * Empty action for multi-selection; entries are added afterwards with addTinEntry.
         */
        public RemoveTinsAction(){
            super("Remove TINs");
        }

        private final Map<ICommonWorkspaceSettings, Set<ITINIdentifier>> _tinsToRemove = new HashMap<ICommonWorkspaceSettings, Set<ITINIdentifier>>();

        public void addTinEntry(ICommonWorkspaceSettings settings, ITINIdentifier tinIdentifier){
            Set<ITINIdentifier> tinFiles = this._tinsToRemove.get(settings);
            if(tinFiles == null)
            {
                tinFiles = new HashSet<ITINIdentifier>();
                this._tinsToRemove.put(settings, tinFiles);
            }
            // The set ignores a repeated identifier, so adding the same TIN twice does not raise
            // the count.
            tinFiles.add(tinIdentifier);
            int totalToRemove = 0;
            int numDifferences = 0;
            for(Entry<ICommonWorkspaceSettings, Set<ITINIdentifier>> entry : this._tinsToRemove
                .entrySet())
            {
                numDifferences++;
                totalToRemove += entry.getValue().size();
            }
            // The name is rebuilt from all groups: with 2 TINs in one settings object and 1 in
            // another it reads "Remove 3 TINs from the 2 sessions/maps".
            if(numDifferences > 1)
            {
                this.putValue(Action.NAME, "Remove " + totalToRemove + " TINs from the " +
                        numDifferences + " sessions/maps");
            }
            else
            {
                this.putValue(Action.NAME, "Remove " + totalToRemove + " TINs");
            }
            this.checkActive(settings);
        }

        @Override
        public void setEnabled(boolean b){
            super.setEnabled(b);
            // The conflict note is added only for a single settings group being disabled.
            if (this._tinsToRemove.size() ==1 && !b){
                String name =  (String)this.getValue("Name");
                this.putValue(Action.NAME, name + " (Disabled. Conflicts with dynamic selection)" );
            }
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent){
            // Each settings group is handled on its own, with its own refresh.
            for(Entry<ICommonWorkspaceSettings, Set<ITINIdentifier>> entry : this._tinsToRemove.entrySet())
            {
                ICommonWorkspaceSettings settings = entry.getKey();
                boolean anyChangeMade = false;

                List<ITINProviderReadSettings> srps = settings.getTinProviderManager()
                    .getActiveReadSettingsProviders();
                // With no active provider the identifiers are removed from the provider manager
                // directly.
                if(srps.isEmpty())
                {
                    List<ITINIdentifier> newList = new ArrayList<ITINIdentifier>(entry.getValue());
                    settings.getTinProviderManager().removeTinFileObjects(newList);
                    anyChangeMade = true;
                }
                else
                {
                    for(ITINProviderReadSettings srp : srps)
                    {
                        List<ITINIdentifier> newList = new ArrayList<ITINIdentifier>();
                        List<ITINIdentifier> rdos = srp.getResultantDataObjects();
                        // Keeps each result not marked for removal: results a, b, c with b marked
                        // give a, c, and the size drop from 3 to 2 triggers the update.
                        for(ITINIdentifier regular : rdos)
                        {
                            if(!entry.getValue().contains(regular))
                            {
                                newList.add(regular);
                            }
                        }
                        if(newList.size() != rdos.size())
                        {
                            srp.setResultantDataObjects(newList, true);
                            anyChangeMade = true;
                        }
                    }
                }
                // The refresh runs only for a settings group where something was removed, and it
                // is called with a null event.
                if(anyChangeMade)
                {
                    RefreshTinAction ura = new RefreshTinAction(settings);
                    ura.actionPerformed(null);
                }
            }
        }

        /**
         * Only the case of exactly one active provider is checked; otherwise the enabled state is
         * left alone.
         */
        private void checkActive(ICommonWorkspaceSettings settings){
            List<ITINProviderReadSettings> srps = settings.getTinProviderManager()
                .getActiveReadSettingsProviders();
            if (srps.size() == 1){
                ITINProviderReadSettings srp = srps.get(0);
                if (srp.getSelectionType() == ITINProviderReadSettings.TINSELECTIONTYPE.DYNAMIC
                        && srp.getTimeFilterOptions().isEnableTimeFiltering()){
                    this.setEnabled(false);
                }
            }
        }


    }

    /**
     * Shows the precomputed contents report of one TIN in a modal dialog over the main window.
     */
    class FileContentsAction extends AbstractAction
    {
        public FileContentsAction(ICommonWorkspaceSettings settings, String contentlabel, String tinFileName)
        {
            super("Show File Contents " + tinFileName );
            this._report = contentlabel;
        }

        public FileContentsAction()
        {
            super("Show File Contents");
        }

        @Override
        public void actionPerformed(ActionEvent actionevent)
        {
            FileReportDialog frd = new FileReportDialog(WindowManager.getDefault()
                    .getMainWindow(), true, this._report);
            frd.setVisible(true);
        }

        String _report;
    }
    class TinReadReportAction extends AbstractAction
    {
        public TinReadReportAction(ICommonWorkspaceSettings settings, ITINIdentifier tinDescriptor, String tinFileName)
        {
            super("Show Provider Parsing Results " + tinFileName );
            this._tinDescriptor = tinDescriptor;
        }

        public TinReadReportAction()
        {
            super("Show Provider Parsing Results");
        }

        @Override
        public void actionPerformed(ActionEvent actionevent)
        {
            // Modal dialog over the main window listing the provider's parsing results for this
            // TIN.
            TINReadReportDialog frd = new TINReadReportDialog(WindowManager
                    .getDefault().getMainWindow(), true, this._tinDescriptor);
            frd.setVisible(true);
        }

        ITINIdentifier _tinDescriptor;
    }
    class TinReadErrorReportAction extends AbstractAction
    {
        public TinReadErrorReportAction(ICommonWorkspaceSettings settings,ITINIdentifier tinDescriptor, String tinFileName)
        {
            super("Show Provider Parsing Errors " + tinFileName );
            this._tinDescriptor = tinDescriptor;
        }

        public TinReadErrorReportAction()
        {
            super("Show Provider Parsing Errors");
        }

        @Override
        public void actionPerformed(ActionEvent actionevent)
        {
            // Uses the enclosing node's settings field, since this action keeps only the
            // identifier.
            TINReadErrorReportDialog frd = new TINReadErrorReportDialog(WindowManager
                    .getDefault().getMainWindow(), true, this._tinDescriptor, settings);
            frd.setVisible(true);
        }

        ITINIdentifier _tinDescriptor;
    }
}
