/*
 * Sets up the layer selection entry for a shapefile layer. It registers
 * AiShapeLayerSelection$AttributesAction as a layer action before building the options popup menu.
 */
package hec.map.aishape;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import javax.swing.JFrame;

/**
 * The layer selection of a shapefile layer; its options menu opens the attribute table.
 */
public class AiShapeLayerSelection extends JLayerSelection
{
	public AiShapeLayerSelection(JLayerSelectionParent parent,JFrame parentFrame,MapPanel mapPanel,MapGlyph glyph)
	{
		super(parent,parentFrame,mapPanel,glyph);
		addLayerAction(new AiShapeLayerSelection$AttributesAction());
		addOptionsPopupMenu();
	}
}
