/*
 * Form for one G2dLineProperties: setData only swaps the edited object, so fillPanel must be
 * called to show it, and savePanel writes the controls back into that same object. Both colours
 * are held as the foreground of their buttons. Combo boxes hold the actual values, with widths as
 * Float, patterns as the shared float arrays and symbols as Integer type codes, each shown through
 * its own renderer.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;
import rma.util.RmaDrawConst;

/**
 * Edits line properties: line colour, width and pattern, points, and fill.
 */
public class G2dLinePropertiesPanel extends DefaultJPanel
{
	static final float[][] PATTERNS = {RmaDrawConst.SOLID_STYLE_PATTERN,RmaDrawConst.DASH_STYLE_PATTERN,
		RmaDrawConst.DOT_STYLE_PATTERN,RmaDrawConst.DASHDOT_STYLE_PATTERN,RmaDrawConst.DASHDOTDOT_STYLE_PATTERN};

	G2dLineProperties _data = new G2dLineProperties();
	JCheckBox _drawLine = new JCheckBox("Draw Line");
	JButton _lineColor = new JButton("Line Color...");
	JComboBox<Float> _lineWidth = new JComboBox<>(new Float[] {0.5f,1f,1.5f,2f,3f,4f,5f,6f,8f,10f});
	JComboBox<float[]> _pattern = new JComboBox<>(PATTERNS);
	JCheckBox _drawPoints = new JCheckBox("Draw Points");
	JComboBox<Integer> _symbol = new JComboBox<>(new Integer[] {0,1,2,3,4,5,6});
	JSpinner _symbolSize = new JSpinner(new SpinnerNumberModel(4.0,1.0,30.0,1.0));
	JComboBox<String> _fill = new JComboBox<>(new String[] {"None","Above","Below"});
	JButton _fillColor = new JButton("Fill Color...");

	public G2dLinePropertiesPanel()
	{
		super(new GridLayout(0,2,5,5));
		setName("Line");
		_lineWidth.setRenderer(new G2dLineWidthRenderer(Color.black));
		_pattern.setRenderer(new G2dLinePatternRenderer(Color.black));
		_symbol.setRenderer(new G2dSymbolRenderer(Color.black,Color.black));
		add(_drawLine);
		add(_lineColor);
		add(new JLabel("Width"));
		add(_lineWidth);
		add(new JLabel("Pattern"));
		add(_pattern);
		add(_drawPoints);
		add(_symbol);
		add(new JLabel("Symbol Size"));
		add(_symbolSize);
		add(new JLabel("Fill"));
		add(_fill);
		add(new JLabel(""));
		add(_fillColor);
		_lineColor.addActionListener(e -> chooseColor(_lineColor));
		_fillColor.addActionListener(e -> chooseColor(_fillColor));
	}

	void chooseColor(JButton button)
	{
		Color c = JColorChooser.showDialog(this,button.getText(),button.getForeground());
		if (c != null)
			button.setForeground(c);
	}

	public void setData(G2dLineProperties data)
	{
		_data = data;
	}

	public G2dLineProperties getData()
	{
		return _data;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Disables every direct child too, since disabling the panel alone leaves its controls
		// usable.
		for (java.awt.Component c : getComponents())
			c.setEnabled(enabled);
	}

	public void fillPanel()
	{
		_drawLine.setSelected(_data._drawLine);
		_lineColor.setForeground(_data._lineColor);
		// A width not in the list, such as 2.5, leaves the previous width selected.
		_lineWidth.setSelectedItem(_data._lineWidth);
		for (float[] p : PATTERNS)
		{
			// Compared by content because a pattern read from text is a new array; with no match
			// the previous selection stays.
			if (java.util.Arrays.equals(p,_data._lineStylePattern))
				_pattern.setSelectedItem(p);
		}
		_drawPoints.setSelected(_data._drawPoints);
		_symbol.setSelectedItem(_data._symbolType);
		_symbolSize.setValue((double)_data._symbolSize);
		// Clamped to the three choices: fill type 5 shows as Below, index 2.
		_fill.setSelectedIndex(Math.max(0,Math.min(2,_data._fillType)));
		// A null fill colour shows as light grey, and savePanel then stores light grey.
		_fillColor.setForeground(_data._fillColor == null ? Color.lightGray : _data._fillColor);
	}

	public boolean savePanel()
	{
		_data._drawLine = _drawLine.isSelected();
		_data._lineColor = _lineColor.getForeground();
		_data._lineWidth = (Float)_lineWidth.getSelectedItem();
		_data._lineStylePattern = (float[])_pattern.getSelectedItem();
		_data._drawPoints = _drawPoints.isSelected();
		_data._symbolType = (Integer)_symbol.getSelectedItem();
		_data._symbolSize = ((Double)_symbolSize.getValue()).floatValue();
		// Point outline and fill are both set to the line colour, replacing any separate point
		// colours.
		_data._pointLineColor = _data._lineColor;
		_data._pointFillColor = _data._lineColor;
		_data._fillType = _fill.getSelectedIndex();
		_data._fillColor = _fillColor.getForeground();
		return super.savePanel();
	}
}
