/*
 * Loads the time-series output options from the workspace settings into Swing controls, lets the
 * user edit them, checks them and writes them back. The constructor fills the controls through
 * updateFromSettings while _initializing holds back updateEnabledStates, then computes the enabled
 * states once. After construction, every control listener leads to updateEnabledStates. That
 * method switches controls on or off from the three output check boxes and also rebuilds the data
 * type list from the active read providers and the current interval. isValid collects one message
 * per problem into a StringBuilder and stores a valid rollup offset as a side effect. saveSettings
 * copies every control into the settings' time-series save options and applies the chosen B-part
 * column to every basin-average layer.
 */
package hec.metvue.gui.dialogs.filesavers;

import hec.data.Interval;
import hec.heclib.dss.DssDataType;
import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES;
import hec.metvue.client.interfaces.IMetVueConstants.HyetographOutputTimeWindowType;
import hec.metvue.util.gui.TimeZonePickerDialog;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions.HyetographSaveType;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions.OUTPUTFORMAT;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TimeZoneSelectionType;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This panel contains the information related to saving the output from model calculations.
 */
public class SavePolygonAveragesPanel extends JPanel
{
	/**
	 * Both the source and the destination of every option shown. When it is null, as the
	 * no-argument constructor passes, no settings are loaded and updateEnabledStates is never run,
	 * because that method reads these settings.
	 */
	private final ICommonWorkspaceSettings _workspaceSettings;
	/**
	 * Metadata column names per shapefile, keyed by the text of the reader's map identifier.
	 * populateBPartChoices only ever adds to this map and keeps the first list seen for each key,
	 * then uses every entry to decide whether a column exists in all shapefiles.
	 */
	private final Map<String, List<String>> _columnInfoForShapeFile = new HashMap<>();
	/**
	 * Time zone the output is written in. It is taken from the settings, can be replaced by the
	 * picker dialog, and is stored back only by saveSettings, so a cancelled panel leaves the
	 * settings untouched.
	 */
	private TimeZone _timeZoneForWrite;
	/**
	 * True only while the constructor fills the controls. During that time, events fired by combo
	 * setSelectedIndex and spinner setValue calls return at once from updateEnabledStates instead
	 * of working on a half-built panel.
	 */
	private boolean _initializing = false;
	/**
	 * Owner window passed to the time zone picker dialog; it may be null.
	 */
	private Window _parent;
	/**
	 * Offers only the data types populateDataTypes finds for the current sources and interval. Its
	 * contents are rebuilt on every updateEnabledStates pass.
	 */
	private JComboBox<DssDataType> _dataTypeCombo;

	public SavePolygonAveragesPanel()
	{
		// Builds the controls without settings. No B-part renderer or listener is added, and the
		// enabled states stay as initComponents left them.
		this(null, null);
	}

	public SavePolygonAveragesPanel(Window parent, ICommonWorkspaceSettings workspaceSettings)
	{
		try
		{
			// Set before initComponents creates any listeners, so every listener-triggered
			// updateEnabledStates call returns early until the finally block clears the flag.
			_initializing = true;
			_parent = parent;
			_workspaceSettings = workspaceSettings;
			initComponents();
			if (_workspaceSettings == null)
			{
				// Returning inside try still runs the finally block but also skips the
				// updateEnabledStates call below, which needs the settings.
				return;
			}

			// The renderer grays column names that some shapefile lacks. The listener is attached
			// here, after initComponents has created the combo.
			jComboBoxBPart.setRenderer(new TextAreaRenderer(this));
			jComboBoxBPart.addActionListener(e -> onBPartChanged(e));
			// Runs while _initializing is still true, so the selection events it triggers do
			// nothing.
			updateFromSettings();
		}
		finally
		{
			_initializing = false;
		}

		// First real pass over the enabled states, made after every value is in place, so the data
		// type list and the time zone captions reflect the loaded settings.
		updateEnabledStates();
	}

