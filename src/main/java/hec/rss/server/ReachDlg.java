package hec.rss.server;

import hec.rss.model.ReachElement;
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
 * Reach editor of the network module: a reach picked by name, its description, routing and
 * losses. OK and Apply store the form into the reach.
 */
public class ReachDlg extends RmaJDialog implements ButtonCmdPanelListener, ItemListener
{
	private RssSystem _system;
	private ReachElement _reach;
	private boolean _canceled;
	private JComboBox<String> _reachCombo = new JComboBox<String>();
	private JTextField _descriptionField = new JTextField(30);
	private RoutingPanel _routingPanel = new RoutingPanel();
	private LossesPanel _lossesPanel = new LossesPanel();
	private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(14);

	public ReachDlg(JFrame parent, boolean modal)
	{
		super(parent, "Reach Editor", modal);
		getContentPane().setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Reach:"));
		top.add(_reachCombo);
		top.add(new JLabel("Description:"));
		top.add(_descriptionField);
		JTabbedPane tabs = new JTabbedPane();
		tabs.add(_routingPanel.getTabname(), _routingPanel);
		tabs.add(_lossesPanel.getTabname(), _lossesPanel);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		_reachCombo.addItemListener(this);
		_cmdPanel.addCmdPanelListener(this);
		pack();
	}

	public void setSystem(RssSystem system)
	{
		_system = system;
	}

	/**
	 * Lists the network's reaches; false when there are none.
	 */
	public boolean initDlg()
	{
		_canceled = false;
		_reachCombo.removeItemListener(this);
		_reachCombo.removeAllItems();
		String[] names = _system == null ? new String[0] : _system.getReachNames();
		for (String name : names)
			_reachCombo.addItem(name);
		_reachCombo.addItemListener(this);
		if (names.length == 0)
		{
			JOptionPane.showMessageDialog(getParent(), "The network has no reaches.", "Reach Editor",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		selectReach(names[0]);
		return true;
	}

	public void selectReach(String name)
	{
		_reachCombo.setSelectedItem(name);
		fillForm(name);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public void setEditable(boolean editable)
	{
		_descriptionField.setEditable(editable);
		_cmdPanel.setEnabled(editable);
	}

	/**
	 * Stores the reach shown when its form was changed.
	 */
	public void reachChoice_StateChange()
	{
		if (isModified() || _routingPanel.isModified() || _lossesPanel.isModified()
				|| (_reach != null && !_descriptionField.getText().equals(_reach.getDescription())))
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
			reachChoice_StateChange();
			fillForm((String)e.getItem());
		}
	}

	private void fillForm(String name)
	{
		_reach = _system == null ? null : _system.findReach(name);
		_descriptionField.setText(_reach == null ? "" : _reach.getDescription());
		_routingPanel.fillPanel(_reach);
		_lossesPanel.fillPanel(_reach);
		setModified(false);
	}

	private void storeForm()
	{
		if (_reach == null)
			return;
		_reach.setDescription(_descriptionField.getText());
		_routingPanel.savePanel(_reach);
		_lossesPanel.savePanel(_reach);
		_reach.setModified(true);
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
				_canceled = true;
				setModified(false);
				closeDialog();
				break;
		}
	}
}
