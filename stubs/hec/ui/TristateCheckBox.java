// Stand-in for hec.ui.TristateCheckBox of the outside desktop framework: a check box that can be
// selected, not selected or partly selected; the states are the constants below.
package hec.ui;

import javax.swing.JCheckBox;

public class TristateCheckBox extends JCheckBox
{
	public static final int NOT_SELECTED = 0;
	public static final int SELECTED = 1;
	public static final int PARTIALLY_SELECTED = 2;
}
