/*
 * Popup action for a layer selection that opens a shape query dialog listing every shape of the
 * selected shape glyph's map. setJLayerSelection must be called before actionPerformed runs. The
 * dialog is created on first use and reused after that.
 */
package hec.map.aishape;

import hec.appInterface.AppDaddy;
import hec.map.JLayerSelection;
import hec.map.LayerSelectionAction;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

public class AiShapeLayerSelection$AttributesAction extends AbstractAction
	implements LayerSelectionAction
{
	private JLayerSelection _selection;
	private ShapeQueryDialog _dialog;

	public AiShapeLayerSelection$AttributesAction()
	{
		super("Attributes Table...");
	}

	public void actionPerformed(ActionEvent e)
	{
		if(_dialog == null)
			_dialog = new ShapeQueryDialog((Frame)AppDaddy.getFrame(),false);
			
		AiShapeGlyph aglyph = (AiShapeGlyph)_selection.getGlyph();
		List shapes = ((AiShapeMap)aglyph.getMap()).getShapes();
				
		_dialog.setGlyphs(new AiShapeGlyph[]{aglyph});
		_dialog.addShapes(aglyph,shapes);
		if(!_dialog.isVisible())
			_dialog.setVisible(true);
	}

	public void setJLayerSelection(JLayerSelection selection)
	{
		_selection = selection;
	}

	public LayerSelectionAction clone()
	{
		try
		{
			// AbstractAction is Cloneable, so this shallow copy normally succeeds and shares the
			// selection and dialog references; the fallback returns a fresh, unbound action.
			return (LayerSelectionAction)super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			return new AiShapeLayerSelection$AttributesAction();
		}
	}
}
