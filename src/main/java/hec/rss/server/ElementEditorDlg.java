/*
 * Builds the shared element form and drives its store-then-fill cycle. Picking another name in the
 * combo first stores the element shown if anything changed, then loads the new one. Subclasses
 * supply names and find, which work over _system, so _system must be set before initDlg. fillForm
 * clears the modified flag. storeForm writes the description and losses back, marks the element
 * modified and clears the flag again.
 */
package hec.rss.server;

import hec.rss.model.Element;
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
 * Editor of one kind of network element: an element picked by name, its description and its
 * losses, with more tabs from the subclass. OK and Apply store the form into the element.
 */
abstract class ElementEditorDlg extends RmaJDialog implements ButtonCmdPanelListener, ItemListener
{
	/**
	 * Set by the subclass; while it is null, initDlg lists nothing and fillForm finds nothing.
	 */
	protected RssSystem _system;
	/**
	 * The element shown. It is null when the name was not found, and then storeForm does nothing.
	 */
	protected Element _element;
	private final String _kind;
	private JComboBox<String> _combo = new JComboBox<String>();
	private JTextField _descriptionField = new JTextField(30);
	private LossesPanel _lossesPanel = new LossesPanel();
	private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(14);
	protected JTabbedPane _tabs = new JTabbedPane();

	ElementEditorDlg(JFrame parent, boolean modal, String kind)
	{
		super(parent, kind + " Editor", modal);
		_kind = kind;
		getContentPane().setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(kind + ":"));
		top.add(_combo);
		top.add(new JLabel("Description:"));
		top.add(_descriptionField);
		_tabs.add(_lossesPanel.getTabname(), _lossesPanel);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(_tabs, BorderLayout.CENTER);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		_combo.addItemListener(this);
		_cmdPanel.addCmdPanelListener(this);
	}

	/** The names of the network's elements of the kind. */
	abstract String[] names();

	/** The network's element of the kind and name, or null. */
	abstract Element find(String name);

	/**
	 * Lists the network's elements of the kind; false when there are none.
	 */
	public boolean initDlg()
	{
		// The listener is off while the combo is refilled, because adding the first item selects
		// it and would otherwise trigger a store and fill midway through.
		_combo.removeItemListener(this);
		_combo.removeAllItems();
		String[] names = _system == null ? new String[0] : names();
		for (String name : names)
			_combo.addItem(name);
		_combo.addItemListener(this);
		if (names.length == 0)
		{
			JOptionPane.showMessageDialog(getParent(), "The network has no " + _kind.toLowerCase() + " elements.",
					_kind + " Editor", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// The form is filled here explicitly, because the first item was selected while the
		// listener was off.
		select(names[0]);
		return true;
	}

	void select(String name)
	{
		_combo.setSelectedItem(name);
		fillForm(name);
	}

	public void setEditable(boolean editable)
	{
		_descriptionField.setEditable(editable);
		_cmdPanel.setEnabled(editable);
	}

	/**
	 * Stores the element shown when its form was changed.
	 */
	void storeIfChanged()
	{
		// Also compares the description field with the element, so a typed description is stored
		// even when the dialog's flag was not set.
		if (isModified() || _lossesPanel.isModified()
				|| (_element != null && !_descriptionField.getText().equals(_element.getDescription())))
			storeForm();
	}

	public void closeDialog()
	{
		setVisible(false);
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A change fires DESELECTED for the old item, then SELECTED for the new one. Acting only
		// on SELECTED stores once per switch.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			// This runs while _element is still the old element, so its edits are stored before
			// fillForm replaces it.
			storeIfChanged();
			fillForm((String)e.getItem());
		}
	}

	void fillForm(String name)
	{
		_element = _system == null ? null : find(name);
		_descriptionField.setText(_element == null ? "" : _element.getDescription());
		_lossesPanel.fillPanel(_element);
		// A freshly loaded form counts as unchanged, so from here the flag reflects only the
		// user's edits.
		setModified(false);
	}

	void storeForm()
	{
		if (_element == null)
			return;
		_element.setDescription(_descriptionField.getText());
		_lossesPanel.savePanel(_element);
		_element.setModified(true);
		setModified(false);
	}

	/** Closes the editor without storing the form. */
	void cancel()
	{
		// Only this dialog's flag is cleared. A description that differs from the element, or a
		// losses panel still marked modified, would still be stored by a later combo change.
		setModified(false);
		closeDialog();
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
				cancel();
				break;
		}
	}
}
