/*
 * Edits the junctions of a network. It finds them by scanning the network's elements for
 * JunctionElement and loads each one's rating curve and vertical datum into a single rating panel.
 * As in the general element editor, a combo change stores the junction shown before loading the
 * next. storeForm writes the rating only when the junction's function is a Junction, but it always
 * copies the datum fields. setRssSystem must be called before initDlg.
 */
package hec.rss.server;

import hec.rss.model.Element;
import hec.rss.model.Junction;
import hec.rss.model.JunctionElement;
import hec.rss.model.RssSystem;
import hec.rss.model.VerticalDatumSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Junction editor of the network module: a junction picked by name, its rating curve and its
 * vertical datum. OK and Apply store the form into the junction.
 */
public class JunctionDialog extends RmaJDialog implements ButtonCmdPanelListener, ItemListener
{
	private RssSystem _system;
	/**
	 * The junction shown. It is null when none is selected or the name was not found, and then
	 * storeForm does nothing.
	 */
	private JunctionElement _junction;
	private JComboBox<String> _junctionCombo = new JComboBox<String>();
	private JRatingCurvePanelWithVerticalDatum _ratingPanel = new JRatingCurvePanelWithVerticalDatum();
	private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(14);

	public JunctionDialog(JFrame parent, boolean modal)
	{
		super(parent, "Junction Editor", modal);
		getContentPane().setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Junction:"));
		top.add(_junctionCombo);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(_ratingPanel, BorderLayout.CENTER);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		_junctionCombo.addItemListener(this);
		_cmdPanel.addCmdPanelListener(this);
	}

	public void setRssSystem(RssSystem system)
	{
		_system = system;
	}

	/**
	 * Lists the network's junctions; false when there are none.
	 */
	public boolean initDlg()
	{
		// The listener is off while the combo is refilled, so selecting the first added item
		// triggers no store or fill.
		_junctionCombo.removeItemListener(this);
		_junctionCombo.removeAllItems();
		// Cleared first, so a junction from an earlier list cannot be stored.
		_junction = null;
		Vector elements = _system == null ? new Vector() : _system.getElementVector();
		for (int i = 0; i < elements.size(); i++)
		{
			// Only JunctionElement entries become names, in element order.
			if (elements.get(i) instanceof JunctionElement)
				_junctionCombo.addItem(((Element)elements.get(i)).getName());
		}
		_junctionCombo.addItemListener(this);
		if (_junctionCombo.getItemCount() == 0)
		{
			JOptionPane.showMessageDialog(getParent(), "The network has no junctions.", "Junction Editor",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// The form is filled here explicitly, because the listener was off when the first item was
		// selected.
		selectJunction((String)_junctionCombo.getItemAt(0));
		return true;
	}

	public void selectJunction(String name)
	{
		_junctionCombo.setSelectedItem(name);
		fillForm(name);
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			// Only this dialog's modified flag decides whether the old junction is stored before
			// the new one loads.
			if (isModified())
			{
				storeForm();
			}
			fillForm((String)e.getItem());
		}
	}

	private void fillForm(String name)
	{
		_junction = null;
		Vector elements = _system == null ? new Vector() : _system.getElementVector();
		for (int i = 0; i < elements.size(); i++)
		{
			// There is no break, so with duplicate names the last matching junction wins.
			if (elements.get(i) instanceof JunctionElement && ((Element)elements.get(i)).getName().equals(name))
				_junction = (JunctionElement)elements.get(i);
		}
		// The panel is cleared first, so it shows nothing stale. When the name is not found, the
		// method returns with the panel empty and the modified flag as it was.
		_ratingPanel.clearPanel();
		if (_junction == null)
		{
			return;
		}
		_ratingPanel.setElement(_junction);
		_ratingPanel.setVerticalDatumSettings(_junction.getVerticalDatumSettings());
		// Only a Junction function fills the rating table. Other functions leave it cleared, but
		// the element and datum are still set.
		if (_junction.getFunction() instanceof Junction)
		{
			Junction function = (Junction)_junction.getFunction();
			_ratingPanel.setTablePrintHeaders(_system, function);
			_ratingPanel.fillForm(function.getRatingObject());
		}
		setModified(false);
	}

	/**
	 * Stores the rating curve and the datum into the junction shown.
	 */
	public void storeForm()
	{
		if (_junction == null)
		{
			return;
		}
		if (_junction.getFunction() instanceof Junction)
		{
			_ratingPanel.storeForm(((Junction)_junction.getFunction()).getRatingObject());
		}
		// The edited values are copied into the junction's existing settings object rather than
		// replacing it.
		VerticalDatumSettings edited = _ratingPanel.getVerticalDatumSettings();
		VerticalDatumSettings settings = _junction.getVerticalDatumSettings();
		settings.setType(edited.getType());
		settings.setNGVDShiftToNAVD88(edited.getNGVDShiftToNAVD88());
		settings.setLocalName(edited.getLocalName());
		settings.setLocalShiftToNAVD88(edited.getLocalShiftToNAVD88());
		_junction.setModified(true);
		setModified(false);
	}

	/**
	 * Only the rating panel is enabled or disabled; the OK, Apply and Cancel buttons are not.
	 */
	public void setEditable(boolean editable)
	{
		_ratingPanel.setEnabled(editable);
	}

	public ButtonCmdPanel getButtonCmdPanel()
	{
		return _cmdPanel;
	}

	/**
	 * Closes the editor without storing the form.
	 */
	public void handleCancelAction()
	{
		// The flag is cleared and the dialog hidden, so nothing from the form reaches the
		// junction.
		setModified(false);
		setVisible(false);
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				storeForm();
				setVisible(false);
				break;
			case ButtonCmdPanel.APPLY:
				storeForm();
				break;
			case ButtonCmdPanel.CANCEL:
				handleCancelAction();
				break;
		}
	}
}
