package hec.map;

import javax.swing.JFrame;

/**
 * The layer selection of a manager's glyph, shown under the manager's title.
 */
public class ManagerGlyphSelection extends JLayerSelection
{
	public ManagerGlyphSelection(JLayerSelectionParent parent,JFrame parentFrame,MapPanel mapPanel,MapGlyph glyph,String title)
	{
		super(parent,parentFrame,mapPanel,glyph,title);
	}
}