	/**
	 * Copies each stored save option into its control. The B-part list is built first so that the
	 * stored column name can be matched against its items.
	 */
	private void updateFromSettings()
	{
		if (_workspaceSettings == null)
		{
			return;
		}

		// The combo model is rebuilt before matching, since the matching loop walks its items.
		populateBPartChoices();

		boolean foundBPart = false;
		// With no stored column name the loop is skipped and the fallback below picks index 0, the
		// blank entry.
		if (_workspaceSettings.getTimeSeriesSaveOptions().getBPartTimeSeriesColumnName() != null)
		{
			for (int i = 0; i < jComboBoxBPart.getItemCount(); i++)
			{
				BPartChoice item = jComboBoxBPart.getItemAt(i);
				// Null-safe name comparison. The blank first entry has a null name and cannot
				// match here, because the stored name is already known to be non-null.
				if (item.getName() == null ? _workspaceSettings.getTimeSeriesSaveOptions().getBPartTimeSeriesColumnName() == null
						: item.getName().equals(_workspaceSettings.getTimeSeriesSaveOptions().getBPartTimeSeriesColumnName()))
				{
					jComboBoxBPart.setSelectedIndex(i);
					foundBPart = true;
					break;
				}
			}
		}

		// A stored name that no current shapefile offers also falls back to the first entry,
		// provided the list has any items.
		if (!foundBPart)
		{
			if (jComboBoxBPart.getItemCount() > 0)
			{
				jComboBoxBPart.setSelectedIndex(0);
			}
		}

		// The units combo is filled before the stored interval is split below, so that
		// setSelectedItem can find the chosen unit.
		jComboBoxDurationUnits.setModel(new DefaultComboBoxModel<>(IDateTimeHelper.DURATIONCHOICES.values()));
		jCheckBoxWriteHyetographsToDss.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().isWriteTimeSeriesToDss());
		jTextFieldDssFile.setText(_workspaceSettings.getTimeSeriesSaveOptions().getTimeSeriesDssFile());
		jCheckBoxWriteHyetographsToFile.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().isWriteTimeSeriesToFile());
		jTextFieldPolygonAveragesFile.setText(_workspaceSettings.getTimeSeriesSaveOptions().getTimeSeriesTextFile());
		jCheckBoxAppendtoFile.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().isAppendHyetToFile());
		jCheckBoxWriteToScreen.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().isWriteTimeSeriesToScreen());
		// Only the button matching the stored format is asked to be selected. All four share
		// buttonGroup1, so they stay mutually exclusive.
		jRadioButtonShefFormat.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().getHyetOutputFormat() == ITimeSeriesSaveOptions.OUTPUTFORMAT.shef);
		jRadioButtonLegacyForecastFormat.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().getHyetOutputFormat() == ITimeSeriesSaveOptions.OUTPUTFORMAT.legacy_forecast);
		jRadioButtonTabularFormat.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().getHyetOutputFormat() == ITimeSeriesSaveOptions.OUTPUTFORMAT.tabular);
		jRadioButtonCsvFormat.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().getHyetOutputFormat() == ITimeSeriesSaveOptions.OUTPUTFORMAT.csv);

		DURATIONCHOICES choice;
		long interval = _workspaceSettings.getTimeSeriesSaveOptions().getTimeSeriesIntervalInMs();
		// Picks the largest unit that divides the stored interval exactly, so the spinner shows a
		// whole count. Example, if Days is 86,400,000 ms and Hours 3,600,000 ms: 7,200,000 ms is
		// no whole number of days but is of hours, giving Hours. 90,000 ms, being no whole number
		// of minutes, falls through to Seconds.
		if (interval % DURATIONCHOICES.Days.getMilliseconds() == 0)
		{
			choice = DURATIONCHOICES.Days;
		}
		else if (interval % DURATIONCHOICES.Hours.getMilliseconds() == 0)
		{
			choice = DURATIONCHOICES.Hours;
		}
		else if (interval % DURATIONCHOICES.Minutes.getMilliseconds() == 0)
		{
			choice = DURATIONCHOICES.Minutes;
		}
		else
		{
			choice = DURATIONCHOICES.Seconds;
		}

		// Exact, because the chosen unit divides the interval; e.g. 7,200,000 / 3,600,000 = 2.
		long calculated = interval / choice.getMilliseconds();

		// The long autoboxes to Long, matching the Long values of the spinner model and the Long
		// casts in isValid and getTimeSeriesIntervalMs.
		jSpinnerDurationCount.setValue(calculated);
		jComboBoxDurationUnits.setSelectedItem(choice);
		// The combo has no items yet. When nothing ends up selected, populateDataTypes falls back
		// to this same stored type, so it remains the starting choice.
		_dataTypeCombo.setSelectedItem(_workspaceSettings.getTimeSeriesSaveOptions().getTimeSeriesDataType());
		_timeZoneForWrite = _workspaceSettings.getTimeSeriesSaveOptions().getTimeZoneForOutput();
		// The button caption shows the display name of the zone output will be written in.
		jButtonOverrideReadTimezone.setText(_timeZoneForWrite.getDisplayName());

		// Any stored window type other than useAllImages selects the missing-ordinals button. This
		// matches saveSettings, which stores useDssPaths for that button.
		jRadioButtonUseAllImages.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().getTimeSeriesOutputTimeWindowType() == HyetographOutputTimeWindowType.useAllImages);
		jRadioButtonMissingOrdinalsOnly
				.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().getTimeSeriesOutputTimeWindowType() != HyetographOutputTimeWindowType.useAllImages);

		jRadioButtonComputationMethodIntersection.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().getHyetographSaveType() == HyetographSaveType.DepthFromIntersectedArea);
		jRadioButtonComputationMethodTotal.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().getHyetographSaveType() == HyetographSaveType.DepthFromTotalArea);

		jCheckBoxOverrideA.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().isOverrideAPartTimeSeries());
		jCheckBoxOverrideF.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().isOverrideFPartTimeSeries());
		jTextFieldAPartOverride.setText(_workspaceSettings.getTimeSeriesSaveOptions().getAPartTimeSeriesOverride());
		jTextFieldCPartOverride.setText(_workspaceSettings.getTimeSeriesSaveOptions().getCPartTimeSeriesPathName());
		jTextFieldFPartOverride.setText(_workspaceSettings.getTimeSeriesSaveOptions().getFPartTimeSeriesOverride());
		jCheckBoxDisplayValidationEditor.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().isDisplayValidationEditor());
		// The two validation editor buttons share buttonGroup2 and take opposite values of the one
		// stored flag.
		jRadioButtonDisplayTimeZoneForValidationEditor.setSelected(_workspaceSettings.getTimeSeriesSaveOptions().getUseDisplayTimeZoneForValidationEditor());
		jRadioButtonStorageTimeZoneForValidationEditor.setSelected(!_workspaceSettings.getTimeSeriesSaveOptions().getUseDisplayTimeZoneForValidationEditor());

		// Turns the stored rollup offset into HHmm text by adding it to a midnight and formatting
		// the time of day; e.g. 5,400,000 ms gives 01:30 and the text 0130. The calendar and the
		// formatter both use the default time zone, so the start and the formatted hour agree.
		Calendar time = new GregorianCalendar(1900, 0, 1, 0, 0, 0);
		// The offset is narrowed to int. Offsets within one day, up to the 86,399,999 ms that
		// isValid accepts, fit easily.
		time.add(Calendar.MILLISECOND, (int) _workspaceSettings.getTimeSeriesSaveOptions().getValidationEditorRollupOffsetMs());
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HHmm");
		jFormattedTextFieldTimeOffset.setText(sdf.format(time.getTime()));

		// The note only reports the workspace-wide method for gridded data; this panel does not
		// edit it.
		if (_workspaceSettings.getGriddedDataPolygonAvgCompMethodUsingGridCellAvg())
		{
			jLabelGriddedDataComputeMethodNote.setText("All gridded data will be processed as grid cell averages.");
		}
		else
		{
			jLabelGriddedDataComputeMethodNote.setText("All gridded data will be processed as a TIN surface (default).");
		}
	}

	/**
	 * Builds the B-part combo from the layer-0 metadata column names of each active, non-empty
	 * basin-average reader. Names are sorted, duplicates are merged, and a name counts as defined
	 * only if every recorded shapefile has it. Example: reader A has [ID, NAME] and reader B has
	 * [ID]; the list becomes blank, ID, NAME, with NAME drawn gray.
	 */
	private void populateBPartChoices()
	{
		// The raw cast lets the settings' list be walked as IVectorDataReader elements.
		List<IVectorDataReader> readers = (List<IVectorDataReader>) (List) _workspaceSettings.getBasinAverageBordersAndLayers();
		// The TreeMap orders names alphabetically, and keying by name makes a column shared by
		// several shapefiles appear once.
		Map<String, BPartChoice> items = new TreeMap<>();
		for (IVectorDataReader reader : readers)
		{
			try
			{
				// Inactive readers, and readers with no shapes on layer 0, contribute neither
				// names nor column info.
				if (reader.isActive() && reader.getShapeCountForLayer(0) != 0)
				{
					List<String> fields = reader.getMetadataNamesForLayer(0);

					for (String field : fields)
					{
						if (!items.containsKey(field))
						{
							// Created as defined; the pass below sets the real state once every
							// shapefile's columns are known.
							items.put(field, new BPartChoice(this, field, true));
						}
					}

					// Only the first column list seen for a map identifier is kept; later calls do
					// not refresh it.
					List<String> currentFields = _columnInfoForShapeFile.get(reader.getMapIdentifier().toString());
					if (currentFields == null)
					{
						_columnInfoForShapeFile.put(reader.getMapIdentifier().toString(), fields);
					}
				}
			}
			catch (Exception e)
			{
				// readers that cannot be queried are skipped
			}
		}

		// A name stays defined only if each entry in _columnInfoForShapeFile lists it, and a null
		// list counts as missing. The map is never cleared, so shapefiles recorded by earlier
		// calls still take part.
		for (Map.Entry<String, BPartChoice> entry : items.entrySet())
		{
			entry.getValue().setIsDefined(true);
			for (Map.Entry<String, List<String>> entry1 : _columnInfoForShapeFile.entrySet())
			{
				if (entry1.getValue() == null || !entry1.getValue().contains(entry.getValue().getName()))
				{
					entry.getValue().setIsDefined(false);
					break;
				}
			}
		}

		Vector<BPartChoice> writeableItems = new Vector<>();
		// Blank first entry with a null name. Choosing it makes saveSettings store a null column
		// name.
		writeableItems.add(new BPartChoice(this, null, true));

		for (Map.Entry<String, BPartChoice> entry : items.entrySet())
		{
			writeableItems.add(entry.getValue());
		}

		jComboBoxBPart.setModel(new DefaultComboBoxModel<>(writeableItems));
	}

	/**
	 * This method updates the enabled state of all of the controls on the panel based on the check states of
	 * various selection choices.
	 */
	private void updateEnabledStates()
	{
		// Returns during construction, while the controls are only partly set and the data type
		// list cannot yet be rebuilt from them.
		if (_initializing)
		{
			return;
		}

		// Each output counts as chosen only when its check box is both enabled and ticked, so a
		// disabled check box counts as off even if it is ticked.
		boolean writeToFile = jCheckBoxWriteHyetographsToFile.isEnabled() && jCheckBoxWriteHyetographsToFile.isSelected();
		boolean writeToScreen = jCheckBoxWriteToScreen.isEnabled() && jCheckBoxWriteToScreen.isSelected();
		boolean writeToDss = jCheckBoxWriteHyetographsToDss.isEnabled() && jCheckBoxWriteHyetographsToDss.isSelected();
		// The interval, data type and validation editor controls apply to any output, so they
		// follow this combined flag.
		boolean outputEnabled = writeToFile || writeToScreen || writeToDss;
		// The time window, computation method, DSS path parts and DSS file controls apply to DSS
		// output only.
		jRadioButtonUseAllImages.setEnabled(writeToDss);
		jRadioButtonMissingOrdinalsOnly.setEnabled(writeToDss);

		jLabelComputationMethod.setEnabled(writeToDss);
		jRadioButtonComputationMethodIntersection.setEnabled(writeToDss);
		jRadioButtonComputationMethodTotal.setEnabled(writeToDss);

		jLabelPathOverrides.setEnabled(writeToDss);
		jCheckBoxOverrideA.setEnabled(writeToDss);
		jCheckBoxOverrideF.setEnabled(writeToDss);
		// The override text fields follow their check boxes, which follow the DSS flag, so the
		// fields are off whenever DSS output is off or the override is unticked.
		jTextFieldAPartOverride.setEnabled(jCheckBoxOverrideA.isEnabled() && jCheckBoxOverrideA.isSelected());
		jLabelBPart.setEnabled(writeToDss);
		jComboBoxBPart.setEnabled(writeToDss);
		jLabelCPart.setEnabled(writeToDss);
		jTextFieldFPartOverride.setEnabled(jCheckBoxOverrideF.isEnabled() && jCheckBoxOverrideF.isSelected());

		jTextFieldDssFile.setEnabled(writeToDss);
		jButtonBrowseForDssFile.setEnabled(writeToDss);
		jTextFieldPolygonAveragesFile.setEnabled(writeToFile);
		jButtonBrowseForPolygonAveragesFile.setEnabled(writeToFile);
		jCheckBoxAppendtoFile.setEnabled(writeToFile);
		// The text format controls serve both text file and screen output.
		jLabelTextFileFormat.setEnabled(writeToFile || writeToScreen);
		// The Shef button is disabled in every state, so it can be selected only by loading a
		// stored shef format.
		jRadioButtonShefFormat.setEnabled(false);
		jRadioButtonLegacyForecastFormat.setEnabled(writeToFile || writeToScreen);
		jRadioButtonCsvFormat.setEnabled(writeToFile || writeToScreen);
		jRadioButtonTabularFormat.setEnabled(writeToFile || writeToScreen);
		jLabelHyetographDuration.setEnabled(outputEnabled);
		jSpinnerDurationCount.setEnabled(outputEnabled);
		jComboBoxDurationUnits.setEnabled(outputEnabled);
		jLabel1.setEnabled(outputEnabled);
		_dataTypeCombo.setEnabled(outputEnabled);

		// Rebuilt on every pass, so any change, including the interval, refreshes the data types
		// offered.
		populateDataTypes();

		jCheckBoxDisplayValidationEditor.setEnabled(outputEnabled);
		// The time zone choice, offset label and offset field need the validation editor check box
		// to be enabled and ticked.
		jRadioButtonDisplayTimeZoneForValidationEditor.setEnabled(jCheckBoxDisplayValidationEditor.isEnabled() && jCheckBoxDisplayValidationEditor.isSelected());
		jRadioButtonStorageTimeZoneForValidationEditor.setEnabled(jCheckBoxDisplayValidationEditor.isEnabled() && jCheckBoxDisplayValidationEditor.isSelected());

		// The captions show the current zone IDs. The storage zone is the pending
		// _timeZoneForWrite, so a zone just picked appears before anything is saved.
		jRadioButtonDisplayTimeZoneForValidationEditor.setText("Display Time Zone (" + _workspaceSettings.getTimeZoneForDisplay().getID() + ")");
		jRadioButtonStorageTimeZoneForValidationEditor.setText("Storage Time Zone (" + _timeZoneForWrite.getID() + ")");

		jLabelTimeOffset.setEnabled(jCheckBoxDisplayValidationEditor.isEnabled() && jCheckBoxDisplayValidationEditor.isSelected());
		jFormattedTextFieldTimeOffset.setEnabled(jCheckBoxDisplayValidationEditor.isEnabled() && jCheckBoxDisplayValidationEditor.isSelected());
	}

	/**
	 * Returns the valid state of the time series saving options contained in this panel.
	 *
	 * @param timespanMs
	 *            The timespan of the data so that we can determine how many hyetograph ordinals would be needed
	 *            to be output based on the interval selected in this panel.
	 * @param output
	 *            the output
	 *
	 * @return True if we have valid saving options.
	 */
	public boolean isValid(long timespanMs, StringBuilder output)
	{
		// Every check runs even after a failure, so output gathers all the messages, one per
		// problem.
		boolean valid = true;

		// DSS File
		if (jCheckBoxWriteHyetographsToDss.isEnabled() && jCheckBoxWriteHyetographsToDss.isSelected())
		{
			// The name is trimmed before checking. Empty names are rejected, as are paths naming
			// something that exists but is not a regular file.
			String dssFileName = jTextFieldDssFile.getText().trim();
			File dssFile = new File(dssFileName);
			if (dssFileName.isEmpty() || (dssFile.exists() && !dssFile.isFile()))
			{
				output.append("The DSS file specified for the time series output is invalid\r\n");
				valid = false;
			}
			else if (dssFile.isDirectory())
			{
				output.append("The DSS file specified for the time series output cannot be a directory\r\n");
				valid = false;
			}

			// The interval is computed in whole seconds as the spinner count times the unit's
			// milliseconds divided by 1000; e.g. 2 Hours gives 2 × 3,600 = 7,200 s if Hours is
			// 3,600,000 ms.
			long timeIntervalSec = (Long) jSpinnerDurationCount.getValue() * (((DURATIONCHOICES) jComboBoxDurationUnits.getSelectedItem()).getMilliseconds() / 1000);
			// DSS needs a whole number of minutes. For example, 90 s leaves a remainder of 30 and
			// is rejected, while 7,200 s passes on as 120 minutes.
			if (timeIntervalSec % 60 != 0)
			{
				output.append("The duration is invalid for writing to DSS\r\n");
				valid = false;
			}
			else
			{
				long timeIntervalMin = timeIntervalSec / 60;
				try
				{
					// The Interval is built only to test the minute count. Whether a given count
					// is accepted is decided by the Interval constructor, and any exception from
					// it marks the duration as unusable for DSS.
					@SuppressWarnings("unused")
					Interval interval = new Interval((int) timeIntervalMin);
				}
				catch (Exception ex)
				{
					output.append("The duration is invalid for writing to DSS\r\n");
					valid = false;
				}
			}
		}

		// Reject spans needing more intervals than about 100 years of hourly data
		if (timespanMs / getTimeSeriesIntervalMs() > 892800L)
		{
			// This check runs whichever outputs are chosen. Integer division counts whole
			// intervals: with a one-hour interval a span of more than 892,800 hours fails, while a
			// one-day interval allows a span 24 times longer.
			output.append("The number of intervals required to cover the timespan of the data exceeds the equivalent of 100 years of hourly data. " +
					"Pick a different time interval reduce the total timespan.");
			valid = false;
		}

		// Text File
		if (jCheckBoxWriteHyetographsToFile.isEnabled() && jCheckBoxWriteHyetographsToFile.isSelected())
		{
			// Only paths that exist but are not regular files are rejected here. A name that does
			// not exist yet is accepted.
			File textFile = new File(jTextFieldPolygonAveragesFile.getText());
			if (textFile.exists() && !textFile.isFile())
			{
				output.append("The text file specified for the hyetograph output is invalid\r\n");
				valid = false;
			}
			else if (textFile.isDirectory())
			{
				output.append("The text file specified for the hyetograph output cannot be a directory\r\n");
				valid = false;
			}
		}

		// Time Offset
		if (jFormattedTextFieldTimeOffset.isEnabled())
		{
			// This check runs only while the field is enabled, that is, while the validation
			// editor check box is enabled and ticked.
			try
			{
				// The HHmm text is read as a plain integer: the last two digits are the minutes
				// and the digits above them are the hours.
				int time = Integer.parseInt(jFormattedTextFieldTimeOffset.getText());
				// Example: 0130 parses to 130, giving 1 × 3,600,000 + 30 × 60,000 = 5,400,000 ms.
				// 2400 gives 86,400,000 ms and is rejected by the bound below.
				long timeOffsetMillis = (time / 100) * 1000 * 60 * 60 + (time % 100) * 1000 * 60;
				// 86,399,999 ms is one millisecond short of 24 hours, so the offset must fall
				// within a single day.
				if (timeOffsetMillis > 86399999L)
				{
					// Thrown only to reach the shared message in the catch, which also handles
					// text that is not a number.
					throw new Exception();
				}

				// An accepted offset is written into the settings immediately, even though the
				// rest of this method only checks values.
				_workspaceSettings.getTimeSeriesSaveOptions().setValidationEditorRollupOffsetMs(timeOffsetMillis);
			}
			catch (Exception e)
			{
				output.append("The time offset specified for the validation editor is invalid");
				valid = false;
			}
		}

		return valid;
	}

	/**
	 * Copies every control's state into the time-series save options, whether or not the control
	 * is enabled. It then applies the chosen B-part column to each basin-average layer and
	 * replaces the file names with canonical paths.
	 */
	public void saveSettings()
	{
		_workspaceSettings.getTimeSeriesSaveOptions().setWriteHyetDss(jCheckBoxWriteHyetographsToDss.isSelected());
		_workspaceSettings.getTimeSeriesSaveOptions().setWriteHyetFile(jCheckBoxWriteHyetographsToFile.isSelected());
		_workspaceSettings.getTimeSeriesSaveOptions().setTimeSeriesDssFile(jTextFieldDssFile.getText().trim());
		_workspaceSettings.getTimeSeriesSaveOptions().setTimeSeriesTextFile(jTextFieldPolygonAveragesFile.getText().trim());
		_workspaceSettings.getTimeSeriesSaveOptions().setAppendTimeSeriesToFile(jCheckBoxAppendtoFile.isSelected());
		_workspaceSettings.getTimeSeriesSaveOptions().setWriteHyetToScreen(jCheckBoxWriteToScreen.isSelected());

		// If no format button is selected, the stored format is left as it was.
		if (jRadioButtonShefFormat.isSelected())
		{
			_workspaceSettings.getTimeSeriesSaveOptions().setHyetOutputFormat(OUTPUTFORMAT.shef);
		}
		else if (jRadioButtonLegacyForecastFormat.isSelected())
		{
			_workspaceSettings.getTimeSeriesSaveOptions().setHyetOutputFormat(OUTPUTFORMAT.legacy_forecast);
		}
		else if (jRadioButtonTabularFormat.isSelected())
		{
			_workspaceSettings.getTimeSeriesSaveOptions().setHyetOutputFormat(OUTPUTFORMAT.tabular);
		}
		else if (jRadioButtonCsvFormat.isSelected())
		{
			_workspaceSettings.getTimeSeriesSaveOptions().setHyetOutputFormat(OUTPUTFORMAT.csv);
		}

		// Despite the name, this holds the full interval in milliseconds, count times unit.
		long durationCount = getTimeSeriesIntervalMs();

		_workspaceSettings.getTimeSeriesSaveOptions().setTimeSeriesIntervalInMs(durationCount);
		// Reads the item by index, so an empty combo, whose selected index is -1, yields a null
		// item and null is stored.
		_workspaceSettings.getTimeSeriesSaveOptions().setTimeSeriesDataType(_dataTypeCombo.getItemAt(_dataTypeCombo.getSelectedIndex()));
		_workspaceSettings.getTimeSeriesSaveOptions().setTimeZoneForOutput(_timeZoneForWrite);

		// Any state other than use-all-images, including neither button being selected, stores
		// useDssPaths.
		if (jRadioButtonUseAllImages.isSelected())
		{
			_workspaceSettings.getTimeSeriesSaveOptions().setTimeSeriesOutputTimeWindowType(HyetographOutputTimeWindowType.useAllImages);
		}
		else
		{
			_workspaceSettings.getTimeSeriesSaveOptions().setTimeSeriesOutputTimeWindowType(HyetographOutputTimeWindowType.useDssPaths);
		}

		// Anything other than the intersection button being selected stores DepthFromTotalArea.
		if (jRadioButtonComputationMethodIntersection.isSelected())
		{
			_workspaceSettings.getTimeSeriesSaveOptions().setHyetographSaveType(HyetographSaveType.DepthFromIntersectedArea);
		}
		else
		{
			_workspaceSettings.getTimeSeriesSaveOptions().setHyetographSaveType(HyetographSaveType.DepthFromTotalArea);
		}

		_workspaceSettings.getTimeSeriesSaveOptions().setOverrideAPartTimeSeries(jCheckBoxOverrideA.isSelected());
		_workspaceSettings.getTimeSeriesSaveOptions().setOverrideFPartTimeSeries(jCheckBoxOverrideF.isSelected());
		_workspaceSettings.getTimeSeriesSaveOptions().setAPartTimeSeriesOverride(jTextFieldAPartOverride.getText());
		// The blank first entry yields a null column name.
		BPartChoice item = (BPartChoice) jComboBoxBPart.getSelectedItem();
		_workspaceSettings.getTimeSeriesSaveOptions().setBPartTimeSeriesColumnName(item.getName());

		_workspaceSettings.getTimeSeriesSaveOptions().setCPartTimeSeriesPathName(jTextFieldCPartOverride.getText());
		_workspaceSettings.getTimeSeriesSaveOptions().setFPartTimeSeriesOverride(jTextFieldFPartOverride.getText());

		// Every basin-average reader, active or not, gets the chosen column as the location
		// identifier of its layer 0.
		List<IVectorDataReader> shapeInfos = (List<IVectorDataReader>) (List) _workspaceSettings.getBasinAverageBordersAndLayers();

		for (IVectorDataReader info : shapeInfos)
		{
			info.setLocationIdentifierForLayer(0, _workspaceSettings.getTimeSeriesSaveOptions().getBPartTimeSeriesColumnName());
		}

		// Replaces the trimmed paths stored above with canonical forms. If a conversion fails, the
		// catch keeps what is already stored, so a failing DSS path also leaves the text path as
		// entered.
		try
		{
			// Empty names stay empty instead of becoming the current directory, which is what an
			// empty File would resolve to.
			if (jTextFieldDssFile.getText().trim().length() > 0)
			{
				File f = new File(jTextFieldDssFile.getText().trim());
				_workspaceSettings.getTimeSeriesSaveOptions().setTimeSeriesDssFile(f.getCanonicalPath());
			}
			if (jTextFieldPolygonAveragesFile.getText().trim().length() > 0)
			{
				File f = new File(jTextFieldPolygonAveragesFile.getText().trim());
				_workspaceSettings.getTimeSeriesSaveOptions().setTimeSeriesTextFile(f.getCanonicalPath());
			}
		}
		catch (IOException e)
		{
			// keep the paths as entered
		}

		_workspaceSettings.getTimeSeriesSaveOptions().setDisplayValidationEditor(jCheckBoxDisplayValidationEditor.isSelected());
		_workspaceSettings.getTimeSeriesSaveOptions().setUseDisplayTimeZoneForValidationEditor(jRadioButtonDisplayTimeZoneForValidationEditor.isSelected());
		// Uses the same HHmm arithmetic as isValid but without its one-day bound. Text that does
		// not parse stores 0.
		try
		{
			int time = Integer.parseInt(jFormattedTextFieldTimeOffset.getText());
			long timeOffsetMillis = (time / 100) * 1000 * 60 * 60 + (time % 100) * 1000 * 60;
			_workspaceSettings.getTimeSeriesSaveOptions().setValidationEditorRollupOffsetMs(timeOffsetMillis);
		}
		catch (Exception ex)
		{
			_workspaceSettings.getTimeSeriesSaveOptions().setValidationEditorRollupOffsetMs(0);
		}
	}

	private long getTimeSeriesIntervalMs()
	{
		// Interval in ms, computed as the spinner count times the selected unit's milliseconds;
		// e.g. 15 Minutes gives 15 × 60,000 = 900,000 if Minutes is 60,000 ms. The Long cast
		// relies on the spinner's Long model.
		long durationCount = (Long) jSpinnerDurationCount.getValue() * ((DURATIONCHOICES) jComboBoxDurationUnits.getSelectedItem()).getMilliseconds();
		return durationCount;
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	// GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents()
	{

		// Four exclusive groups: text format, validation editor time zone, time window, and
		// computation method.
		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		buttonGroup3 = new javax.swing.ButtonGroup();
		buttonGroup4 = new javax.swing.ButtonGroup();
		jSpinnerDurationCount = new javax.swing.JSpinner();
		jComboBoxDurationUnits = new javax.swing.JComboBox();
		jRadioButtonShefFormat = new javax.swing.JRadioButton();
		jLabelHyetographDuration = new javax.swing.JLabel();
		jCheckBoxWriteHyetographsToFile = new javax.swing.JCheckBox();
		jRadioButtonTabularFormat = new javax.swing.JRadioButton();
		jTextFieldPolygonAveragesFile = new javax.swing.JTextField();
		jButtonBrowseForPolygonAveragesFile = new javax.swing.JButton();
		jTextFieldDssFile = new javax.swing.JTextField();
		jButtonBrowseForDssFile = new javax.swing.JButton();
		jCheckBoxAppendtoFile = new javax.swing.JCheckBox();
		jLabelTextFileFormat = new javax.swing.JLabel();
		jCheckBoxWriteHyetographsToDss = new javax.swing.JCheckBox();
		jRadioButtonLegacyForecastFormat = new javax.swing.JRadioButton();
		jRadioButtonCsvFormat = new javax.swing.JRadioButton();
		jButtonFormatOptions = new javax.swing.JButton();
		jCheckBoxWriteToScreen = new javax.swing.JCheckBox();
		jRadioButtonUseAllImages = new javax.swing.JRadioButton();
		jRadioButtonMissingOrdinalsOnly = new javax.swing.JRadioButton();
		jCheckBoxOverrideA = new javax.swing.JCheckBox();
		jTextFieldAPartOverride = new javax.swing.JTextField();
		jTextFieldCPartOverride = new javax.swing.JTextField();
		jCheckBoxOverrideF = new javax.swing.JCheckBox();
		jTextFieldFPartOverride = new javax.swing.JTextField();
		jLabelPathOverrides = new javax.swing.JLabel();
		jCheckBoxDisplayValidationEditor = new javax.swing.JCheckBox();
		jComboBoxBPart = new javax.swing.JComboBox<>();
		jLabelBPart = new javax.swing.JLabel();
		jLabelCPart = new javax.swing.JLabel();
		jButtonOverrideReadTimezone = new javax.swing.JButton();
		jLabelTimezone = new javax.swing.JLabel();
		jRadioButtonDisplayTimeZoneForValidationEditor = new javax.swing.JRadioButton();
		jRadioButtonStorageTimeZoneForValidationEditor = new javax.swing.JRadioButton();
		jLabelTimeOffset = new javax.swing.JLabel();
		jFormattedTextFieldTimeOffset = new javax.swing.JFormattedTextField();
		jLabelComputationMethod = new javax.swing.JLabel();
		jRadioButtonComputationMethodIntersection = new javax.swing.JRadioButton();
		jRadioButtonComputationMethodTotal = new javax.swing.JRadioButton();
		jLabelGriddedDataComputeMethodNote = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		// Starts empty; its items come only from populateDataTypes.
		_dataTypeCombo = new JComboBox<>();

		// Long values with a minimum of 1, no maximum and a step of 1. The Long casts in isValid
		// and getTimeSeriesIntervalMs depend on this model type.
		jSpinnerDurationCount.setModel(new javax.swing.SpinnerNumberModel(Long.valueOf(1L), Long.valueOf(1L), null, Long.valueOf(1L)));
		jSpinnerDurationCount.setToolTipText("The Interval to Use for the Output Time Series");
		// Changing the count changes the interval, and with it the data types populateDataTypes
		// offers.
		jSpinnerDurationCount.addChangeListener(new javax.swing.event.ChangeListener()
		{
			public void stateChanged(javax.swing.event.ChangeEvent evt)
			{
				onDurationCountChanged(evt);
			}
		});

		jComboBoxDurationUnits.setToolTipText("Interval time element to use if 'Explicit' is specified or not specified in shapefile");
		// Changing the unit has the same effect on the interval and the data type list as changing
		// the count.
		jComboBoxDurationUnits.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onDurationChanged(evt);
			}
		});

		buttonGroup1.add(jRadioButtonShefFormat);
		jRadioButtonShefFormat.setText("Shef");
		// Every listener wired below leads to updateEnabledStates, whichever handler it names, so
		// any click re-evaluates the whole panel; only the browse and time zone buttons first open
		// a dialog.
		jRadioButtonShefFormat.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onShefFormatChanged(evt);
			}
		});

		jLabelHyetographDuration.setText("Time Series Interval:");

		jCheckBoxWriteHyetographsToFile.setText("Write to text file");
		jCheckBoxWriteHyetographsToFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onWriteToFileChanged(evt);
			}
		});

		buttonGroup1.add(jRadioButtonTabularFormat);
		// Tabular is preselected until updateFromSettings applies the stored format.
		jRadioButtonTabularFormat.setSelected(true);
		jRadioButtonTabularFormat.setText("Tabular");
		jRadioButtonTabularFormat.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onLegacyFormatChanged(evt);
			}
		});

		jButtonBrowseForPolygonAveragesFile.setText("Browse...");
		jButtonBrowseForPolygonAveragesFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				browseForPolygonAveragesFile(evt);
			}
		});

		jButtonBrowseForDssFile.setText("Browse...");
		jButtonBrowseForDssFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				browseForDssFile(evt);
			}
		});

		jCheckBoxAppendtoFile.setText("Append to text file");
		jCheckBoxAppendtoFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onCsvFormatChanged(evt);
			}
		});

		jLabelTextFileFormat.setText("Text Format:");

		jCheckBoxWriteHyetographsToDss.setText("Write to DSS");
		jCheckBoxWriteHyetographsToDss.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onWriteToDssChanged(evt);
			}
		});

		buttonGroup1.add(jRadioButtonLegacyForecastFormat);
		jRadioButtonLegacyForecastFormat.setText("Legacy Forecast");
		jRadioButtonLegacyForecastFormat.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onFormatOptionsChanged(evt);
			}
		});

		buttonGroup1.add(jRadioButtonCsvFormat);
		jRadioButtonCsvFormat.setText("CSV");
		jRadioButtonCsvFormat.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onWriteToScreenChanged(evt);
			}
		});

		jButtonFormatOptions.setText("Format Options...");
		// Starts disabled, and updateEnabledStates never enables it.
		jButtonFormatOptions.setEnabled(false);
		jButtonFormatOptions.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onUseAllImagesChanged(evt);
			}
		});

		jCheckBoxWriteToScreen.setText("Write to Basin Average Panel");
		jCheckBoxWriteToScreen.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onMissingOrdinalsChanged(evt);
			}
		});

		buttonGroup3.add(jRadioButtonUseAllImages);
		jRadioButtonUseAllImages.setText("Compute Entire Timespan");
		jRadioButtonUseAllImages.setToolTipText(
				"<html>This will compute <b>all</b> hyetograph ordinals for the entire TIN timespan.<br><br>\nAny existing hyetographs which have data within the timespan will be overwritten.<br>\nHyetograph ordinals outside of the TIN timespan will not be modified or deleted.\n</html>");
		jRadioButtonUseAllImages.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onOverrideAChanged(evt);
			}
		});

		buttonGroup3.add(jRadioButtonMissingOrdinalsOnly);
		jRadioButtonMissingOrdinalsOnly.setText("Compute Missing or Stale Timespans Only");
		jRadioButtonMissingOrdinalsOnly.setToolTipText(
				"<html>Inspect the hyetographs in DSS and determine the earliest<br>\ntime a hyetograph has missing data within the timespan of the TINs.<br>\nUse this as the start time for computing the hyetographs.<br><br>\nThis option will populate missing or replace existing hyetograph ordinals<br>\nwithin the computed time window.<br><br>\nUsing this option can significantly improve performance for cases where<br>\nthe time window of the TINs moves forward in time which is common<br>\nin forecasting.</html>");
		jRadioButtonMissingOrdinalsOnly.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onOverrideFChanged(evt);
			}
		});

		jCheckBoxOverrideA.setText("Override A:");
		jCheckBoxOverrideA.setToolTipText(
				"<html>If there is a column in the shape file DBF named DSSA<br>\nit will be used by the application if this is unchecked. If this<br>\nitem is checked the entry in the text field will be used instead</html>");
		jCheckBoxOverrideA.setMaximumSize(new java.awt.Dimension(100, 23));
		jCheckBoxOverrideA.setPreferredSize(new java.awt.Dimension(85, 23));
		jCheckBoxOverrideA.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onDisplayValidationChanged(evt);
			}
		});

		jCheckBoxOverrideF.setText("Override F:");
		jCheckBoxOverrideF.setToolTipText(
				"<html>If there is a column in the shape file DBF named DSSF<br>\nit will be used by the application if this is unchecked. If this<br>\nitem is checked the entry in the text field will be used instead</html>");
		jCheckBoxOverrideF.setMaximumSize(new java.awt.Dimension(100, 23));
		jCheckBoxOverrideF.setPreferredSize(new java.awt.Dimension(85, 23));
		jCheckBoxOverrideF.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onOverrideFChanged(evt);
			}
		});

		jLabelPathOverrides.setText("DSS path:");

		jCheckBoxDisplayValidationEditor.setText("Display Validation Editor Before Saving Results");
		jCheckBoxDisplayValidationEditor.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onBPartChanged(evt);
			}
		});

		jComboBoxBPart.setToolTipText("<html>When a selection is:<br>\ngrey: one or more of the shape files do not contain this attribute.<br>\nblack: all shapefiles have this choice and it is unique<br>\n</html>");

		jLabelBPart.setText("B:");

		jLabelCPart.setText("C:");

		jButtonOverrideReadTimezone.setText("Select Time Zone...");
		jButtonOverrideReadTimezone.setToolTipText("<html>\nAllows changing the timezone in which the time series dates will be written.\n</html>");
		jButtonOverrideReadTimezone.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				chooseTimeZone(evt);
			}
		});

		jLabelTimezone.setText("Timezone for writing");

		buttonGroup2.add(jRadioButtonDisplayTimeZoneForValidationEditor);
		// updateEnabledStates replaces these captions with the current zone IDs.
		jRadioButtonDisplayTimeZoneForValidationEditor.setText("Display TimeZone (XXX)");

		buttonGroup2.add(jRadioButtonStorageTimeZoneForValidationEditor);
		jRadioButtonStorageTimeZoneForValidationEditor.setText("Storage TimeZone (XXX)");

		jLabelTimeOffset.setText("Time Offset for Tree View Rollup:");

		// The HHmm formatter matches the text updateFromSettings writes and the integer parsing in
		// isValid and saveSettings.
		jFormattedTextFieldTimeOffset.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(new java.text.SimpleDateFormat("HHmm"))));
		jFormattedTextFieldTimeOffset.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// 0000 means no rollup offset.
		jFormattedTextFieldTimeOffset.setText("0000");

		jLabelComputationMethod.setText("Basin Average Computation Method:");

		buttonGroup4.add(jRadioButtonComputationMethodIntersection);
		jRadioButtonComputationMethodIntersection.setText("TIN-Polygon Intersection");
		jRadioButtonComputationMethodIntersection.setToolTipText(
				"<html>This method computes the basin average using the intersected area<br>\nbetween the polygon and the TIN. Any polygon areas that are outside of the<br>\nconvex hull of the TIN or are coincident with with undefined portions of the TIN<br>\nare excluded from the computation.<br><br>\nRegardless of which area is used for the computation the volume applied to the<br>\npolygon is always the same.</html>");

		buttonGroup4.add(jRadioButtonComputationMethodTotal);
		jRadioButtonComputationMethodTotal.setText("Basin Polygon");
		jRadioButtonComputationMethodTotal.setToolTipText(
				"<html>This method computes the basin average using the total polygon area<br>\nAny polygon areas that are outside of the convex hull of the TIN or are coincident<br>\nwith with undefined portions of the TIN are included in the computation.<br>\nThe assumption is that any areas outside of the TIN or marked as missing within the TIN<br>\nhave an implied value of 0.<br><br>\nRegardless of which area is used for the computation the volume applied to the<br>\npolygon is always the same.</html>");

		jLabelGriddedDataComputeMethodNote.setToolTipText(
				"<html>\nThis setting can be controlled in the <b>Properties Panel</b><br>\nusing the setting <b>Polygon Avg Method for Grids</b>\n</html>");
		// Zero minimum and preferred widths let the note shrink with the panel, while its height
		// stays at 16.
		jLabelGriddedDataComputeMethodNote.setMinimumSize(new java.awt.Dimension(0, 16));
		jLabelGriddedDataComputeMethodNote.setPreferredSize(new java.awt.Dimension(0, 16));

		jLabel1.setText("Data Type:");

		_dataTypeCombo.setSelectedItem(DssDataType.PER_CUM);
		// The handler does nothing, so item changes made by populateDataTypes cause no further
		// calls.
		_dataTypeCombo.addActionListener(e -> onDataTypeChanged(e));

		// The horizontal groups set each row's controls side by side and their widths; the
		// vertical group below fixes the top-to-bottom order.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(jCheckBoxWriteHyetographsToDss).addGap(20, 20, 20)
						.addComponent(jTextFieldDssFile)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonBrowseForDssFile,
								javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabelHyetographDuration, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabelTimezone, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup().addComponent(jSpinnerDurationCount, javax.swing.GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jComboBoxDurationUnits, 0, 76, Short.MAX_VALUE))
								.addComponent(jButtonOverrideReadTimezone))
						.addGap(61, 61, 61).addComponent(jLabel1).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(_dataTypeCombo,
						javax.swing.GroupLayout.PREFERRED_SIZE, 119, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGroup(layout.createSequentialGroup()
						.addComponent(jCheckBoxWriteHyetographsToFile)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jTextFieldPolygonAveragesFile)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jButtonBrowseForPolygonAveragesFile))
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jCheckBoxDisplayValidationEditor)
												.addGroup(layout.createSequentialGroup()
														.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																.addGroup(layout.createSequentialGroup()
																		.addComponent(jLabelTextFileFormat)
																		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(jRadioButtonTabularFormat)
																		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(jRadioButtonShefFormat)
																		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(jRadioButtonLegacyForecastFormat))
																.addComponent(jCheckBoxWriteToScreen)
																.addGroup(layout.createSequentialGroup()
																		.addGap(21, 21, 21)
																		.addComponent(jCheckBoxAppendtoFile)))
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jRadioButtonCsvFormat)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jButtonFormatOptions)))
										.addGap(0, 0, Short.MAX_VALUE))
								.addGroup(layout.createSequentialGroup()
										.addGap(21, 21, 21)
										.addComponent(jLabelPathOverrides)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jCheckBoxOverrideA, javax.swing.GroupLayout.PREFERRED_SIZE, 101, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jTextFieldAPartOverride, javax.swing.GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
										.addGap(18, 18, 18)
										.addComponent(jLabelBPart)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jComboBoxBPart, 0, 45, Short.MAX_VALUE)
										.addGap(18, 18, 18)
										.addComponent(jLabelCPart)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jTextFieldCPartOverride, javax.swing.GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
										.addGap(14, 14, 14)
										.addComponent(jCheckBoxOverrideF, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jTextFieldFPartOverride, javax.swing.GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)))
						.addGap(26, 26, 26))
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addGap(21, 21, 21)
										.addComponent(jLabelComputationMethod)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jRadioButtonComputationMethodIntersection)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jRadioButtonComputationMethodTotal))
								.addGroup(layout.createSequentialGroup()
										.addGap(21, 21, 21)
										.addComponent(jRadioButtonUseAllImages)
										.addGap(18, 18, 18)
										.addComponent(jRadioButtonMissingOrdinalsOnly))
								.addGroup(layout.createSequentialGroup()
										.addGap(24, 24, 24)
										.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup()
														.addComponent(jLabelTimeOffset)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(jFormattedTextFieldTimeOffset, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGroup(layout.createSequentialGroup()
														.addComponent(jRadioButtonDisplayTimeZoneForValidationEditor)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(jRadioButtonStorageTimeZoneForValidationEditor)))))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabelGriddedDataComputeMethodNote, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));

		// Gives both Browse buttons the same width.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]
		{jButtonBrowseForDssFile, jButtonBrowseForPolygonAveragesFile});

		// From top to bottom: interval and data type, write time zone, DSS file, time window,
		// computation method, DSS path parts, text file, append, screen output, text formats, the
		// validation editor with its time zone and offset, and the gridded-data note.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(jLabelHyetographDuration)
								.addComponent(jSpinnerDurationCount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jComboBoxDurationUnits, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel1).addComponent(_dataTypeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jButtonOverrideReadTimezone).addComponent(jLabelTimezone))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(jTextFieldDssFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jButtonBrowseForDssFile).addComponent(jCheckBoxWriteHyetographsToDss))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jRadioButtonUseAllImages).addComponent(jRadioButtonMissingOrdinalsOnly))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabelComputationMethod)
								.addComponent(jRadioButtonComputationMethodIntersection)
								.addComponent(jRadioButtonComputationMethodTotal))
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jCheckBoxOverrideA, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jTextFieldAPartOverride, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jTextFieldCPartOverride, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jCheckBoxOverrideF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jTextFieldFPartOverride, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelPathOverrides)
								.addComponent(jComboBoxBPart, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelBPart)
								.addComponent(jLabelCPart))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(jTextFieldPolygonAveragesFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jButtonBrowseForPolygonAveragesFile).addComponent(jCheckBoxWriteHyetographsToFile))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jCheckBoxAppendtoFile)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jCheckBoxWriteToScreen)
						.addGap(7, 7, 7)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(jLabelTextFileFormat)
								.addComponent(jRadioButtonShefFormat)
								.addComponent(jRadioButtonLegacyForecastFormat)
								.addComponent(jRadioButtonTabularFormat)
								.addComponent(jRadioButtonCsvFormat)
								.addComponent(jButtonFormatOptions))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jCheckBoxDisplayValidationEditor)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jRadioButtonDisplayTimeZoneForValidationEditor)
								.addComponent(jRadioButtonStorageTimeZoneForValidationEditor))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabelTimeOffset)
								.addComponent(jFormattedTextFieldTimeOffset, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabelGriddedDataComputeMethodNote, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}// </editor-fold>

	// GEN-END:initComponents

	private void onBPartChanged(ActionEvent evt)
	{
		// Reached from the B-part combo and from the validation editor check box.
		updateEnabledStates();
	}

	/**
	 * Opens a save dialog at the current DSS file, or at its folder when the file is missing, and
	 * writes the chosen absolute path back into the field.
	 */
	private void browseForDssFile(java.awt.event.ActionEvent evt)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle("Select DSS File");
		FileNameExtensionFilter dssFilter = new FileNameExtensionFilter("DSS Files", "dss");
		chooser.addChoosableFileFilter(dssFilter);
		chooser.setFileFilter(dssFilter);
		try
		{
			File f = new File(jTextFieldDssFile.getText().trim());
			// A bare name has no parent, so p is null and p.exists() throws. The catch then leaves
			// the chooser at its default location.
			File p = f.getParentFile();
			if (f.exists() && f.isFile())
			{
				chooser.setSelectedFile(f);
			}
			else if (p.exists() && p.isDirectory())
			{
				chooser.setCurrentDirectory(p);
			}
		}
		catch (Exception ex)
		{
			// the chooser opens at its default location
		}

		int choice = chooser.showSaveDialog(null);
		if (choice == JFileChooser.APPROVE_OPTION)
		{
			File f = chooser.getSelectedFile();
			// Adds .dss only to new files, checking the extension case-insensitively. For example,
			// a missing Rain becomes Rain.dss, while an existing file keeps its name whatever its
			// extension.
			if (!f.exists() && !f.getName().toLowerCase().endsWith(".dss"))
			{
				f = new File(f.getAbsolutePath() + ".dss");
			}

			jTextFieldDssFile.setText(f.getAbsolutePath());
		}
	}

	final void onWriteToDssChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	/**
	 * Same start-location logic as the DSS browser, but with no filter and no extension added.
	 */
	final void browseForPolygonAveragesFile(java.awt.event.ActionEvent evt)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(false);
		try
		{
			File f = new File(jTextFieldPolygonAveragesFile.getText().trim());
			File p = f.getParentFile();

			if (f.exists() && f.isFile())
			{
				chooser.setSelectedFile(f);
			}
			else if (p.exists() && p.isDirectory())
			{
				chooser.setCurrentDirectory(p);
			}
		}
		catch (Exception ex)
		{
			// the chooser opens at its default location
		}

		int choice = chooser.showSaveDialog(null);
		if (choice == JFileChooser.APPROVE_OPTION)
		{
			File f = chooser.getSelectedFile();
			jTextFieldPolygonAveragesFile.setText(f.getAbsolutePath());
		}
	}

	final void onLegacyFormatChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onCsvFormatChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onFormatOptionsChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onWriteToScreenChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	/**
	 * Spinner change events arrive here. A new count changes the interval and therefore the data
	 * types offered.
	 */
	private void onDurationCountChanged(javax.swing.event.ChangeEvent evt)
	{
		updateEnabledStates();
	}

	final void onUseAllImagesChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onMissingOrdinalsChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onOverrideAChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onOverrideFChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onDisplayValidationChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onDurationChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onTimeZoneButtonChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onWriteToFileChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	/**
	 * Shows the picker seeded with the pending zone. Only an accepted dialog replaces
	 * _timeZoneForWrite, and the settings change only in saveSettings.
	 */
	final void chooseTimeZone(java.awt.event.ActionEvent evt)
	{
		TimeZonePickerDialog dialog = new TimeZonePickerDialog(_parent, true, _timeZoneForWrite, TimeZoneSelectionType.all);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		// exit option 0: the dialog was accepted
		if (dialog.getExitOption() == 0)
		{
			_timeZoneForWrite = dialog.getSelectedTimeZone();
			jButtonOverrideReadTimezone.setText(_timeZoneForWrite.getDisplayName());
		}

		// Refreshes the storage time zone caption, even when the dialog was cancelled.
		updateEnabledStates();
	}

	final void onShefFormatChanged(java.awt.event.ActionEvent evt)
	{
		updateEnabledStates();
	}

	final void onDataTypeChanged(java.awt.event.ActionEvent evt)
	{
		// nothing to update; updating the enabled states repopulates this combo box
	}

	/**
	 * Rebuilds the data type list from the active read providers' outputs, the first one's header
	 * data type and the current interval. It keeps the previous choice when that type is still
	 * offered and otherwise selects the first type.
	 */
	private void populateDataTypes()
	{
		// Captured before removeAllItems clears the list. When nothing is selected yet, as on the
		// first pass, the stored settings type is used.
		DssDataType selectedDataType = _dataTypeCombo.getItemAt(_dataTypeCombo.getSelectedIndex());
		if (selectedDataType == null)
		{
			selectedDataType = _workspaceSettings.getTimeSeriesSaveOptions().getTimeSeriesDataType();
		}

		_dataTypeCombo.removeAllItems();

		List<ITINIdentifier> allReadables = _workspaceSettings.getTinProviderManager().getResultantDataObjectsForActiveReadProviders();

		// With no readable sources the list holds only the previous type, or stays empty if there
		// was none.
		if (allReadables.isEmpty())
		{
			if (selectedDataType != null)
			{
				_dataTypeCombo.addItem(selectedDataType);
				_dataTypeCombo.setSelectedIndex(0);
			}

			return;
		}

		List<DssDataType> dataTypes;
		try
		{
			// Only the first readable's header supplies the source data type; all readables and
			// the interval in ms go to getPossibleDataTypes.
			dataTypes = hec.metvue.util.temporaltransformation.OutputDataTypes
				.getPossibleDataTypes(allReadables,
						hec.metvue.base.tin.io.TinIo.readTINHeader(
								hec.metvue.base.tin.io.TinIo.getTinReadOptions(_workspaceSettings.getDescriptiveName(), null, false, false, null),
								allReadables.get(0), new ArrayList<>()).getDssDataType(),
						getTimeSeriesIntervalMs());
		}
		catch (Exception ex)
		{
			// An unreadable header offers no data types.
			dataTypes = new ArrayList<>();
		}

		for (DssDataType type : dataTypes)
		{
			_dataTypeCombo.addItem(type);
		}

		// Keeps the earlier choice when it is still offered; e.g. a previous PER_CUM stays
		// selected if the new list contains PER_CUM. Otherwise the first type is chosen, and an
		// empty list leaves no selection.
		if (dataTypes.contains(selectedDataType))
		{
			_dataTypeCombo.setSelectedItem(selectedDataType);
		}
		else if (!dataTypes.isEmpty())
		{
			_dataTypeCombo.setSelectedIndex(0);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.ButtonGroup buttonGroup3;
	private javax.swing.ButtonGroup buttonGroup4;
	public javax.swing.JButton jButtonBrowseForDssFile;
	public javax.swing.JButton jButtonBrowseForPolygonAveragesFile;
	public javax.swing.JButton jButtonFormatOptions;
	/**
	 * Its caption shows the display name of the pending write time zone.
	 */
	private javax.swing.JButton jButtonOverrideReadTimezone;
	public javax.swing.JCheckBox jCheckBoxAppendtoFile;
	public javax.swing.JCheckBox jCheckBoxOverrideA;
	public javax.swing.JCheckBox jCheckBoxOverrideF;
	public javax.swing.JCheckBox jCheckBoxWriteHyetographsToDss;
	public javax.swing.JCheckBox jCheckBoxWriteHyetographsToFile;
	public javax.swing.JCheckBox jCheckBoxWriteToScreen;
	private javax.swing.JCheckBox jCheckBoxDisplayValidationEditor;
	/**
	 * Holds the BPartChoice entries built by populateBPartChoices, with the blank entry first.
	 */
	private javax.swing.JComboBox<BPartChoice> jComboBoxBPart;
	/**
	 * Raw combo holding DURATIONCHOICES values; the code casts its selected item to
	 * DURATIONCHOICES.
	 */
	public javax.swing.JComboBox jComboBoxDurationUnits;
	/**
	 * Holds HHmm text that isValid and saveSettings parse as an integer.
	 */
	private javax.swing.JFormattedTextField jFormattedTextFieldTimeOffset;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabelBPart;
	private javax.swing.JLabel jLabelCPart;
	private javax.swing.JLabel jLabelComputationMethod;
	private javax.swing.JLabel jLabelGriddedDataComputeMethodNote;
	public javax.swing.JLabel jLabelHyetographDuration;
	private javax.swing.JLabel jLabelPathOverrides;
	public javax.swing.JLabel jLabelTextFileFormat;
	private javax.swing.JLabel jLabelTimeOffset;
	private javax.swing.JLabel jLabelTimezone;
	private javax.swing.JRadioButton jRadioButtonComputationMethodIntersection;
	private javax.swing.JRadioButton jRadioButtonComputationMethodTotal;
	public javax.swing.JRadioButton jRadioButtonCsvFormat;
	private javax.swing.JRadioButton jRadioButtonDisplayTimeZoneForValidationEditor;
	public javax.swing.JRadioButton jRadioButtonLegacyForecastFormat;
	private javax.swing.JRadioButton jRadioButtonMissingOrdinalsOnly;
	public javax.swing.JRadioButton jRadioButtonShefFormat;
	private javax.swing.JRadioButton jRadioButtonStorageTimeZoneForValidationEditor;
	public javax.swing.JRadioButton jRadioButtonTabularFormat;
	private javax.swing.JRadioButton jRadioButtonUseAllImages;
	/**
	 * Holds Long values, as set by the model in initComponents.
	 */
	public javax.swing.JSpinner jSpinnerDurationCount;
	public javax.swing.JTextField jTextFieldAPartOverride;
	public javax.swing.JTextField jTextFieldCPartOverride;
	/**
	 * Its text is trimmed and made canonical in saveSettings.
	 */
	public javax.swing.JTextField jTextFieldDssFile;
	public javax.swing.JTextField jTextFieldFPartOverride;
	public javax.swing.JTextField jTextFieldPolygonAveragesFile;
	// End of variables declaration//GEN-END:variables

	// </editor-fold>
}
