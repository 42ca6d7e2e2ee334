/*
 * Modal dialog for choosing a time window, either relative to the current time as look-back and
 * look-ahead intervals (an integer plus a unit from TimeIntervals.TIME_INTERVALS) or as specific
 * start and end date-times. A caller builds it and may seed it with setRelativeIntervals or
 * setSpecificTimes. It then calls setVisible(true), which blocks until confirm or cancel hides the
 * dialog; isCanceled, isRelativeTimeWindow and the getters then read the result back out of the
 * widgets. The radio buttons, command buttons and Enter/Escape keys go to listener objects given
 * this dialog, which reach the private mode switch, confirm and cancel through the static access
 * methods. All date text is formatted and parsed in WebEditTimeZone's time zone.
 */
package hec.webedit.client;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJDateField;
import rma.swing.RmaJIntegerField;
import rma.util.AbstractTimeInterval;
import rma.util.IllegalTimeIntervalException;
import rma.util.RMAConst;
import rma.util.RelativeTimeInterval;
import rma.util.TimeIntervals;

public class TimeWindowEditor extends JDialog
{
	/**
	 * Only confirm() clears this, so closing the window counts as a cancel.
	 */
	boolean m_canceled = true;

	/**
	 * The two share one ButtonGroup, so at most one is selected, and the constructor selects one;
	 * that selection is the mode isRelativeTimeWindow reports.
	 */
	JRadioButton m_absoluteRadioButton;
	JRadioButton m_relativeRadioButton;

	/**
	 * Specific-mode inputs; their text is read only on demand by readDateTime, with the date in
	 * ddMMMyyyy and the time in HHmm form.
	 */
	RmaJDateField m_startDateField;
	RmaJDateField m_endDateField;
	RmaJ24HourTimeField m_startTimeField;
	RmaJ24HourTimeField m_endTimeField;
	/**
	 * Relative-mode inputs: each integer field pairs with the combo in its row, which holds a unit
	 * name from TimeIntervals.TIME_INTERVALS and starts at "hr".
	 */
	RmaJIntegerField m_lookAheadText;
	RmaJIntegerField m_lookBackText;
	JComboBox m_lookBackCombo;
	JComboBox m_lookAheadCombo;

	public TimeWindowEditor(Frame owner, boolean useRelativeTimeWindow)
	{
		super(owner, "Edit Time Window", true);
		setResizable(false);
		buildContents();

		if (useRelativeTimeWindow)
			m_relativeRadioButton.setSelected(true);
		else
			m_absoluteRadioButton.setSelected(true);
		// setSelected does not fire action events, so the radio listeners do not run here and the
		// field enabling has to be applied directly.
		updateEnabledState(useRelativeTimeWindow);

		// Sizes the non-resizable dialog to the preferred sizes of the contents built above.
		pack();
	}

