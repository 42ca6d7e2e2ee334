// Stand-in for hec.client.ManagerChooser of the outside desktop framework: the dialog choosing a
// saved object of the workspace to create, open, rename or delete (a ManagerChooserPanel), and
// for a new object the watershed configuration it belongs to.
package hec.client;

import hec.io.Identifier;
import hec.model.CommonDataList;
import hec.watershed.model.Condition;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.Document;

public class ManagerChooser extends JDialog
{
	/** option bit: show the configuration chooser */
	public static final long SHOW_CONFIGURATION = 2L;

	private final ManagerChooserPanel _panel;
	private final JComboBox _configurationCombo = new JComboBox();
	private String _nameFilter;
	private boolean _ok;

	/**
	 * @param mode a ManagerChooserPanel mode
	 * @param options option bits (SHOW_CONFIGURATION)
	 */
	public ManagerChooser(Frame owner, boolean modal, int mode, long options)
	{
		super(owner, modal);
		_panel = new ManagerChooserPanel(mode, options);
		getContentPane().add(_panel, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		if ((options & SHOW_CONFIGURATION) != 0 && ClientApp.Workspace() != null)
		{
			CommonDataList list = ClientApp.Workspace().getCommonDataList(Condition.class.getName(), "");
			if (list != null)
			{
				for (Object c : list.getObjectArray())
					_configurationCombo.addItem(c);
			}
			JPanel config = new JPanel(new FlowLayout(FlowLayout.LEFT));
			config.add(new JLabel("Configuration:"));
			config.add(_configurationCombo);
			south.add(config, BorderLayout.NORTH);
		}
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> okAction());
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(500, 400);
		setLocationRelativeTo(owner);
	}

	private void okAction()
	{
		Identifier id = _panel.getIdentifier();
		if (id == null || id.getName() == null || id.getName().isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Select or enter a name.");
			return;
		}
		if (_nameFilter != null && !id.getName().matches(_nameFilter))
		{
			JOptionPane.showMessageDialog(this, "The name " + id.getName() + " is not allowed.");
			return;
		}
		_ok = true;
		setVisible(false);
	}

	/** true when the dialog was closed with OK. */
	public boolean ok()
	{
		return _ok;
	}

	/** A regular expression that names must match. */
	public void setNameFilter(String regex)
	{
		_nameFilter = regex;
	}

	public void setNameDocument(Document doc)
	{
		_panel.setNameDocument(doc);
	}

	public void setManagerType(String model, String className, String typeName, String extension)
	{
		_panel.setManagerType(model, className, typeName, extension);
	}

	public void setMultipleSelectionsAllowed(boolean multiple)
	{
		_panel.setMultipleSelectionsAllowed(multiple);
	}

	public void setName(String name)
	{
		if (_panel == null)
			super.setName(name);
		else
			_panel.setName(name);
	}

	public void setDescription(String description)
	{
		_panel.setDescription(description);
	}

	public Identifier getIdentifier()
	{
		return _panel.getIdentifier();
	}

	public Vector getIdentifierList()
	{
		return _panel.getIdentifierList();
	}

	/** The chosen watershed configuration, null when none. */
	public Condition getConfiguration()
	{
		return (Condition) _configurationCombo.getSelectedItem();
	}
}
