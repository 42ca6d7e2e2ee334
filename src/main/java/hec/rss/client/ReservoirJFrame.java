/*
 * Reservoir editor window. The combo lists the network's reservoirs by name, and choosing one
 * fills the Physical and Operations panels through fillForm. A change of choice first saves a
 * modified form and reverts the combo when that save fails. saveForm writes both panels into the
 * reservoir and marks the network modified. The OK, Apply and Cancel buttons and the window's
 * close box all go through saveForm or cmdCancel_Action.
 */
package hec.rss.client;

import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJFrame;

/**
 * Reservoir editor of the network module: a reservoir picked by name, with a Physical tab (its
 * element tree and cards) and an Operations tab (operation sets, zones, rules, release
 * allocation). OK and Apply save the tabs into the reservoir.
 */
public class ReservoirJFrame extends RmaJFrame implements ButtonCmdPanelListener, ItemListener
{
	/**
	 * Name of the reservoir now in the form, or null when none is loaded; itemStateChanged uses it
	 * to put the combo back after a failed save.
	 */
	String _currentReservoir;
	private JFrame _owner;
	private RssSystem _system;
	private JComboBox<String> _reservoirCombo = new JComboBox<String>();
	private JPhysicalPanel _physicalPanel = new JPhysicalPanel();
	private JOperationsPanel _operationsPanel;
	private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(14);
	private JMenu _elementMenu = new JMenu("Element");
	/**
	 * When false, saveForm writes nothing and reports success.
	 */
	private boolean _editable = true;

	public ReservoirJFrame(JFrame owner, boolean modal)
	{
		super("Reservoir Editor");
		_owner = owner;
		_operationsPanel = new JOperationsPanel(this);
		_physicalPanel.setParent(this);
		JMenuBar bar = new JMenuBar();
		// The Element menu stays hidden until setElementMenu gives it a non-empty name.
		_elementMenu.setVisible(false);
		bar.add(_elementMenu);
		setJMenuBar(bar);
		getContentPane().setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Reservoir:"));
		top.add(_reservoirCombo);
		getContentPane().add(top, BorderLayout.NORTH);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Physical", _physicalPanel);
		tabs.addTab("Operations", _operationsPanel);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		_reservoirCombo.addItemListener(this);
		_cmdPanel.addCmdPanelListener(this);
		// Closing the window runs the Cancel path, so unsaved edits are dropped without a prompt.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cmdCancel_Action();
			}
		});
		setSize(900, 650);
	}

	/**
	 * Lists the network's reservoirs and shows the first; false when there are none.
	 */
	public boolean initDlg(RssSystem system)
	{
		_system = system;
		// The listener is detached while the combo is refilled, so the items added here cannot
		// start a save or fill.
		_reservoirCombo.removeItemListener(this);
		_reservoirCombo.removeAllItems();
		Vector elements = system == null ? new Vector() : system.getElementVector();
		for (int i = 0; i < elements.size(); i++)
		{
			if (elements.get(i) instanceof ReservoirElement)
				_reservoirCombo.addItem(((Element)elements.get(i)).getName());
		}
		_reservoirCombo.addItemListener(this);
		if (_reservoirCombo.getItemCount() == 0)
		{
			JOptionPane.showMessageDialog(_owner, "The network has no reservoirs.", "Reservoir Editor",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// fillForm is called directly, so the form is filled whether or not the combo reports a
		// selection change.
		selectReservoir(_reservoirCombo.getItemAt(0));
		return true;
	}

	public void selectReservoir(String name)
	{
		_reservoirCombo.setSelectedItem(name);
		fillForm(name);
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A selection change also sends DESELECTED for the old item; only SELECTED is acted on.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (isModified() && !saveForm())
			{
				// The combo is reset with the listener detached, so the revert does not start
				// another save; the form keeps the current reservoir.
				_reservoirCombo.removeItemListener(this);
				_reservoirCombo.setSelectedItem(_currentReservoir);
				_reservoirCombo.addItemListener(this);
				return;
			}
			fillForm((String)e.getItem());
		}
	}

	private void fillForm(String name)
	{
		ReservoirElement reservoir = null;
		// The loop does not stop at a match, so when names repeat the last reservoir with that
		// name is used.
		Vector elements = _system == null ? new Vector() : _system.getElementVector();
		for (int i = 0; i < elements.size(); i++)
		{
			if (elements.get(i) instanceof ReservoirElement && ((Element)elements.get(i)).getName().equals(name))
				reservoir = (ReservoirElement)elements.get(i);
		}
		// When no reservoir matches, only the title and current name are reset and the panels keep
		// their old contents.
		_currentReservoir = reservoir == null ? null : name;
		setTitle(reservoir == null ? "Reservoir Editor" : "Reservoir Editor - " + name);
		if (reservoir != null)
		{
			_physicalPanel.fillPanel(_system, reservoir);
			_operationsPanel.fillPanel(reservoir);
		}
		// The freshly loaded form counts as unchanged, so switching reservoirs again does not
		// trigger a save.
		setModified(false);
	}

	/**
	 * Saves both tabs into the reservoir; false when a tab refuses its data.
	 */
	public boolean saveForm()
	{
		// With no reservoir loaded or editing turned off, there is nothing to write, so callers
		// such as OK simply proceed.
		if (_currentReservoir == null || !_editable)
			return true;
		// The physical panel saves first; if it refuses, the operations panel is not saved at all.
		if (!_physicalPanel.savePanel() || !_operationsPanel.savePanel())
			return false;
		if (_system != null)
			_system.setModified(true);
		setModified(false);
		return true;
	}

	/**
	 * Closes the editor without saving.
	 */
	public void cmdCancel_Action()
	{
		// Nothing is written to the reservoir; clearing the flag only keeps a later check from
		// treating the form as edited.
		setModified(false);
		setVisible(false);
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
		_physicalPanel.setEnabled(editable);
		_operationsPanel.setEnabled(editable);
	}

	public ButtonCmdPanel getButtonCmdPanel()
	{
		return _cmdPanel;
	}

	public JOperationsPanel getOperationsPanel()
	{
		return _operationsPanel;
	}

	/**
	 * Shows the selected element's menu with its actions; an empty name hides it.
	 */
	public void setElementMenu(String name, Vector actions)
	{
		// The menu is rebuilt from scratch on each call, so actions from the previously selected
		// element never linger.
		_elementMenu.removeAll();
		_elementMenu.setText(name);
		for (int i = 0; actions != null && i < actions.size(); i++)
		{
			_elementMenu.add((Action)actions.get(i));
		}
		// A null or empty name hides the menu even if actions were given.
		_elementMenu.setVisible(name != null && name.length() > 0);
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				// OK closes only after a successful save, while Apply saves and keeps the window
				// open whatever the result.
				if (saveForm())
					setVisible(false);
				break;
			case ButtonCmdPanel.APPLY:
				saveForm();
				break;
			case ButtonCmdPanel.CANCEL:
				cmdCancel_Action();
				break;
		}
	}
}
