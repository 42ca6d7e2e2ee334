/*
 * Shows a time series location's name and map coordinates in a dialog, and writes edited values
 * back into the node when OK is pressed. The constructor fills three text fields from the node and
 * lists the pathnames of the node's active data names. Editing and the OK button are enabled only
 * when no mode is given or the mode holds a write lock on the glyph. apply parses both coordinates
 * before changing anything, then updates the node and flags the map as modified when that map is a
 * Manager.
 */
package hec.dssmapgui.client;

import hec.client.ClientMode;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.model.Manager;
import hec.model.TsDataSetName;
import hec.model.TsNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The properties of a time series location: its name and map location (editable unless the
 * mode holds no write lock) and the records shown for it.
 */
public class TsNodePropertiesJDialog extends JDialog
{
	protected TsNode _node;
	protected MapGlyph _glyph;
	protected MapPanel _mapPanel;
	protected JTextField _nameField = new JTextField(20);
	protected JTextField _eastingField = new JTextField(12);
	protected JTextField _northingField = new JTextField(12);

	public TsNodePropertiesJDialog(Frame owner, MapPanel mapPanel, boolean modal, TsNode node,
		MapGlyph glyph, ClientMode mode)
	{
		// The title is built once from the name at opening; renaming through apply does not change
		// it.
		super(owner, "Properties - " + node.getName(), modal);
		_node = node;
		_glyph = glyph;
		_mapPanel = mapPanel;
		// With a null mode everything is editable; otherwise the write lock on this glyph decides,
		// and a read-only dialog can still be viewed and closed with Cancel.
		boolean editable = mode == null || mode.hasWriteLock(glyph);

		_nameField.setText(node.getName());
		_eastingField.setText(Double.toString(node.getLocation().e));
		_northingField.setText(Double.toString(node.getLocation().n));
		_nameField.setEditable(editable);
		_eastingField.setEditable(editable);
		_northingField.setEditable(editable);

		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel("Name:"));
		fields.add(_nameField);
		fields.add(new JLabel("Easting:"));
		fields.add(_eastingField);
		fields.add(new JLabel("Northing:"));
		fields.add(_northingField);

		Vector<String> records = new Vector<String>();
		Vector<TsDataSetName> names = node.getActiveDataNameList();
		// A null data name list leaves the records list empty instead of failing.
		for (int i=0; names != null && i<names.size(); i++)
			records.add(names.get(i).getPathname());
		JScrollPane recordPane = new JScrollPane(new JList(records));
		recordPane.setBorder(BorderFactory.createTitledBorder("Records"));

		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.setEnabled(editable);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dialog stays open when apply rejects the input, so the user can correct it.
				if (apply())
					dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(fields, BorderLayout.NORTH);
		panel.add(recordPane, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Takes the name and location entered. @return false when a number is not valid */
	protected boolean apply()
	{
		// Both numbers are parsed before the node is touched, so bad input such as "12a" leaves
		// both the name and the location unchanged.
		double e;
		double n;
		try
		{
			e = Double.parseDouble(_eastingField.getText().trim());
			n = Double.parseDouble(_northingField.getText().trim());
		}
		catch (NumberFormatException ex)
		{
			JOptionPane.showMessageDialog(this, "Please enter numbers for the location", "Properties", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		String name = _nameField.getText().trim();
		// A blank name keeps the node's current name, while the coordinates are still applied.
		if (name.length() > 0)
			_node.setName(name);
		_node.getLocation().e = e;
		_node.getLocation().n = n;
		// Only a map that is a Manager is flagged as modified; any other map is left as it is.
		if (_glyph.getMap() instanceof Manager)
			((Manager)_glyph.getMap()).setModified(true);
		return true;
	}
}
