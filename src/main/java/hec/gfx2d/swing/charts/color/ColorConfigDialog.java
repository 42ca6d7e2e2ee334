/*
 * Keeps its own copies of the bands. fillColors and fillTwoColors rebuild the band list and then
 * the label and button grid. Each button writes the colour chosen for it back into its own band
 * object. Callers read the result through getColors; OK only hides the dialog. The twoColor flag
 * given at construction is only reported by isTwoColor, and the labels follow whichever fill
 * method was called.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Edits the colours of a banded contour (one per band) or of a two-colour contour (minimum and
 * maximum). A button per colour opens a colour chooser.
 */
public class ColorConfigDialog extends JDialog
{
	private final boolean _twoColor;
	private final List<BandedColor> _colors = new ArrayList<>();
	private final JPanel _colorPanel = new JPanel(new GridLayout(0,2,5,5));

	public ColorConfigDialog(Component parent,boolean twoColor)
	{
		super(SwingUtilities.getWindowAncestor(parent),"Configure Colors");
		_twoColor = twoColor;
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> setVisible(false));
		buttons.add(ok);
		getContentPane().add(_colorPanel,BorderLayout.CENTER);
		getContentPane().add(buttons,BorderLayout.SOUTH);
	}

	public boolean isTwoColor()
	{
		return _twoColor;
	}

	public void fillColors(List<BandedColor> colors)
	{
		_colors.clear();
		// Each band is copied, so picking colours here never changes the caller's BandedColor
		// objects.
		for (BandedColor c : colors)
			_colors.add(new BandedColor(c.getColor(),c.getDist()));
		buildButtons(false);
	}

	/** the first colour is the minimum, the second the maximum */
	public void fillTwoColors(List<Color> colors)
	{
		_colors.clear();
		// The list index becomes the distance, so two colours give bands at 0 and 1.
		for (int i = 0; i < colors.size(); i++)
			_colors.add(new BandedColor(colors.get(i),i));
		buildButtons(true);
	}

	void buildButtons(boolean twoColor)
	{
		_colorPanel.removeAll();
		for (int i = 0; i < _colors.size(); i++)
		{
			BandedColor band = _colors.get(i);
			// In two-colour mode index 0 is labelled Minimum and every later index Maximum. In
			// banded mode the label shows the distance, e.g. "From 2.5".
			String name = twoColor ? (i == 0 ? "Minimum" : "Maximum") : "From " + band.getDist();
			JButton button = new JButton("  ");
			button.setBackground(band.getColor());
			button.addActionListener(e -> {
				Color c = JColorChooser.showDialog(this,name,band.getColor());
				// A null result means the chooser was cancelled, so the band and the button keep
				// their old colour.
				if (c != null)
				{
					band.setColor(c);
					button.setBackground(c);
				}
			});
			_colorPanel.add(new JLabel(name));
			_colorPanel.add(button);
		}
		// pack resizes the dialog to fit the new number of rows.
		pack();
	}

	public List<BandedColor> getColors()
	{
		// Returns a new list holding the same band objects. Reordering that list leaves the
		// dialog's list alone, but colour changes made on its elements are shared.
		return new ArrayList<>(_colors);
	}
}
