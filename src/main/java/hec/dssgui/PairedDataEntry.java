package hec.dssgui;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * The window for entering a new paired data record into the viewer's open file.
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
		pack();
		setLocationRelativeTo(parent);
	}
}
