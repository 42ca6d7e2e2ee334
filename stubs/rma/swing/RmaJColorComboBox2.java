// Stand-in for rma.swing.RmaJColorComboBox2 (outside widget library): the colour combo box that may also hold entries other than colours.
package rma.swing;

public class RmaJColorComboBox2 extends RmaJColorComboBox
{
}
