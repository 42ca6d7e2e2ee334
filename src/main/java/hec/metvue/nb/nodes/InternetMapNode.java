/*
 * A leaf node for the internet map layer of a workspace settings object. Its label is bold when
 * the settings keep their own borders and layers instead of inheriting them. The context menu
 * holds a single action chosen from the layer control's current state: Activate when the internet
 * map layer is inactive or not listed, otherwise deactivate. Each action walks the layer list and
 * sets the active flag on every internet map entry.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings.Layer;
import hec.metvue.util.interfaces.prefs.ILayerObject;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class InternetMapNode extends AbstractNode {

	ICommonWorkspaceSettings settings;

	/**
	 * constructor
	 *
	 * @param settings
	 */
	public InternetMapNode(ICommonWorkspaceSettings settings) {
		super(Children.LEAF);
		this.settings = settings;
		setShortDescription("Internet Maps");
		setIconBaseWithExtension("hec/metvue/nb/resources/icons/globe.png");
	}

	@Override
	public String getHtmlDisplayName() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		// This checks the general borders-and-layers inheritance flag, not the basin-average one.
		if (!settings.isBordersAndLayersInherited()) {
			sb.append("<b>");
		}
		sb.append("Internet Maps");
		sb.append("</html>");
		return sb.toString();
	}

	@Override
	public Action[] getActions(boolean arg0) {
		List<ILayerObject> layers = settings.getLayerControl().getLayers();
		// If the internet map layer appears more than once, the last entry's state decides. If it
		// is absent, the flag stays false and Activate is offered.
		boolean isActive = false;
		for (ILayerObject layer : layers) {
			ILayerControlSettings.Layer l = layer.getLayer();
			if (l == Layer.internetmap) {
				isActive = settings.getLayerControl().isLayerActive(l);
			}
		}
		// The choice is made when the menu is built, so it reflects the state at that moment.
		Action navigateTo = !isActive ? new ActivateMaps(this) : new DeActivateMaps(this);
		return new Action[] { navigateTo };
	}

	static class ActivateMaps extends AbstractAction {

		final InternetMapNode owner;

		public ActivateMaps(InternetMapNode node) {
			super();
			owner = node;
			putValue(NAME, "Activate");
		}

		/**
		 * When the layer list has no internet map entry, the action changes nothing.
		 */
		public void actionPerformed(ActionEvent e) {
			List<ILayerObject> layers = owner.settings.getLayerControl().getLayers();
			for (ILayerObject layer : layers) {
				ILayerControlSettings.Layer l = layer.getLayer();
				if (l == Layer.internetmap) {
					owner.settings.getLayerControl().setLayerActive(l, true);
				}
			}
		}
	}

	static class DeActivateMaps extends AbstractAction {

		final InternetMapNode owner;

		public DeActivateMaps(InternetMapNode node) {
			super();
			owner = node;
			putValue(NAME, "Dectivate");
		}

		/**
		 * This mirrors ActivateMaps, setting the flag to false for each internet map entry.
		 */
		public void actionPerformed(ActionEvent e) {
			List<ILayerObject> layers = owner.settings.getLayerControl().getLayers();
			for (ILayerObject layer : layers) {
				ILayerControlSettings.Layer l = layer.getLayer();
				if (l == Layer.internetmap) {
					owner.settings.getLayerControl().setLayerActive(l, false);
				}
			}
		}
	}

}
