/*
 * A layer selection that also listens for attribute changes. Any change, whatever its key or
 * attribute, re-syncs the check box and repaints the whole map.
 */
package hec.map;

import hec.event.AttributeChangedListener;

import javax.swing.JFrame;

/**
 * The layer selection of a manager's glyph, shown under the manager's title.
 */
public class ManagerGlyphSelection extends JLayerSelection implements AttributeChangedListener
{
	public ManagerGlyphSelection(JLayerSelectionParent parent,JFrame parentFrame,MapPanel mapPanel,MapGlyph glyph,String title)
	{
		super(parent,parentFrame,mapPanel,glyph,title);
	}

	/** redraws the layer when an attribute of its set changes */
	public void attributeChanged(String key,String attName,boolean add)
	{
		// The arguments are ignored; the check box is refreshed before the map redraws.
		refresh();
		_mapPanel.paintMap();
	}
}
