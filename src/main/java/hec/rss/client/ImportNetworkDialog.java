/*
 * Reads another network file into a separate RssSystem. Each selected element then takes the
 * function of the first source element with the same class and name. Callers set the target
 * network and the selection before showing the dialog. OK runs the import, reports how many
 * elements matched, and marks the network modified only when at least one did; a failed read keeps
 * the dialog open.
 */
package hec.rss.client;

import hec.io.Identifier;
import hec.lang.NamedType;
import hec.rss.model.Element;
import hec.rss.model.RssSystem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Imports element properties: each selected element takes the function (its physical and
 * operating data) of the element of the same name and kind in another network file.
 */
public class ImportNetworkDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	private RssSystem _network;
	/**
	 * Never null: setSelectedElements turns a null array into an empty one, so the import loop
	 * then runs zero times.
	 */
	private NamedType[] _selections = new NamedType[0];
	private JTextField _fileField = new JTextField(30);

	public ImportNetworkDialog(Frame parent, boolean modal)
	{
		super(parent, "Import Element Properties", modal);
		JButton browse = new JButton("Browse...");
		browse.addActionListener(e -> chooseFile());
		JPanel form = new JPanel(new BorderLayout(5, 5));
		form.add(new JLabel("Network File:"), BorderLayout.WEST);
		form.add(_fileField, BorderLayout.CENTER);
		form.add(browse, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public void setNetwork(RssSystem network)
	{
		_network = network;
	}

	public void setSelectedElements(NamedType[] selections)
	{
		_selections = selections == null ? new NamedType[0] : selections;
	}

	private void chooseFile()
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			_fileField.setText(chooser.getSelectedFile().getPath());
		}
	}

	/**
	 * Copies the functions; false with a message when the file cannot be read.
	 */
	private boolean importProperties()
	{
		String path = _fileField.getText().trim();
		RssSystem source = new RssSystem();
		// The checks run left to right, so readFile is reached only with a target network and an
		// existing file. A blank path gives the same message with nothing after it.
		if (_network == null || path.length() == 0 || !new File(path).isFile() || !source.readFile(new Identifier(path)))
		{
			JOptionPane.showMessageDialog(this, "Cannot read the network file " + path, "Import",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Vector elements = source.getElementVector();
		int count = 0;
		for (NamedType selected : _selections)
		{
			// Selections that are not Elements are skipped and not counted.
			if (!(selected instanceof Element))
				continue;
			for (int i = 0; i < elements.size(); i++)
			{
				Element from = (Element)elements.get(i);
				// The class must match exactly, so a subclass with the same name does not match;
				// the break stops at the first hit.
				if (from.getClass() == selected.getClass() && from.getName().equals(selected.getName()))
				{
					((Element)selected).setFunction(from.getFunction());
					count++;
					break;
				}
			}
		}
		if (count > 0)
			_network.setModified(true);
		JOptionPane.showMessageDialog(this, "Imported the properties of " + count + " element(s).", "Import",
				JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK && !importProperties())
		{
			return;
		}
		setVisible(false);
	}
}
