package hec.rss.server;

import hec.rss.model.DiversionElement;
import hec.rss.model.RssSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Diversion editor of the network module: a diversion picked by name, its description and
 * losses. OK and Apply store the form into the diversion.
 */
public class DiversionEditorDlg extends RmaJDialog implements ButtonCmdPanelListener, ItemListener
{
	private RssSystem _system;
	private DiversionElement _diversion;
	private JComboBox<String> _diversionCombo = new JComboBox<String>();
	private JTextField _descriptionField = new JTextField(30);
	private LossesPanel _lossesPanel = new LossesPanel();
	private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(14);

	public DiversionEditorDlg(JFrame parent, boolean modal)
	{
		super(parent, "Diversion Editor", modal);
		getContentPane().setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Diversion:"));
		top.add(_diversionCombo);
		top.add(new JLabel("Description:"));
		top.add(_descriptionField);
		JTabbedPane tabs = new JTabbedPane();
		tabs.add(_lossesPanel.getTabname(), _lossesPanel);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		_diversionCombo.addItemListener(this);
		_cmdPanel.addCmdPanelListener(this);
		pack();
	}

	public void setRssSystem(RssSystem system)
	{
		_system = system;
	}

	/**
	 * Lists the network's diversions; false when there are none.
	 */
	public boolean initDlg()
	{
		_diversionCombo.removeItemListener(this);
		_diversionCombo.removeAllItems();
		String[] names = _system == null ? new String[0] : _system.getDiversionNames();
		for (String name : names)
			_diversionCombo.addItem(name);
		_diversionCombo.addItemListener(this);
		if (names.length == 0)
		{
			JOptionPane.showMessageDialog(getParent(), "The network has no diversions.", "Diversion Editor",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		selectDiversion(names[0]);
		return true;
	}

	public void selectDiversion(String name)
	{
		_diversionCombo.setSelectedItem(name);
		fillForm(name);
	}

	public void setEditable(boolean editable)
	{
		_descriptionField.setEditable(editable);
		_cmdPanel.setEnabled(editable);
	}

	/**
	 * Stores the diversion shown when its form was changed.
	 */
	public void diversionComboChanged()
	{
		if (isModified() || _lossesPanel.isModified()
				|| (_diversion != null && !_descriptionField.getText().equals(_diversion.getDescription())))
			storeForm();
	}

	public void closeDialog()
	{
		setVisible(false);
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			diversionComboChanged();
			fillForm((String)e.getItem());
		}
	}

	private void fillForm(String name)
	{
		_diversion = _system == null ? null : _system.findDiversion(name);
		_descriptionField.setText(_diversion == null ? "" : _diversion.getDescription());
		_lossesPanel.fillPanel(_diversion);
		setModified(false);
	}

	private void storeForm()
	{
		if (_diversion == null)
			return;
		_diversion.setDescription(_descriptionField.getText());
		_lossesPanel.savePanel(_diversion);
		_diversion.setModified(true);
		setModified(false);
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				storeForm();
				closeDialog();
				break;
			case ButtonCmdPanel.APPLY:
				storeForm();
				break;
			case ButtonCmdPanel.CANCEL:
				setModified(false);
				closeDialog();
				break;
		}
	}
}
