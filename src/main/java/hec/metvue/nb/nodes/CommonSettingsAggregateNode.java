/*
 * A tree node for the common default settings of a workspace level; its children come from the
 * container built on the same settings. It listens both to the workstation tree's explorer manager
 * and to the settings. A layer-settings event carrying "forcepropertiesnoderefresh" fires a change
 * with no property name so that views re-read the node. When this node newly joins the selection,
 * it clears the active map frame of the session view stored for these settings. It then reports
 * focus to the workstation manager and activates that view. Context actions offer inheriting
 * palette, scale and projection from the parent, plus opening the properties window.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.ActivatePropertiesWindow;
import hec.metvue.nb.actions.InheritParentMapProjectionSettings;
import hec.metvue.nb.actions.InheritParentPaletteSettings;
import hec.metvue.nb.actions.InheritParentScaleSettings;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;

import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.util.WeakListeners;

/**
 * The purpose of this aggregate node is an object that houses common workspace
 * settings in the workstation JTree
 *
 */
public class CommonSettingsAggregateNode extends MetVueNode implements PropertyChangeListener {

	ICommonWorkspaceSettings settings2;
	private final String displayName;

	/**
	 * constructor
	 *
	 * @param settings
	 * @param displayName
	 */
	public CommonSettingsAggregateNode(ICommonWorkspaceSettings settings, String displayName) {
		super(new CommonSettingsAggregateNodeContainer(settings), settings);
		this.settings2 = settings;
		this.displayName = displayName;
		setIconBaseWithExtension("hec/metvue/nb/resources/icons/book_edit.png");
		// The listener is wrapped with WeakListeners so the explorer manager does not keep this
		// node alive.
		WorkstationTreeViewTopComponent.getDefault().getExplorerManager()
				.addPropertyChangeListener(WeakListeners.propertyChange(this, null));
		settings2.addWeakPropertyChangeListener(this);
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public Action[] getActions(boolean arg0) {
		ArrayList<Action> actions = new ArrayList<Action>();
		// The inherit actions appear only when there is a parent. They are labelled for the
		// workstation manager, a work session, or generic parent settings.
		if (settings2.getParent() != null) {
			String nodeName = "Parent Settings";
			if (settings2.getParent() instanceof IWorkstationManager) {
				nodeName = "Project Defaults";
			} else if (settings2.getParent() instanceof IWorkSession) {
				nodeName = "Session Defaults";
			}

			actions.add(new InheritParentPaletteSettings(settings2, nodeName));
			actions.add(new InheritParentScaleSettings(settings2, nodeName));
			actions.add(new InheritParentMapProjectionSettings(settings2, nodeName));
		}
		// A null entry in a NetBeans action array is shown as a menu separator.
		actions.add(null);
		actions.add(new ActivatePropertiesWindow());
		return actions.toArray(new Action[] {});
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("layersettingschanged")) {
			if (evt.getNewValue() != null && evt.getNewValue() instanceof String
					&& ((String) evt.getNewValue()).equals("forcepropertiesnoderefresh")) {
				// With all-null arguments, the change stands for every property of the node.
				firePropertyChange(null, null, null);
			}
		} else if (evt.getPropertyName().equals(ExplorerManager.PROP_SELECTED_NODES)) {
			// The focused flag records whether this node was in the previous selection. Only the
			// step from unselected to selected triggers activation; repeated events while selected
			// do nothing.
			boolean newState = false;
			for (Node node : (Node[]) evt.getNewValue()) {
				if (node == this) {
					newState = true;
					if (!focused) {
						//request active for the ViewRainSessionTopComponent, and deselect any active map frame
						unselectMapPanelAndActivateTopComponent();
						// The flag is set before reselecting the node, so a selection event raised
						// by setSelectedNode does not run the activation again.
						focused = true;
						WorkstationTreeViewTopComponent.findInstance().getTree().setSelectedNode(this);
					}
					break;
				}
			}
			// Leaving the selection clears the flag, so the next selection activates the view
			// again.
			focused = newState;
		}
	}

	private void unselectMapPanelAndActivateTopComponent() {
		// The session view is looked up in the weak properties by its simple class name. If no
		// such view is stored, nothing happens.
		Object o = getSettings().getWeakProperties().get(ViewRainSessionTopComponent.class.getSimpleName());
		if (o instanceof ViewRainSessionTopComponent) {
			ViewRainSessionTopComponent tc = (ViewRainSessionTopComponent) o;
			tc.clearActiveMapFrame();
			((IWorkstationManager) getSettings().getParent()).fireWorkSessionGainedFocus(tc.getWorkSession(), tc);
			tc.requestActive();
		}
	}

	@Override
	public String getHtmlNameContent() {
		return getDisplayName();
	}

	@Override
	public String getShortDescription() {
		// The tooltip names this level's hierarchy type and the next lower type in the plural,
		// followed by "s". It states that new items of that lower type inherit these settings.
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("Default settings for this ");
		sb.append(getHierarchyType().getTypeName());
		sb.append("<br> &nbsp;&nbsp; New ").append(getHierarchyType().getLowerType().getTypeName())
				.append("s will inherit these settings.");
		return sb.toString();
	}
}
