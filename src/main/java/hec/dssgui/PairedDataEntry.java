/*
 * A window that wraps a PairedDataEntryPanel and adds an OK button. The click is handed to the
 * panel, and the window is disposed only if the panel has hidden itself.
 */
package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * The window for entering a new paired data record into the viewer's open file; OK saves it.
 */
public class PairedDataEntry extends JFrame
{
	protected PairedDataEntryPanel _panel;

	/** @param parent the viewer's main window, told to update its catalog after a save */
	public PairedDataEntry(Frame parent, CombinedDataManager dataManager)
	{
		super("Paired Data Entry");
		_panel = new PairedDataEntryPanel(this, parent, dataManager);
		getContentPane().add(_panel);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(e ->
		{
			_panel.OKButton_ActionPerformed(e);
			// A panel that is still visible keeps the window open, so the user can correct the
			// entry.
			if (!_panel.isVisible())
				dispose();
		});
		getContentPane().add(okButton, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}
}
