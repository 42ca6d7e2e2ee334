// Stand-in for hec.util.TimeWindowDialog of the outside HEC library (not served by any registry).
package hec.util;

import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Observer;
import java.util.prefs.Preferences;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import rma.swing.ButtonCmdPanel;

/**
 * Asks for a time window: a start and an end time (for example "01Jan2020 0000"), or a water
 * year starting on a day of the year ("01Oct"). The window is kept in the preferences given.
 * Observers hear "timesUpdated" when OK is pressed.
 */
public class TimeWindowDialog extends JDialog
{
	private static final String START_KEY = "TimeWindowStart";
	private static final String END_KEY = "TimeWindowEnd";
	private static final String WATER_YEAR_KEY = "TimeWindowWaterYear";
	private static final String WATER_YEAR_START_KEY = "TimeWindowWaterYearStart";

	private final Preferences _preferences;
	private final ObservableClass _observable = new ObservableClass();
	private final JTextField _startField = new JTextField(16);
	private final JTextField _endField = new JTextField(16);
	private final JCheckBox _waterYearBox = new JCheckBox("Water year starting");
	private final JTextField _waterYearField = new JTextField("01Oct", 6);
	private final JCheckBox _applyAllBox = new JCheckBox("Apply to all selected");
	private final HecTime _start = new HecTime();
	private final HecTime _end = new HecTime();
	private boolean _applyAll;

	/**
	 * @param modal whether the dialog is modal
	 * @param showApplyAll whether the "Apply to all selected" choice is shown
	 */
	public TimeWindowDialog(Window parent, String title, Preferences preferences, boolean modal,
		boolean showApplyAll)
	{
		super(parent, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		_preferences = preferences;
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel("Start time:"));
		fields.add(_startField);
		fields.add(new JLabel("End time:"));
		fields.add(_endField);
		fields.add(_waterYearBox);
		fields.add(_waterYearField);
		if (showApplyAll)
		{
			fields.add(_applyAllBox);
		}
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK + ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(e -> {
			if (e.getID() == ButtonCmdPanel.OK && !apply())
			{
				return;
			}
			setVisible(false);
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		if (_preferences != null)
		{
			_start.set(_preferences.get(START_KEY, ""));
			_end.set(_preferences.get(END_KEY, ""));
			_waterYearBox.setSelected(_preferences.getBoolean(WATER_YEAR_KEY, false));
			_waterYearField.setText(_preferences.get(WATER_YEAR_START_KEY, "01Oct"));
		}
		showTimes();
		pack();
		setLocationRelativeTo(parent);
	}

	private void showTimes()
	{
		_startField.setText(_start.isDefined() ? _start.dateAndTime(4) : "");
		_endField.setText(_end.isDefined() ? _end.dateAndTime(4) : "");
		_applyAllBox.setSelected(_applyAll);
	}

	/**
	 * Takes the window from the fields; tells the user and returns false when a time is not valid.
	 */
	private boolean apply()
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		boolean startBlank = _startField.getText().trim().isEmpty();
		boolean endBlank = _endField.getText().trim().isEmpty();
		if ((!startBlank && start.set(_startField.getText().trim()) != 0)
			|| (!endBlank && end.set(_endField.getText().trim()) != 0)
			|| (!startBlank && !endBlank && end.lessThan(start)))
		{
			JOptionPane.showMessageDialog(this, "Please enter a valid start and end time.",
				getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		setTimeWindow(start, end, _applyAllBox.isSelected());
		if (_preferences != null)
		{
			_preferences.put(START_KEY, startBlank ? "" : start.dateAndTime(4));
			_preferences.put(END_KEY, endBlank ? "" : end.dateAndTime(4));
			_preferences.putBoolean(WATER_YEAR_KEY, _waterYearBox.isSelected());
			_preferences.put(WATER_YEAR_START_KEY, getWaterYearStartDate());
		}
		_observable.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "timesUpdated"));
		return true;
	}

	public void addObserver(Observer observer)
	{
		_observable.addObserver(observer);
	}

	/**
	 * Copies the window into start and end (undefined when not set) and tells whether it applies
	 * to all selected records.
	 * @return true when a start or end time is set
	 */
	public boolean getTimeWindow(HecTime start, HecTime end, booleanContainer applyAll)
	{
		start.set(_start);
		end.set(_end);
		applyAll.value = _applyAll;
		return _start.isDefined() || _end.isDefined();
	}

	public void setTimeWindow(HecTime start, HecTime end, boolean applyAll)
	{
		_start.set(start);
		_end.set(end);
		_applyAll = applyAll;
		showTimes();
	}

	public boolean isWaterYear()
	{
		return _waterYearBox.isSelected();
	}

	/**
	 * The day the water year starts on, such as "01Oct".
	 */
	public String getWaterYearStartDate()
	{
		return _waterYearField.getText().trim();
	}

	/**
	 * Describes the window for a status line.
	 */
	public String getTimeWindowMessage()
	{
		if (isWaterYear())
		{
			return "Water year starting " + getWaterYearStartDate();
		}
		if (!_start.isDefined() && !_end.isDefined())
		{
			return "No time window set";
		}
		return "Time window: " + (_start.isDefined() ? _start.dateAndTime(4) : "")
			+ " to " + (_end.isDefined() ? _end.dateAndTime(4) : "");
	}
}