	private void buildContents()
	{
		// The content pane stacks three rows in column 0: the relative panel in row 0, the
		// absolute panel in row 1 and the command buttons in row 2.
		getContentPane().setLayout(new GridBagLayout());

		JPanel relativePanel = new JPanel(new GridBagLayout());
		relativePanel.setBorder(new EtchedBorder());
		GridBagConstraints relativePanelConstraints =
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		getContentPane().add(relativePanel, relativePanelConstraints);

		m_relativeRadioButton = new JRadioButton("Relative to Current Time");
		m_relativeRadioButton.addActionListener(new RelativeTimeWindowAction(this));
		m_relativeRadioButton.setMnemonic('R');
		GridBagConstraints relativeConstraints =
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		relativePanel.add(m_relativeRadioButton, relativeConstraints);

		JLabel lookBackLabel = new JLabel("Look Back Time");
		GridBagConstraints lookBackLabelConstraints =
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		relativePanel.add(lookBackLabel, lookBackLabelConstraints);

		m_lookBackText = new RmaJIntegerField();
		GridBagConstraints lookBackTextConstraints =
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		relativePanel.add(m_lookBackText, lookBackTextConstraints);

		// Default unit until setRelativeIntervals runs; setSelectedItem on a non-editable combo
		// does nothing if the string is not in its list.
		m_lookBackCombo = new JComboBox(TimeIntervals.TIME_INTERVALS);
		m_lookBackCombo.setSelectedItem("hr");
		GridBagConstraints lookBackComboConstraints =
			new GridBagConstraints(
				2,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		relativePanel.add(m_lookBackCombo, lookBackComboConstraints);

		JLabel lookAheadLabel = new JLabel("Look Ahead Time");
		GridBagConstraints lookAheadLabelConstraints =
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		relativePanel.add(lookAheadLabel, lookAheadLabelConstraints);

		m_lookAheadText = new RmaJIntegerField();
		GridBagConstraints lookAheadTextConstraints =
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		relativePanel.add(m_lookAheadText, lookAheadTextConstraints);

		m_lookAheadCombo = new JComboBox(TimeIntervals.TIME_INTERVALS);
		m_lookAheadCombo.setSelectedItem("hr");
		GridBagConstraints lookAheadComboConstraints =
			new GridBagConstraints(
				2,
				2,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		relativePanel.add(m_lookAheadCombo, lookAheadComboConstraints);

		JPanel absolutePanel = new JPanel(new GridBagLayout());
		absolutePanel.setBorder(new EtchedBorder());
		GridBagConstraints absolutePanelConstraints =
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		getContentPane().add(absolutePanel, absolutePanelConstraints);

		m_absoluteRadioButton = new JRadioButton("Specific Time Window");
		m_absoluteRadioButton.addActionListener(new SpecificTimeWindowAction(this));
		m_absoluteRadioButton.setMnemonic('S');
		GridBagConstraints absoluteConstraints =
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		absolutePanel.add(m_absoluteRadioButton, absoluteConstraints);

		JLabel startDateLabel = new JLabel("Start Date:");
		GridBagConstraints startDateLabelConstraints =
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		absolutePanel.add(startDateLabel, startDateLabelConstraints);

		// Built with the pattern string DDMMMYYYY; setDateTime and readDateTime use the matching
		// ddMMMyyyy SimpleDateFormat pattern for this text.
		m_startDateField = new RmaJDateField("DDMMMYYYY", "");
		GridBagConstraints startDateConstraints =
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				75,
				0);
		absolutePanel.add(m_startDateField, startDateConstraints);

		JLabel startTimeLabel = new JLabel("Start Time:");
		GridBagConstraints startTimeLabelConstraints =
			new GridBagConstraints(
				2,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		absolutePanel.add(startTimeLabel, startTimeLabelConstraints);

		m_startTimeField = new RmaJ24HourTimeField();
		GridBagConstraints startTimeConstraints =
			new GridBagConstraints(
				3,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				75,
				0);
		absolutePanel.add(m_startTimeField, startTimeConstraints);

		JLabel endDateLabel = new JLabel("End Date:");
		GridBagConstraints endDateLabelConstraints =
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		absolutePanel.add(endDateLabel, endDateLabelConstraints);

		m_endDateField = new RmaJDateField("DDMMMYYYY", "");
		GridBagConstraints endDateConstraints =
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				75,
				0);
		absolutePanel.add(m_endDateField, endDateConstraints);

		JLabel endTimeLabel = new JLabel("End Time:");
		GridBagConstraints endTimeLabelConstraints =
			new GridBagConstraints(
				2,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		absolutePanel.add(endTimeLabel, endTimeLabelConstraints);

		m_endTimeField = new RmaJ24HourTimeField();
		GridBagConstraints endTimeConstraints =
			new GridBagConstraints(
				3,
				2,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				75,
				0);
		absolutePanel.add(m_endTimeField, endTimeConstraints);

		ButtonCmdPanel buttonPanel = new ButtonCmdPanel(12);
		GridBagConstraints buttonConstraints =
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.SOUTHEAST,
				GridBagConstraints.HORIZONTAL,
				RmaInsets.INSETS5555,
				0,
				0);
		getContentPane().add(buttonPanel, buttonConstraints);
		// Button commands go to a listener that holds this dialog.
		buttonPanel.addCmdPanelListener(new TimeWindowButtonListener(this));

		// Enter and Escape fire on key release (the true argument) whenever the dialog window has
		// focus, so they work whichever field is focused.
		getRootPane().registerKeyboardAction(
			new TimeWindowEnterAction(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(
			new TimeWindowEscapeAction(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Grouping only makes the two modes mutually exclusive; enabling the matching fields is
		// left to updateEnabledState.
		ButtonGroup group = new ButtonGroup();
		group.add(m_absoluteRadioButton);
		group.add(m_relativeRadioButton);
	}

	/**
	 * Enables exactly the inputs of the chosen mode and disables the other set. Disabled fields
	 * keep their text, so the getters for the inactive mode still return whatever those fields
	 * hold.
	 */
	private void updateEnabledState(boolean useRelativeTimeWindow)
	{
		m_startDateField.setEnabled(!useRelativeTimeWindow);
		m_endDateField.setEnabled(!useRelativeTimeWindow);
		m_startTimeField.setEnabled(!useRelativeTimeWindow);
		m_endTimeField.setEnabled(!useRelativeTimeWindow);
		m_lookAheadText.setEnabled(useRelativeTimeWindow);
		m_lookBackText.setEnabled(useRelativeTimeWindow);
		m_lookBackCombo.setEnabled(useRelativeTimeWindow);
		m_lookAheadCombo.setEnabled(useRelativeTimeWindow);
	}

	/**
	 * When validateInput fails it has already shown the error, and the dialog stays open. The
	 * caller's blocking setVisible(true) therefore returns only with valid input or after cancel.
	 */
	private void confirm()
	{
		if (!validateInput())
			return;
		m_canceled = false;
		setVisible(false);
	}

	/**
	 * Hiding the modal dialog releases the caller's setVisible(true) call.
	 */
	private void cancel()
	{
		m_canceled = true;
		setVisible(false);
	}

	public void setRelativeIntervals(AbstractTimeInterval lookBack, AbstractTimeInterval lookAhead)
	{
		setInterval(lookBack, m_lookBackText, m_lookBackCombo);
		setInterval(lookAhead, m_lookAheadText, m_lookAheadCombo);
	}

	/**
	 * Copies the interval's length into the field and its type into the combo; a type string not
	 * in the combo's list leaves the previous unit selected.
	 */
	private void setInterval(AbstractTimeInterval interval, RmaJIntegerField field, JComboBox combo)
	{
		field.setValue(interval.getLength());
		combo.setSelectedItem(interval.getIntervalType());
	}

	public void setSpecificTimes(Date start, Date end)
	{
		setDateTime(start, m_startDateField, m_startTimeField);
		setDateTime(end, m_endDateField, m_endTimeField);
	}

	/**
	 * A null date returns early and leaves whatever the fields held. Both parts are formatted in
	 * WebEditTimeZone's zone, so readDateTime, which parses in the same zone, gives back the same
	 * instant to the minute; seconds are dropped.
	 */
	private void setDateTime(Date value, RmaJDateField dateField, RmaJ24HourTimeField timeField)
	{
		if (value == null)
			return;
		DateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy");
		dateFormat.setTimeZone(WebEditTimeZone.getTimeZone());
		dateField.setText(dateFormat.format(value));
		DateFormat timeFormat = new SimpleDateFormat("HHmm");
		timeFormat.setTimeZone(WebEditTimeZone.getTimeZone());
		timeField.setText(timeFormat.format(value));
	}

	public boolean isRelativeTimeWindow()
	{
		return m_relativeRadioButton.isSelected();
	}

	public boolean isCanceled()
	{
		return m_canceled;
	}

	public Date getStartDate()
	{
		return readDateTime(m_startDateField, m_startTimeField);
	}

	public Date getEndDate()
	{
		return readDateTime(m_endDateField, m_endTimeField);
	}

	/**
	 * Null means either that no interval was entered or that RelativeTimeInterval rejected it;
	 * callers cannot tell the two apart.
	 */
	public AbstractTimeInterval getLookBackInterval()
	{
		try
		{
			return readInterval(m_lookBackText, m_lookBackCombo);
		}
		catch (IllegalTimeIntervalException e)
		{
			return null;
		}
	}

	public AbstractTimeInterval getLookAheadInterval()
	{
		try
		{
			return readInterval(m_lookAheadText, m_lookAheadCombo);
		}
		catch (IllegalTimeIntervalException e)
		{
			return null;
		}
	}

	/**
	 * Returns null, not an exception, when no unit is selected or the field reports an undefined
	 * length, so a blank interval passes validateInput. The exception comes from the
	 * RelativeTimeInterval constructor rejecting the type and length.
	 */
	private AbstractTimeInterval readInterval(RmaJIntegerField field, JComboBox combo) throws IllegalTimeIntervalException
	{
		String type = (String)combo.getSelectedItem();
		int len = field.getValue();
		if (type == null || RMAConst.isUndefinedValue(len))
			return null;
		return new RelativeTimeInterval(WebEditTimeZone.getTimeZone(), type, len);
	}

	/**
	 * Checks run in order and stop at the first failure, so only one message is shown. A start
	 * equal to the end is accepted. The start and end are checked only for a specific time window.
	 */
	private boolean validateInput()
	{
		// Both dates are read in either mode, but a null fails only in specific mode.
		Date startDate = getStartDate();
		if (startDate == null && !isRelativeTimeWindow())
		{
			JOptionPane.showMessageDialog(this, "Invalid Start Date!", "Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Date endDate = getEndDate();
		if (endDate == null && !isRelativeTimeWindow())
		{
			JOptionPane.showMessageDialog(this, "Invalid End Date!", "Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// In specific mode both dates are non-null here, because the two checks above would have
		// returned. The mode test comes first, so relative mode never dereferences them.
		if (!isRelativeTimeWindow() && endDate.getTime() < startDate.getTime())
		{
			JOptionPane.showMessageDialog(this, "End Date occurs before the Start Date!", "Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Intervals are checked in both modes, so a bad look-back or look-ahead entry blocks
		// confirmation even for a specific time window. Catching Exception also turns any runtime
		// error into this message.
		try
		{
			readInterval(m_lookBackText, m_lookBackCombo);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Illegal look back time interval. " + e.getMessage(), "Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try
		{
			readInterval(m_lookAheadText, m_lookAheadCombo);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Illegal look ahead time interval. " + e.getMessage(), "Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Time text that is null or shorter than four characters becomes 0000, so a partly typed time
	 * such as "93" yields midnight of the entered date. A date that does not parse, including
	 * empty text, gives null, which validateInput reports in specific mode.
	 */
	private Date readDateTime(RmaJDateField dateField, RmaJ24HourTimeField timeField)
	{
		String dateStr = dateField.getText();
		String timeStr = timeField.getText();
		if (dateStr == null)
			return null;
		if (timeStr == null || timeStr.length() < 4)
			timeStr = "0000";
		// The single space matches the space in the ddMMMyyyy HHmm pattern below.
		String dateTimeStr = dateStr + " " + timeStr;
		DateFormat dateTimeFormat = new SimpleDateFormat("ddMMMyyyy HHmm");
		dateTimeFormat.setTimeZone(WebEditTimeZone.getTimeZone());
		try
		{
			return dateTimeFormat.parse(dateTimeStr);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/**
	 * Focuses the selected mode button before showing. For a modal dialog, super.setVisible(true)
	 * blocks until confirm or cancel hides it, while setVisible(false) only hides it.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			if (m_relativeRadioButton.isSelected())
				m_relativeRadioButton.requestFocus();
			else if (m_absoluteRadioButton.isSelected())
				m_absoluteRadioButton.requestFocus();
		}
		super.setVisible(visible);
	}

	// Accessors used by the listener classes of this dialog
	static void accessUpdateEnabledState(TimeWindowEditor editor, boolean useRelativeTimeWindow)
	{
		editor.updateEnabledState(useRelativeTimeWindow);
	}

	static void accessConfirm(TimeWindowEditor editor)
	{
		editor.confirm();
	}

	static void accessCancel(TimeWindowEditor editor)
	{
		editor.cancel();
	}
}
