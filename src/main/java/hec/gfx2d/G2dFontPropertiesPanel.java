/*
 * Form for a G2dLabelDrawProp: setData keeps the object and copies its text, font and colour into
 * the fields, and savePanel writes the fields back, building a new Font from family, style and
 * size. The chosen text colour has no field of its own; it is held as the foreground of the colour
 * button, which the colour chooser updates.
 */
package hec.gfx2d;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;

/**
 * Edits the text, font and text colour of a label.
 */
public class G2dFontPropertiesPanel extends DefaultJPanel
{
	G2dLabelDrawProp _data;
	JTextField _text = new JTextField(20);
	JComboBox<String> _family = new JComboBox<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	/**
	 * The order matches the Font style values, PLAIN 0, BOLD 1, ITALIC 2 and BOLD|ITALIC 3, so the
	 * selected index is used directly as the style.
	 */
	JComboBox<String> _style = new JComboBox<>(new String[] {"Plain","Bold","Italic","Bold Italic"});
	JSpinner _size = new JSpinner(new SpinnerNumberModel(12,4,96,1));
	JButton _color = new JButton("Text Color...");

	public G2dFontPropertiesPanel()
	{
		super(new GridLayout(0,2,5,5));
		setName("Font");
		add(new JLabel("Text"));
		add(_text);
		add(new JLabel("Font"));
		add(_family);
		add(new JLabel("Style"));
		add(_style);
		add(new JLabel("Size"));
		add(_size);
		add(new JLabel("Color"));
		add(_color);
		_color.addActionListener(e -> {
			java.awt.Color c = JColorChooser.showDialog(this,"Text Color",_color.getForeground());
			// A cancelled chooser returns null and the old colour is kept.
			if (c != null)
				_color.setForeground(c);
		});
	}

	public void setData(G2dLabelDrawProp data)
	{
		_data = data;
		fillPanel();
	}

	public void fillPanel()
	{
		if (_data == null)
			return;
		Font f = _data.getFont();
		_text.setText(_data.text);
		// A family not installed here is not in the non-editable list, so the selection does not
		// change.
		_family.setSelectedItem(f.getFamily());
		_style.setSelectedIndex(f.getStyle());
		_size.setValue(f.getSize());
		_color.setForeground(_data.textColor);
	}

	public boolean savePanel()
	{
		// Without data nothing is saved and false is returned.
		if (_data == null)
			return false;
		_data.text = _text.getText();
		_data.setFont(new Font((String)_family.getSelectedItem(),_style.getSelectedIndex(),(Integer)_size.getValue()));
		_data.textColor = _color.getForeground();
		return super.savePanel();
	}
}
