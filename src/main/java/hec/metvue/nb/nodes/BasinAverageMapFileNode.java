/*
 * A leaf tree node for one basin-average map held by a vector data reader, tied to the workspace
 * settings that own it. Its label opens in bold when the settings keep their own basin-average
 * list instead of inheriting it, and it is greyed when the reader is inactive. The default action
 * and the context menu build map modify actions for the polygon layer. These actions toggle or
 * remove the reader, and they choose activate or deactivate from the reader's state at the moment
 * they are built.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.ZoomToMap;
import hec.metvue.nb.actions.map.MapModifyAction;
import hec.metvue.nb.actions.map.MapModifyAction.ActionType;
import hec.metvue.nb.actions.map.MapModifyAction.MapLayerType;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.SystemColor;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

@Deprecated
public class BasinAverageMapFileNode extends AbstractNode {

	ICommonWorkspaceSettings settings;
	IVectorDataReader reader;

	BasinAverageMapFileNode(ICommonWorkspaceSettings settings,IVectorDataReader reader) {
		super(Children.LEAF);
		this.settings = settings;
		this.reader = reader;
		// The map identifier is dereferenced here, so a reader without an identifier fails
		// construction.
		setShortDescription(this.reader.getMapIdentifier().toString());
		setIconBaseWithExtension("hec/metvue/nb/resources/icons/layers.png");
	}

	@Override
	public String getHtmlDisplayName() {
		StringBuilder sb = new StringBuilder();
		if (!settings.isBasinAverageBordersAndLayersInherited()) {
			sb.append("<b>");
		}
		if (!reader.isActive()) {
			sb.append("<font color=\"#");
			// The mask drops the alpha byte, leaving an RGB hex value. For example, 0xFF808080 &
			// 0xffffff gives 0x808080, which is written as "808080".
			sb.append(Integer.toHexString(SystemColor.textInactiveText.getRGB() & 0xffffff));
			sb.append("\">");
		}
		// Readers without a map name are labelled with their identifier text instead.
		sb.append(reader.getMapName()==null?reader.getMapIdentifier().toString():reader.getMapName());
		return sb.toString();
	}

	/**
	 * A new action is built on each request, so the activate/deactivate choice always follows the
	 * reader's current state.
	 */
	public Action getPreferredAction() {
		return new MapModifyAction(
				(reader.isActive() ? ActionType.Deactivate : ActionType.Activate),
				MapLayerType.Polygon,settings, reader);
	}

	@Override
	public Action[] getActions(boolean arg0) {
		return new Action[]{
				//zoom to this map
				new ZoomToMap(settings,"Zoom To This Map",reader),
				new MapModifyAction((reader.isActive() ? ActionType.Deactivate : ActionType.Activate),
						MapLayerType.Polygon,settings, reader),
				//Remove
				new MapModifyAction(ActionType.Remove, MapLayerType.Polygon, settings, reader)
		};
	}

}
