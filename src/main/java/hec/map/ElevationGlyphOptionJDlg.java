/*
 * Dialog that edits an elevation record in place. setGlyphDataRecord copies the record's contour
 * range, tick interval and opacity into text fields. Apply parses them back into the same contour
 * and record, then marks the record modified and asks the map panel to repaint. Listeners are
 * attached only by the full constructor, after the panel, glyph and record are set.
 */
package hec.map;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.util.ColorContour;
import rma.util.contour.ColorContourJPanel;

/**
 * Edits the colour range, tick interval and opacity of an elevation glyph's record. Apply
 * writes the fields into the record, marks it modified and redraws the map.
 */
public class ElevationGlyphOptionJDlg extends JDialog
{
	protected ElevationGlyphDataRecord _data;
	protected ElevationGlyph _glyph;
	protected MapPanel _mapPanel;
	protected JCheckBox jCheckBoxDrawEdges = new JCheckBox("Draw Edges");
	protected JButton _advancedButton = new JButton("Advanced...");
	JTextField _minField = new JTextField(10);
	JTextField _maxField = new JTextField(10);
	JTextField _ticField = new JTextField(10);
	JTextField _alphaField = new JTextField(10);
	ColorContourJPanel _scalePanel = new ColorContourJPanel();
	JButton _okButton = new JButton("OK");
	JButton _applyButton = new JButton("Apply");
	JButton _cancelButton = new JButton("Cancel");

	/**
	 * Builds the layout only and attaches no button listeners; used alone, the OK, Apply and
	 * Cancel buttons do nothing.
	 */
	public ElevationGlyphOptionJDlg(Frame owner,boolean modal)
	{
		super(owner,"Display Options",modal);
		JPanel fields = new JPanel(new GridLayout(0,2,5,5));
		fields.add(new JLabel("Minimum"));
		fields.add(_minField);
		fields.add(new JLabel("Maximum"));
		fields.add(_maxField);
		fields.add(new JLabel("Tick Interval"));
		fields.add(_ticField);
		fields.add(new JLabel("Opacity (0-1)"));
		fields.add(_alphaField);
		fields.add(jCheckBoxDrawEdges);
		fields.add(_advancedButton);
		// Stays hidden until setAdvancedButtonVisible(true); no action is attached to it here.
		_advancedButton.setVisible(false);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_okButton);
		buttons.add(_applyButton);
		buttons.add(_cancelButton);
		getContentPane().add(_scalePanel,BorderLayout.WEST);
		getContentPane().add(fields,BorderLayout.CENTER);
		getContentPane().add(buttons,BorderLayout.SOUTH);
		pack();
	}

	public ElevationGlyphOptionJDlg(Frame owner,boolean modal,MapPanel mapPanel,ElevationGlyph glyph,
		ElevationGlyphDataRecord data,JLayerSelection selection)
	{
		// The layout is built first, then the references, then the record's values, and listeners
		// last, so a button cannot fire before the record is known.
		this(owner,modal);
		setMapPanel(mapPanel);
		setMapGlyph(glyph);
		setGlyphDataRecord(data);
		addListeners();
	}

	/** hooks up the OK, Apply and Cancel buttons; called once, after construction */
	protected void addListeners()
	{
		// OK runs the same apply step as Apply and then hides the dialog.
		_okButton.addActionListener(e -> { jButtonApply_actionPerformed(e); setVisible(false); });
		_applyButton.addActionListener(e -> jButtonApply_actionPerformed(e));
		// Cancel only hides the dialog; values already applied stay in the record.
		_cancelButton.addActionListener(e -> setVisible(false));
	}

	public void setMapGlyph(ElevationGlyph glyph)
	{
		_glyph = glyph;
	}

	public void setMapPanel(MapPanel mapPanel)
	{
		_mapPanel = mapPanel;
	}

	public void setAdvancedButtonVisible(boolean visible)
	{
		_advancedButton.setVisible(visible);
	}

	/** shows the record's values in the fields */
	public void setGlyphDataRecord(ElevationGlyphDataRecord data)
	{
		_data = data;
		// With a null record the fields keep whatever text they had, and Apply will do nothing.
		if (data == null)
			return;
		ColorContour contour = data.getColorContour();
		_minField.setText(Double.toString(contour.getMinValue()));
		_maxField.setText(Double.toString(contour.getMaxValue()));
		double tic = data.getTicInterval();
		// An unset interval, for example negative infinity, shows as an empty field rather than
		// "-Infinity".
		_ticField.setText(Double.isInfinite(tic) ? "" : Double.toString(tic));
		_alphaField.setText(Float.toString(data.getAlpha()));
		_scalePanel.setDataRecord(data);
	}

	protected void jButtonApply_actionPerformed(ActionEvent actionEvent)
	{
		if (_data == null)
			return;
		try
		{
			ColorContour contour = _data.getColorContour();
			// The fields are written one at a time into the live contour. If a later field fails
			// to parse, the earlier values stay applied, but setModified and the repaint are
			// skipped.
			contour.setMinValue(Double.parseDouble(_minField.getText().trim()));
			contour.setMaxValue(Double.parseDouble(_maxField.getText().trim()));
			String tic = _ticField.getText().trim();
			// An empty tick field stores negative infinity, matching how setGlyphDataRecord
			// displays an unset interval.
			_data.setTicInterval(tic.isEmpty() ? Double.NEGATIVE_INFINITY : Double.parseDouble(tic));
			// Opacity is clamped to 0..1, so "1.5" is stored as 1.0 and "-0.2" as 0.0.
			_data.setAlpha(Math.max(0f,Math.min(1f,Float.parseFloat(_alphaField.getText().trim()))));
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(this,"Not a number: " + e.getMessage());
			return;
		}
		// Marking the record modified notifies its observers, and its modifiable listeners when
		// the state flips.
		_data.setModified(true);
		_scalePanel.repaint();
		// The scale panel always repaints, but the map redraws only when a map panel was supplied.
		if (_mapPanel != null)
			_mapPanel.paintMap();
	}
}
