/*
 * Handles clicks on attribute context-menu items for the map panel. Each JMenuItem carries the
 * attribute name, and for HI or LO also a scale, as client properties. The attribute definition is
 * looked up in the schema named by the panel settings. The item's component name then decides
 * whether the high scale, the low scale, or both (cleared to 0) are set, and a schema-changed
 * event is fired so listeners update.
 */
package hec.metvue.nb.actions.map;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class AttributeContextMenuItemAction implements ActionListener
{
	MapPanel mapPanel;
	
	public AttributeContextMenuItemAction(MapPanel mp)
	{
		super();
		mapPanel = mp;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Events whose source is not a JMenuItem are ignored.
		if (e.getSource() instanceof JMenuItem)
		{
			JMenuItem item = (JMenuItem)e.getSource();
			String attributeName = (String)item.getClientProperty("ATTRIBUTENAME");
			// An item without an ATTRIBUTENAME property does nothing.
			if (attributeName == null)
				return;
			IAttributeDefinition attributeDef = (IAttributeDefinition)WorkstationManager.getWorkstationManager().getAttributeManager().getSchema(mapPanel.getMapPanelSettings().getAttributeSchemaName())
					.get(attributeName);
			if (item.getName().equals("HI"))
			{
				// The SCALE property is expected to hold a Double and is unboxed to a primitive.
				double scale = (Double)item.getClientProperty("SCALE");
				if (attributeDef != null)
				{
					attributeDef.setHiScale(scale);
					// The change event fires only when the definition was found, so an unknown
					// attribute raises no event.
					mapPanel.getMapPanelSettings().fireAttributeSchemaDefinitionChangedEvent();
				}
			}
			else if (item.getName().equals("LO"))
			{
				double scale = (Double)item.getClientProperty("SCALE");
				if (attributeDef != null)
				{
					attributeDef.setLoScale(scale);
					mapPanel.getMapPanelSettings().fireAttributeSchemaDefinitionChangedEvent();
				}
			}
			else if (item.getName().equals("NO"))
			{
				if (attributeDef != null)
				{
					// NO clears both the high and low scales to 0.0 and fires a single event for
					// both changes.
					attributeDef.setHiScale(0.0);
					attributeDef.setLoScale(0.0);
					mapPanel.getMapPanelSettings().fireAttributeSchemaDefinitionChangedEvent();
				}
			}
		}
	}

}
