/*
 * Builds a two-card confirmation panel for permanently deleting time series ids. One card has a
 * single check box for deleting everything; the other has two mutually exclusive radio buttons
 * offering either a time-window delete or a full delete. The three-argument constructor fills the
 * count into both notice labels and shows the card named by the given DeleteOption.
 * getSelectedDeleteOption then reads that card's controls and maps them to a SelectedDeleteOption.
 * Listeners are attached only when an okay button is supplied before the cards are built.
 */
package hec.cwmsVue;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ConfirmDeletePanel extends JPanel 
{	
	/**
	 * Placeholder token that updateLabels swaps for the time series count; both notice texts embed
	 * it so a single replace fills each.
	 */
	private static final String COUNT_REPLACEMENT = "$n";
	private static final String DELETE_ALL_NOTIFICATION_TEXT = "<html>You have selected to PERMANENTLY delete<br>"
			+ COUNT_REPLACEMENT 
			+ " time series id(s) from the CWMS database.<br>"
			+ "Check the following option to continue.</html>";
	private static final String DELETE_WITH_TIME_WINDOW_NOTIFICATION_TEXT = "<html>You have selected to PERMANENTLY delete<br>"
			+ COUNT_REPLACEMENT 
			+ " time series id(s) from the CWMS database.<br>"
			+ "Choose one of the following options:</html>";

	private static final long serialVersionUID = -8612643289313833845L;
	
	private int _timeSeriesCount = 0;
	/**
	 * Chooses which card is shown and which controls getSelectedDeleteOption reads. The
	 * no-argument constructor leaves it null, and getSelectedDeleteOption switches on it, so only
	 * panels built with the three-argument constructor should be queried.
	 */
	private DeleteOption _deleteOption;
	
	private JPanel _deleteWithTimeWindowPanel;
	private JLabel _deleteWithTimeWindowNotificationLabel;
	private JRadioButton _deleteWithTimeWindowRadioButton;
	private JRadioButton _deleteAllRadioButton;
	
	private JPanel _deleteAllWindowPanel;
	private JLabel _deleteAllNotificationLabel;
	private JCheckBox _deleteAllCheckBox;
	
	/**
	 * Checked inside buildPanels, so it must be assigned before buildPanels runs for the controls
	 * to get a listener.
	 */
	JButton _okay = null;
	public ConfirmDeletePanel() 
	{
		buildPanels();
	}
	
	public ConfirmDeletePanel(int timeSeriesCount, DeleteOption deleteOption, JButton okayButton) 
	{
		// All three fields are set before buildPanels because buildPanels checks _okay and
		// updateLabels reads the count and option.
		_timeSeriesCount = timeSeriesCount;
		_deleteOption = deleteOption;
		_okay = okayButton;
		buildPanels();
		// Must follow buildPanels, since it sets text on labels and shows a card that buildPanels
		// creates.
		updateLabels();
	}
	
	private void buildPanels()
	{
		// CardLayout stacks both option panels and shows one at a time, selected by the
		// DeleteOption name used as the card key.
		setLayout(new CardLayout(0, 0));

		_deleteWithTimeWindowPanel = new JPanel();
		GridBagLayout gbl__deleteWithTimeWindowPanel = new GridBagLayout();
		gbl__deleteWithTimeWindowPanel.columnWidths = new int[]{397, 0};
		gbl__deleteWithTimeWindowPanel.rowHeights = new int[]{48, 23, 23, 0};
		gbl__deleteWithTimeWindowPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl__deleteWithTimeWindowPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		_deleteWithTimeWindowPanel.setLayout(gbl__deleteWithTimeWindowPanel);

		_deleteWithTimeWindowNotificationLabel = new JLabel(DELETE_WITH_TIME_WINDOW_NOTIFICATION_TEXT);
		GridBagConstraints gbc_deleteWithTimeWindowNotificationLabel = new GridBagConstraints();
		gbc_deleteWithTimeWindowNotificationLabel.anchor = GridBagConstraints.NORTH;
		gbc_deleteWithTimeWindowNotificationLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_deleteWithTimeWindowNotificationLabel.insets = new Insets(5, 5, 5, 5);
		gbc_deleteWithTimeWindowNotificationLabel.gridx = 0;
		gbc_deleteWithTimeWindowNotificationLabel.gridy = 0;
		_deleteWithTimeWindowPanel.add(_deleteWithTimeWindowNotificationLabel, gbc_deleteWithTimeWindowNotificationLabel);

		_deleteWithTimeWindowRadioButton = new JRadioButton("Delete data for selected time window (keep time series id)");
		GridBagConstraints rdbtnDeleteDataFor = new GridBagConstraints();
		rdbtnDeleteDataFor.anchor = GridBagConstraints.NORTH;
		rdbtnDeleteDataFor.fill = GridBagConstraints.HORIZONTAL;
		rdbtnDeleteDataFor.insets = new Insets(5, 5, 5, 5);
		rdbtnDeleteDataFor.gridx = 0;
		rdbtnDeleteDataFor.gridy = 1;
		_deleteWithTimeWindowPanel.add(_deleteWithTimeWindowRadioButton, rdbtnDeleteDataFor);
		
		_deleteAllRadioButton = new JRadioButton("Delete time series id, data, and associated aliases");
		GridBagConstraints rdbtnDeleteAllAssociated = new GridBagConstraints();
		rdbtnDeleteAllAssociated.insets = new Insets(5, 5, 5, 5);
		rdbtnDeleteAllAssociated.anchor = GridBagConstraints.NORTHWEST;
		rdbtnDeleteAllAssociated.gridx = 0;
		rdbtnDeleteAllAssociated.gridy = 2;
		_deleteWithTimeWindowPanel.add(_deleteAllRadioButton, rdbtnDeleteAllAssociated);

		// The card key is the enum's toString, the same string updateLabels passes to
		// CardLayout.show, so the two must stay in step.
		add(_deleteWithTimeWindowPanel, DeleteOption.DeleteWithTimeWindow.toString());
		
		// The group makes the radio buttons exclusive. Neither starts selected, so
		// getSelectedDeleteOption returns None until the user clicks one.
		ButtonGroup deleteButtonGroup = new ButtonGroup();
		deleteButtonGroup.add(_deleteWithTimeWindowRadioButton);
		deleteButtonGroup.add(_deleteAllRadioButton);

		_deleteAllWindowPanel = new JPanel();
		GridBagLayout gbl__deleteAllWindowPanel = new GridBagLayout();
		gbl__deleteAllWindowPanel.columnWidths = new int[]{415, 0};
		gbl__deleteAllWindowPanel.rowHeights = new int[]{48, 23, 0};
		gbl__deleteAllWindowPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl__deleteAllWindowPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		_deleteAllWindowPanel.setLayout(gbl__deleteAllWindowPanel);

		_deleteAllNotificationLabel = new JLabel(DELETE_ALL_NOTIFICATION_TEXT);
		GridBagConstraints gbc__deleteAllNotificationLabel = new GridBagConstraints();
		gbc__deleteAllNotificationLabel.anchor = GridBagConstraints.NORTH;
		gbc__deleteAllNotificationLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc__deleteAllNotificationLabel.insets = new Insets(5, 5, 5, 5);
		gbc__deleteAllNotificationLabel.gridx = 0;
		gbc__deleteAllNotificationLabel.gridy = 0;
		_deleteAllWindowPanel.add(_deleteAllNotificationLabel, gbc__deleteAllNotificationLabel);

		_deleteAllCheckBox = new JCheckBox("Delete time series id, data, and associated aliases");
		GridBagConstraints gbc__deleteAllCheckBox = new GridBagConstraints();
		gbc__deleteAllCheckBox.insets = new Insets(5, 5, 5, 5);
		gbc__deleteAllCheckBox.anchor = GridBagConstraints.NORTHWEST;
		gbc__deleteAllCheckBox.gridx = 0;
		gbc__deleteAllCheckBox.gridy = 1;
		_deleteAllWindowPanel.add(_deleteAllCheckBox, gbc__deleteAllCheckBox);
		
		// With no show call, as in the no-argument constructor, CardLayout displays the first card
		// added, which is the time-window card.
		add(_deleteAllWindowPanel, DeleteOption.DeleteAll.toString());
		
		// Only the three-argument constructor sets _okay before this point, so a panel built with
		// the no-argument constructor gets no listeners.
		if(_okay != null)
		{
			DeleteOptionListener clickListener = new DeleteOptionListener(this);
			_deleteAllCheckBox.addActionListener(clickListener);
			_deleteAllRadioButton.addActionListener(clickListener);
			_deleteWithTimeWindowRadioButton.addActionListener(clickListener);
		}
	}
	
	private void updateLabels()
	{
		// String.replace is literal, so "$n" is not treated as a regex; with a count of 3 the text
		// reads "3 time series id(s)".
		String deleteWithTimeWindowText = DELETE_WITH_TIME_WINDOW_NOTIFICATION_TEXT.replace(COUNT_REPLACEMENT, 
				Integer.toString(_timeSeriesCount));
		String deleteAllText = DELETE_ALL_NOTIFICATION_TEXT.replace(COUNT_REPLACEMENT,
				Integer.toString(_timeSeriesCount));
		
		_deleteWithTimeWindowNotificationLabel.setText(deleteWithTimeWindowText);
		_deleteAllNotificationLabel.setText(deleteAllText);
		
		CardLayout cl = (CardLayout)getLayout();
		cl.show(this, _deleteOption.toString());
	}
	
	public SelectedDeleteOption getSelectedDeleteOption()
	{
		// Stays None when the visible card's controls are all unselected.
		SelectedDeleteOption options = SelectedDeleteOption.None;
		switch(this._deleteOption)
		{
			case DeleteAll:
			{
				if(_deleteAllCheckBox.isSelected())
				{
					options = SelectedDeleteOption.DeleteAll;
				}	
				break;
			}
			
			case DeleteWithTimeWindow:
			{
				// On the time-window card, choosing the full-delete radio button yields DeleteAll,
				// the same result as ticking the check box on the other card.
				if(_deleteWithTimeWindowRadioButton.isSelected())
				{
					options = SelectedDeleteOption.DeleteForTimeWindow;
				}
				else if(_deleteAllRadioButton.isSelected())
				{
					options = SelectedDeleteOption.DeleteAll;
				}
				break;
			}
		}
		
		return options;
	}

	public static enum DeleteOption
	{
		DeleteAll,
		DeleteWithTimeWindow;
	}

	/**
	 * None means the user has confirmed nothing yet.
	 */
	public static enum SelectedDeleteOption
	{
		None,
		DeleteForTimeWindow,
		DeleteAll;
	}

}
