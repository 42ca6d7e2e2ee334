package hec.gridUtil.client;

import java.awt.Dimension;

import javax.swing.JTextField;

/** This is a text field that looks like a label. */
class GriddedDataMode$LabelTextField extends JTextField
{
  /**
   * Constructor.
   */
  GriddedDataMode$LabelTextField(GriddedDataMode mode, String label)
  {
    super(label);
    owner = mode;
    // Not editable and drawn with no background or border, so it looks like a label while its text
    // can still be selected.
    setEditable(false);
    setBackground(null);
    setBorder(null);
    Dimension dim = getPreferredSize();
    // Preferred, maximum and minimum widths are all 300 pixels, so layouts neither stretch nor
    // shrink it.
    dim.width = 300;
    setPreferredSize(dim);
    setMaximumSize(getPreferredSize());
  }

  /** Overridden to return the same as getPreferredSize(). */
  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }
  final GriddedDataMode owner;
}
