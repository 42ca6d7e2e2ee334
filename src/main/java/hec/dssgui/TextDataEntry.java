/*
 * Builds a window where a text record is typed as six pathname parts and a text body, then saved.
 * Save calls saveData, which builds the pathname from the parts and requires parts B and C. It
 * asks through the list window before replacing a record, writes a TextContainer through the data
 * manager, refreshes the catalog, and reports each outcome in a message box.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.TextContainer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The window for entering a text record, its pathname parts and its text, into the viewer's open
 * file; Save writes it and updates the viewer's catalog.
 */
public class TextDataEntry extends JFrame
{
	protected ListSelection _listSelection;
	protected CombinedDataManager _dataManager;
	/**
	 * The fields for parts A through F, in pathname order.
	 */
	protected JTextField[] _parts = new JTextField[6];
	protected JTextArea _text = new JTextArea(12, 50);

	public TextDataEntry(ListSelection listSelection, CombinedDataManager dataManager)
	{
		super("Text Data Entry");
		_listSelection = listSelection;
		_dataManager = dataManager;
		// The grid fills row by row, so all six labels are added before the six fields to put each
		// label above its field.
		JPanel parts = new JPanel(new GridLayout(2, 6, 4, 2));
		for (int i=0; i<_parts.length; i++)
			parts.add(new JLabel("Part " + (char)('A' + i)));
		for (int i=0; i<_parts.length; i++)
		{
			_parts[i] = new JTextField(8);
			parts.add(_parts[i]);
		}
		JButton saveButton = new JButton("Save");
		saveButton.addActionListener(e -> saveData());
		getContentPane().add(parts, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);
		getContentPane().add(saveButton, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(listSelection);
	}

	/** Writes the text under the pathname of the parts, after asking before a record is replaced. @return true when written */
	public boolean saveData()
	{
		// The parts are trimmed and upper-cased, so for example fields "", "loc", "flow", "", "",
		// "" give "//LOC/FLOW////".
		String pathname = "/";
		for (int i=0; i<_parts.length; i++)
			pathname += _parts[i].getText().trim().toUpperCase() + "/";
		if (new DSSPathname(pathname).bPart().length() == 0 || new DSSPathname(pathname).cPart().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Parts B and C are needed.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		Vector paths = new Vector();
		paths.add(pathname);
		// The same list is passed as both the old and the new names, so only the new pathname is
		// checked for an existing record.
		if (_listSelection.checkOverwriteRecords(_dataManager, paths, paths) != JOptionPane.YES_OPTION)
			return false;
		TextContainer tc = new TextContainer();
		tc.fullName = pathname;
		tc.text = _text.getText();
		// Any non-zero status from the write is taken as failure.
		if (_dataManager.writeData(tc) != 0)
		{
			JOptionPane.showMessageDialog(this, "Could not write " + pathname, getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The catalog is refreshed only after a successful write, so the list shows the new
		// record.
		_listSelection.updateCatalog();
		JOptionPane.showMessageDialog(this, pathname + " saved.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
		return true;
	}
}
