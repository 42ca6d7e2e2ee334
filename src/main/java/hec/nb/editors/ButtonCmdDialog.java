/*
 * Builds a dialog whose content pane uses BorderLayout and holds a ButtonCmdPanel along its bottom
 * edge.
 */
package hec.nb.editors;

import java.awt.BorderLayout;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class ButtonCmdDialog extends RmaJDialog {

	private ButtonCmdPanel _buttonCmdPanel;

	public ButtonCmdDialog() {
		buildControls();
	}

	private void buildControls() {
		getContentPane().setLayout(new BorderLayout());

		_buttonCmdPanel = new ButtonCmdPanel(14, RmaInsets.INSETS0555);
		getContentPane().add(_buttonCmdPanel, BorderLayout.PAGE_END);
	}
}
