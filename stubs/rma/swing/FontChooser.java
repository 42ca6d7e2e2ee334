// Stand-in for rma.swing.FontChooser (outside widget library): a dialog choosing a font's family, style and size, shown on creation.
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class FontChooser extends JDialog
{
	private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};

	private final JComboBox<String> _family = new JComboBox<>(
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private final JComboBox<String> _style = new JComboBox<>(STYLES);
	private final JSpinner _size = new JSpinner(new SpinnerNumberModel(12, 1, 200, 1));
	private final JLabel _sample = new JLabel("AaBbYyZz 0123", JLabel.CENTER);
	private Font _selectedFont;

	/**
	 * Shows the dialog at once; when modal, the call returns after it is closed.
	 */
	public FontChooser(Frame owner, String title, boolean modal, Font font)
	{
		super(owner, title, modal);
		init(font);
	}

	public FontChooser(Dialog owner, String title, boolean modal, Font font)
	{
		super(owner, title, modal);
		init(font);
	}

	private void init(Font font)
	{
		if (font != null)
		{
			_family.setSelectedItem(font.getFamily());
			_style.setSelectedIndex(font.getStyle() & (Font.BOLD | Font.ITALIC));
			_size.setValue(font.getSize());
		}
		_family.addActionListener(e -> showSample());
		_style.addActionListener(e -> showSample());
		_size.addChangeListener(e -> showSample());
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("Font:"));
		fields.add(_family);
		fields.add(new JLabel("Style:"));
		fields.add(_style);
		fields.add(new JLabel("Size:"));
		fields.add(_size);
		_sample.setBorder(BorderFactory.createTitledBorder("Sample"));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			_selectedFont = chosenFont();
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(fields, BorderLayout.NORTH);
		content.add(_sample, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		showSample();
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private Font chosenFont()
	{
		return new Font((String) _family.getSelectedItem(), _style.getSelectedIndex(), (Integer) _size.getValue());
	}

	private void showSample()
	{
		_sample.setFont(chosenFont());
	}

	/**
	 * The font chosen with OK, or null when the dialog was cancelled.
	 */
	public Font getSelectedFont()
	{
		return _selectedFont;
	}
}
