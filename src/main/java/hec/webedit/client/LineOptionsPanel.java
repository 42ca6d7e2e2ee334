/*
 * Edits a LineBorder through three controls: a color button, a weight combo with whole widths from
 * 1 to 10, and a rounded-corners check box. The color button calls borderChanged directly, and the
 * combo and check box report to a shared LineOptionsListener. borderChanged builds a LineBorder
 * from all three current values and passes it to the inherited borderChanged(LineBorder). setValue
 * works the other way, storing a border in the inherited field and loading its values into the
 * controls. The constructor builds the controls before loading the default border.
 */
package hec.webedit.client;

import hec.gfx2d.G2dLineWidthRenderer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import rma.swing.RmaInsets;
import rma.swing.RmaJColorButton;

/**
 * LineOptionsPanel panel box with options for a LineBorder
 */
public class LineOptionsPanel extends BorderOptionsPanel
{
    private RmaJColorButton colorButton;
    private JComboBox lineWeightCombo;
    private JCheckBox roundedCheckBox;

	/** Creates new LineOptionsPanel */
	public LineOptionsPanel ()
	{
		initComponents ();
		// Passing null loads the default border: black, width 2, square corners.
		setValue(null);
	}

	/** This method is called from within the constructor to
	* initialize the form.
	*/
	private void initComponents ()
	{
		this.setLayout(new GridBagLayout());
		// One listener serves both the weight combo and the check box.
		LineOptionsListener listener = new LineOptionsListener(this);

		//#############################################
		JLabel colorLabel = new JLabel("Color");

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.insets = RmaInsets.INSETS5500; 

		this.add(colorLabel, gbc);

		//#############################################
		colorButton = new RmaJColorButton()
			{
				public void setColor(Color c)
				{
					super.setColor(c);
					// roundedCheckBox is assigned last in initComponents, and borderChanged reads
					// it, so color changes made before then must not rebuild the border.
					if (roundedCheckBox != null)
						LineOptionsPanel.this.borderChanged();
				}
			};

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = RmaInsets.INSETS5500;
		
		this.add(colorButton, gbc);

		//#############################################
		JLabel lineWeightLabel = new JLabel("Line Weight");

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = RmaInsets.INSETS5500;
		
		this.add(lineWeightLabel,gbc);

		//#############################################
		Object[] lineWidths = new Object[10];

		// The widths are Floats from 1.0 through 10.0, and borderChanged casts the selection back
		// to Float.
		for (int ii = 0; ii < 10; ii++)
			lineWidths[ii] = new Float(ii + 1.0F);

		lineWeightCombo = new JComboBox(
		                      new DefaultComboBoxModel(lineWidths));

		lineWeightCombo.setRenderer(
		    new G2dLineWidthRenderer(Color.black));
		lineWeightCombo.addActionListener(listener);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = RmaInsets.INSETS5500;
		
		this.add(lineWeightCombo, gbc);

		//#############################################
		roundedCheckBox = new JCheckBox("Rounded Corners");
		roundedCheckBox.addActionListener(listener);

		gbc.gridx = 0;
		gbc.gridy = 2;
		// The check box spans both columns. Its weighty of 1 gives this last row all the extra
		// height, which keeps the rows above at the top.
		gbc.gridwidth = 2;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.INSETS5500; 
		
		this.add(roundedCheckBox, gbc);
	}

	protected void borderChanged()
	{
		Color color = colorButton.getColor();
		// intValue truncates, but every listed width is whole, so a width of 3.0 gives a thickness
		// of 3.
		int lineWidth = ((Float) lineWeightCombo.getSelectedItem()).intValue();
		boolean rounded = roundedCheckBox.isSelected();
		LineBorder lb = new LineBorder(color, lineWidth, rounded);

		super.borderChanged(lb);
	}

	@Override
	public void setValue(Object value)
	{
		// Any non-null value that is not a LineBorder throws ClassCastException here.
		LineBorder border = (LineBorder) value;

		if (border == null)
			border = new LineBorder(Color.black, 2, false);

		this.border = border;
		// This is the overridden setColor, so it also calls borderChanged.
		colorButton.setColor(border.getLineColor());
		// Float compares by value, so a thickness of 2 selects the 2.0 entry. A thickness outside
		// 1 to 10 is not in the list, and an uneditable JComboBox then keeps its previous
		// selection.
		lineWeightCombo.setSelectedItem(new Float(border.getThickness()));
		roundedCheckBox.setSelected(border.getRoundedCorners());
	}
}
