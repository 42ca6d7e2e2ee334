/*
 * Adds a draw-label check box and a label text row to the line panel. The label fields are read
 * and written only when the edited data is a G2dMarkerProperties, and the line fields always go
 * through the base panel.
 */
package hec.gfx2d;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits marker line properties: the line, and its label.
 */
public class G2dLineMarkerPropertiesPanel extends G2dLinePropertiesPanel
{
	JCheckBox _drawLabel = new JCheckBox("Draw Label");
	JTextField _label = new JTextField(12);
	JLabel _valueLabel = new JLabel("Label");

	public G2dLineMarkerPropertiesPanel()
	{
		// The base constructor has already added the line rows, so these rows come after them; the
		// blank label fills the second column so the pair below stays aligned.
		setName("Marker");
		add(_drawLabel);
		add(new JLabel(""));
		add(_valueLabel);
		add(_label);
	}

	/** shows or hides the label fields */
	public void setMarkerValuePanelVisible(boolean visible)
	{
		// The check box stays visible.
		_valueLabel.setVisible(visible);
		_label.setVisible(visible);
	}

	public void fillPanel()
	{
		super.fillPanel();
		if (_data instanceof G2dMarkerProperties)
		{
			_drawLabel.setSelected(((G2dMarkerProperties)_data).drawLabel);
			_label.setText(((G2dMarkerProperties)_data).markerLabel);
		}
	}

	public boolean savePanel()
	{
		if (_data instanceof G2dMarkerProperties)
		{
			((G2dMarkerProperties)_data).drawLabel = _drawLabel.isSelected();
			((G2dMarkerProperties)_data).markerLabel = _label.getText();
		}
		return super.savePanel();
	}
}
