// Stand-in for hec.client.ManagerChooserPanel of the outside desktop framework: the table of a
// model's saved objects of one class in the workspace, with name and description fields for the
// chosen or new one.
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.Document;

public class ManagerChooserPanel extends JPanel
{
	/** chooser modes */
	public static final int DELETE = 2, NEW = 3, OPEN = 4, SAVE_AS = 5, RENAME = 6;

	protected final int _mode;
	protected final JTable _table = new JTable();
	protected IdentifierTableModel _model = new IdentifierTableModel(null, 0);
	protected final JTextField _nameTxt = new JTextField(25);
	protected final JTextField _descriptionTxt = new JTextField(25);
	protected String _managerClass;

	/**
	 * @param mode DELETE, NEW, OPEN, SAVE_AS or RENAME
	 * @param options the caller's display options
	 */
	public ManagerChooserPanel(int mode, long options)
	{
		super(new BorderLayout(5, 5));
		_mode = mode;
		_table.setModel(_model);
		_table.getSelectionModel().addListSelectionListener(e ->
		{
			int row = _table.getSelectedRow();
			if (!e.getValueIsAdjusting() && row >= 0 && (_mode == OPEN || _mode == DELETE))
			{
				_nameTxt.setText(_model.getIdentifier(row).getName());
				_descriptionTxt.setText(_model.getIdentifier(row).getDescription());
			}
		});
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(_table), BorderLayout.CENTER);
		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, "Name:", _nameTxt);
		addRow(fields, 1, "Description:", _descriptionTxt);
		boolean typed = mode == NEW || mode == SAVE_AS || mode == RENAME;
		_nameTxt.setEditable(typed);
		_descriptionTxt.setEditable(typed);
		add(fields, BorderLayout.SOUTH);
	}

	private static void addRow(JPanel panel, int row, String label, JTextField field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 0);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		panel.add(field, gbc);
	}

	/** Lists the workspace's saved objects of the model and class. */
	public void setManagerType(String model, String className, String typeName, String extension)
	{
		_managerClass = className;
		ClientWorkspace ws = ClientApp.Workspace();
		_model = new IdentifierTableModel(ws == null ? new Vector() : ws.getManagerIDList(model, className), _mode);
		_table.setModel(_model);
	}

	public void setMultipleSelectionsAllowed(boolean multiple)
	{
		_table.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}

	public void setNameDocument(Document doc)
	{
		_nameTxt.setDocument(doc);
	}

	public void setName(String name)
	{
		if (_nameTxt == null)
			super.setName(name);
		else
			_nameTxt.setText(name);
	}

	public String getName()
	{
		return _nameTxt == null ? super.getName() : _nameTxt.getText();
	}

	public void setDescription(String description)
	{
		_descriptionTxt.setText(description);
	}

	/** All identifiers in the table. */
	public Vector getTableIdentifierList()
	{
		return _model.getIdentifiers();
	}

	/** The selected identifiers. */
	public Vector getIdentifierList()
	{
		Vector ids = new Vector();
		for (int row : _table.getSelectedRows())
			ids.addElement(_model.getIdentifier(row));
		return ids;
	}

	/**
	 * The chosen object: the selected row when opening or deleting, else a new identifier
	 * holding the typed name and description.
	 */
	public Identifier getIdentifier()
	{
		if (_mode == OPEN || _mode == DELETE)
		{
			int row = _table.getSelectedRow();
			return row < 0 ? null : _model.getIdentifier(row);
		}
		Identifier id = new Identifier(_nameTxt.getText().trim());
		id.setName(_nameTxt.getText().trim());
		id.setDescription(_descriptionTxt.getText());
		return id;
	}
}
