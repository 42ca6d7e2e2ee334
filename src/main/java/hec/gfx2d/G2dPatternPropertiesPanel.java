/*
 * A form that edits a G2dLabelDrawProp's background and border: setData loads the object into the
 * controls and savePanel writes them back. The colour buttons keep the chosen colour as their text
 * colour, which both methods read.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;

/**
 * Edits the background and border of a label.
 */
public class G2dPatternPropertiesPanel extends DefaultJPanel
{
	G2dLabelDrawProp _data;
	JCheckBox _drawBackground = new JCheckBox("Draw Background");
	JButton _backgroundColor = new JButton("Background Color...");
	JCheckBox _drawBorder = new JCheckBox("Draw Border");
	JButton _borderColor = new JButton("Border Color...");
	/**
	 * Border weight from 1 to 20 in steps of 1, starting at 1.
	 */
	JSpinner _borderWeight = new JSpinner(new SpinnerNumberModel(1,1,20,1));

	public G2dPatternPropertiesPanel()
	{
		super(new GridLayout(0,2,5,5));
		setName("Pattern");
		add(_drawBackground);
		add(_backgroundColor);
		add(_drawBorder);
		add(_borderColor);
		add(new JLabel("Border Weight"));
		add(_borderWeight);
		_backgroundColor.addActionListener(e -> chooseColor(_backgroundColor));
		_borderColor.addActionListener(e -> chooseColor(_borderColor));
	}

	void chooseColor(JButton button)
	{
		// The button's current text colour starts the chooser; cancelling returns null and keeps
		// it.
		Color c = JColorChooser.showDialog(this,button.getText(),button.getForeground());
		if (c != null)
			button.setForeground(c);
	}

	public void setData(G2dLabelDrawProp data)
	{
		_data = data;
		fillPanel();
	}

	public void fillPanel()
	{
		// Without data nothing is shown.
		if (_data == null)
			return;
		_drawBackground.setSelected(_data.getBackgroundColor() != null);
		// With no background colour the button shows white, so the chooser and a later save start
		// from white.
		_backgroundColor.setForeground(_data._backgroundColor == null ? Color.white : _data._backgroundColor);
		_drawBorder.setSelected(_data.drawBorder);
		_borderColor.setForeground(_data.borderColor);
		// Weights below 1 show as 1, the spinner's minimum, and the value is cut to an int.
		_borderWeight.setValue((int)Math.max(1,_data.borderWeight));
	}

	public boolean savePanel()
	{
		if (_data == null)
			return false;
		_data.setDrawBackground(_drawBackground.isSelected());
		// The colour is saved even when the background box is off.
		_data.setBackgroundColor(_backgroundColor.getForeground());
		_data.drawBorder = _drawBorder.isSelected();
		_data.borderColor = _borderColor.getForeground();
		_data.borderWeight = (Integer)_borderWeight.getValue();
		// The parent's savePanel gives the result.
		return super.savePanel();
	}
}
