/*
 * A tree node grouping the basin-average map readers of one workspace settings object; its
 * children come from the container built on the same settings. Computing the display name also
 * updates the tooltip and icon. The label counts active and inactive readers, and a separate icon
 * shows when the list is empty. Context actions include reordering and enabling the readers that
 * support ordering through a dialog. Another action discards the locally held list so the parent's
 * is inherited.
 */
package hec.metvue.nb.nodes;

import hec.metvue.gui.dialogs.helpers.ObjectOrderingDialog;
import hec.metvue.util.interfaces.IOrderingSupport;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.nodes.AbstractNode;
import org.openide.windows.TopComponent;

/**
 * The purpose of this aggregate node is an object that houses map layer nodes
 * in the workstation JTree
 *
 */
public class BasinAverageMapsAggregateNode extends AbstractNode {

	ICommonWorkspaceSettings settings;

	/**
	 * This is "Session" when the settings belong to a work session and "WorkStation" when they
	 * belong to the workstation manager, otherwise null. It feeds the tooltip test and the inherit
	 * action's label.
	 */
	String parentKind = null;

	/**
	 * constructor
	 *
	 * @param settings
	 */
	public BasinAverageMapsAggregateNode(ICommonWorkspaceSettings settings) {
		// The child container reads its reader list from this same settings object, so the label
		// counts and the child nodes describe one list.
		super(new BasinAverageMapsAggregateNodeContainer(settings));
		this.settings = settings;
		setIconBaseWithExtension("hec/metvue/nb/resources/icons/camera.png");
		if (settings.getParent() instanceof IWorkSession) {
			parentKind = "Session";
		} else if (settings.getParent() instanceof IWorkstationManager) {
			parentKind = "WorkStation";
		}

	}

	@Override
	public String getHtmlDisplayName() {
		StringBuilder sb = new StringBuilder();
		// The inherited wording needs a known parent kind as well. Settings whose parent is
		// neither a session nor the workstation manager always get the bold, locally-used text,
		// even when flagged as inherited.
		if (settings.isBasinAverageBordersAndLayersInherited() && parentKind != null) {
			setShortDescription("Map information inherited");
		} else {
			sb.append("<b>");
			setShortDescription("Map information used for descendant levels");
		}
		if (settings.getBasinAverageBordersAndLayers().isEmpty()) {
			sb.append("No basin average map data (shapefiles) specified.");
			setIconBaseWithExtension("hec/metvue/nb/resources/icons/layersNone.png");
		} else {
			// With three readers of which two are active, the label reads "2 active basin average
			// files (1 inactive)". With exactly one reader that is active, it reads "1 active
			// basin average file" with no suffix.
			int activeFileCount = 0;
			for (IVectorDataReader r : settings.getBasinAverageBordersAndLayers()) {
				if (r.isActive()) {
					activeFileCount++;
				}
			}
			sb.append(activeFileCount).append(" active basin average file");
			if (activeFileCount != 1) {
				sb.append("s");
			}
			if (activeFileCount != settings.getBasinAverageBordersAndLayers().size()) {
				sb.append(" (").append(settings.getBasinAverageBordersAndLayers().size() - activeFileCount)
						.append(" inactive)");
			}
			setIconBaseWithExtension("hec/metvue/nb/resources/icons/layers.png");
		}
		return sb.toString();
	}

	@Override
	public Action[] getActions(boolean arg0) {
		return new Action[] {
				//basin average file selector...
				new SelectMaps(this),
				//map ordering action
				new OrderMaps(this),
				//use parent (or stored) map data
				new UseParentMapData(this),
		};
	}

	/**
	 * order maps
	 *
	 */
	public static class OrderMaps extends AbstractAction {

		final BasinAverageMapsAggregateNode owner;

		/**
		 * constructor
		 *
		 * @param node
		 */
		public OrderMaps(BasinAverageMapsAggregateNode node) {
			super("Map ordering/enabling...");
			owner = node;
		}

		public void actionPerformed(ActionEvent arg0) {
			// The activated component is used only to find the window that parents and positions
			// the dialog.
			TopComponent tc = TopComponent.getRegistry().getActivated();
			try {
				List<IVectorDataReader> readers = owner.settings.getBasinAverageBordersAndLayers();
				// Only readers that implement IOrderingSupport are handed to the dialog. The rest
				// keep their relative order and are appended after the ordered ones.
				List<IOrderingSupport> orderingSupported = new ArrayList<IOrderingSupport>();
				for (IVectorDataReader reader : readers) {
					try {
						if (reader instanceof IOrderingSupport) {
							orderingSupported.add((IOrderingSupport) reader);
						}
					} catch (Exception ex) {
						throw ex;
					}
				}
				ObjectOrderingDialog ord = new ObjectOrderingDialog(
						SwingUtilities.windowForComponent(tc), true, "Map Ordering and Enabling", orderingSupported,
						true);
				ord.setLocationRelativeTo(SwingUtilities.windowForComponent(tc));
				ord.setButtonLabels(
						new String[] { "Compute First", "Compute Earlier", "Compute Later", "Compute Last" });
				ord.setVisible(true);
				// Nothing is written back unless the dialog closed with OK.
				if (ord.getExitOption() == JOptionPane.OK_OPTION) {
					List<IVectorDataReader> others = new ArrayList<IVectorDataReader>();
					for (IVectorDataReader reader : readers) {
						if (!(reader instanceof IOrderingSupport)) {
							others.add(reader);
						}
					}
					// The list is rebuilt in place and then passed to the setter. For example,
					// readers [A (ordering), B (plain), C (ordering)] with the dialog list left as
					// [C, A] become [C, A, B].
					readers.clear();
					for (IOrderingSupport supported : orderingSupported) {
						readers.add((IVectorDataReader) supported);
					}
					readers.addAll(others);
					owner.settings.setBasinAverageBordersAndLayers(readers);
				}
			} catch (Exception ex) {
				// Any exception, including from the dialog or the setter, is logged as severe and
				// not rethrown.
				MetVueLogger.log(OrderMaps.class.getName(), owner.settings.getDescriptiveName(), Level.SEVERE,
						"An exception occurred while attempting to order maps for display", ex);
			}
		}
	}

	/**
	 * use parent map data or forget about stored map data
	 *
	 */
	public static class UseParentMapData extends AbstractAction {

		final BasinAverageMapsAggregateNode owner;

		/**
		 * constructor
		 *
		 * @param node
		 */
		public UseParentMapData(BasinAverageMapsAggregateNode node) {
			// When the parent kind is unknown, the label carries no "from" suffix.
			super("Inherit Map data " + (node.parentKind == null ? "" : " from " + node.parentKind));
			owner = node;
			// The action is enabled only when the settings hold their own list and have a parent
			// to inherit from. The state is fixed when the action is built, but getActions builds
			// fresh actions each time.
			setEnabled(
					!node.settings.isBasinAverageBordersAndLayersInherited() && node.settings.getParent() != null);
		}

		public void actionPerformed(ActionEvent arg0) {
			TopComponent tc = TopComponent.getRegistry().getActivated();
			try {
				// Passing null is the request to revert to the inherited list, as the log message
				// on failure describes.
				owner.settings.setBasinAverageBordersAndLayers(null);
			} catch (Exception ex) {
				MetVueLogger.log(UseParentMapData.class.getName(), owner.settings.getDescriptiveName(), Level.SEVERE,
						"An exception occurred while attempting to revert to inherited settings", ex);
			}
		}
	}
}
