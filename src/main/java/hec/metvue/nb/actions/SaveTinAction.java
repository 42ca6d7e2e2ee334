package hec.metvue.nb.actions;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.spatialUtil.DisaggregateTask;
import hec.metvue.base.tin.spatialUtil.AggregateTask;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.gui.dialogs.filesavers.provider.SaveTinDialog;
import hec.metvue.gui.dialogs.filesavers.provider.SaveTinPanel;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.util.gui.DialogUtils;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ProgressDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

import rma.swing.WindowUtilities;

/**
 * Singleton toolbar action that saves the active map panel's TINs. The map frame, _suppressUI and
 * _preferredWriteObject form shared context, which saveTinFromMapPanel swaps in for one save and
 * then restores.
 */
public class SaveTinAction extends MetVueToolbarAction implements PropertyChangeListener
{
	private static SaveTinAction _saveTinAction = null;
	/**
	 * When true, no save dialog, progress dialog or error message box is shown, and the write
	 * object is chosen by _preferredWriteObject.
	 */
	private boolean _suppressUI = false;
	private String _preferredWriteObject;
	private TimeZone _timeZoneOverride;

	/**
	 * Synchronized so that concurrent first calls create only one instance; the constructor is
	 * private.
	 */
	public static synchronized SaveTinAction getInstance()
	{
		if (_saveTinAction == null)
		{
			_saveTinAction = new SaveTinAction();
		}

		return _saveTinAction;
	}

	/**
	 * Saves the TIN(s) of the active map panel, either through the save dialog or, when the UI is suppressed,
	 * with the preferred write object. If the save succeeds, the map panel is flagged as not modified.
	 *
	 * @param arg0 the triggering event (may be null)
	 */
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		//ensure at least one tin is loaded
		if (getMapFrame() == null || getMapFrame().getMapPanel().getTinGrid() == null) { return; }
		// The finally block turns redrawing back on for every exit, including the early returns
		// for cancel or failure.
		try
		{
			//Suspend redrawing of the target map while the save is in progress
			getMapFrame().getMapPanel().allowRedraw(false);

			////////// Capture the current spatial edits ///////////
			ProviderWriteParameters currentSpatialEdits =
				getMapFrame().getMapPanel().getTinEditor().getTinSpatialEditAccumulationResults();

			//Get current settings contained in the map panel
			ITINProviderManager settings =
				getMapFrame().getMapPanel().getMapPanelSettings().getTinProviderManager();

			//Always update the write constraints for this map panel. This insures the defaults just 
			//before the showing save dialog always matches the source map panel.
			updateWriteContraintsForCurrentDefaults(settings);

			// Set either by the dialog or by the headless lookup; every path that cannot set it
			// returns before it is used.
			TinWriteObject tinWriteObject = null;
			if (!this._suppressUI)
			{
				//Show the save dialog, get out if the user presses cancel
				SaveTinDialog std = new SaveTinDialog(WindowManager.getDefault().getMainWindow(),
																				true,
																				settings,
																				getMapFrame().getMapPanel().
																				getTinGrid(),
																				currentSpatialEdits,
																				true,
																				true,
																				true,
																				getMapFrame().getMapPanel().getMapPanelSettings().getTimeZoneForDisplay());
				DialogUtils.CenterDialog(std);

				// If the dialog could not initialize, the save is abandoned.
				if (!std.initializedOk())
				{
					return;
				}

				WindowUtilities.toFront(std);
				std.setVisible(true);
				if (std.getExitOption() != JOptionPane.OK_OPTION)
				{
					std.dispose();
					return;
				}

				//Capture the information contained in the dialog, get TinWriteObject
				tinWriteObject = std.getWriteObject();
				std.dispose();
			}
			else
			{
				//Headless case. Use the preferred TinWriteObject.
				ArrayList<TinWriteObject> errors = new ArrayList<TinWriteObject>();
				tinWriteObject = SaveTinPanel.getPreferredWriteObject(settings, getMapFrame().getMapPanel().getTinGrid(), currentSpatialEdits,
																															errors, _preferredWriteObject);
				// A null result means no write object matched _preferredWriteObject; this is
				// logged and nothing is written.
				if (tinWriteObject == null)
				{
					MetVueLogger.log(SaveTinAction.class.getName(),
									 getMapFrame().getMapPanelSettings().getDescriptiveName(),
									 Level.SEVERE,
									 "Unable to locate the correct write object for " +
									 _preferredWriteObject);
					return;
				}
				Logger.getLogger(SaveTinAction.class.getName()).log(Level.INFO,
																														"Save TIN dialog bypasses, proceeding with write object {0} for location {1}",
																														new Object[]
						{
							tinWriteObject.toString(),
							tinWriteObject.writeSettings.getDiscreteTinFileName()});
			}

			//Get the read constraints associated with the current settings. This will be used 
			//for the disaggregation process (if any).
			ReadConstraints readConstraints = settings.getReadConstraintForActiveReadSettingsProvider();

			//If neeeded, compute the time shift to apply to the write operation
			long timeShiftToUse = 0L;
			// The shift is in milliseconds, the unit of Date.getTime(). For an explicit date it is
			// the target minus the image begin time, so a target one day after the begin gives
			// 86,400,000.
			if (settings.isApplyWriteTimeShift())
			{
				try
				{
					if (settings.isWriteTimeShiftDateIsRelative())
					{
						timeShiftToUse = settings.getWriteTimeShiftDateRelative();
					}
					else
					{
						timeShiftToUse = settings.getWriteTimeShiftDateExplicit().
							getTime() - getMapFrame().getMapPanel().getTinGrid().getTINMetaData().getImageBegTime().
							getTime();
					}
				}
				catch (Exception e)
				{
					// Any failure while computing the shift abandons the whole save.
					MetVueLogger.log(SaveTinAction.class.toString(),
									 getMapFrame().getMapPanelSettings().getDescriptiveName(),
									 Level.SEVERE,
									 "Cannot process date offset",
									 e);

					return;
				}
			}

			//Warn the user if a time shift has been specified
			if (timeShiftToUse != 0L)
			{
				String s = IDateTimeHelper.DURATIONCHOICES.toPrettyFormat(timeShiftToUse);
				// This confirmation appears for any nonzero shift unless the UI is suppressed;
				// 0 is OK_OPTION.
				if (!this._suppressUI && 0 != JOptionPane.showConfirmDialog(getMapFrame(),
																							 "The new TINs are being written with a timeshift of " + s +
																							 " specified.\r\n" +
																							 "Press OK to continue.",
																							 "Confirm Time Shift",
																							 JOptionPane.OK_CANCEL_OPTION,
																							 JOptionPane.QUESTION_MESSAGE)) { return; }
			}

			//Assume the set of TIN files was saved ok unless it subsequently proves to be otherwise
			boolean savedOk = true;

			//If requested, write the aggregate grid to the selected TIN file/aggregate location.
			if (tinWriteObject.writeSettings.isSaveAggregateTIN())
			{
				// The non-short-circuit &= means the discrete write still runs after a failed
				// aggregate write, but the map then stays flagged as modified.
				savedOk &= saveCompositeImage(tinWriteObject,
							getMapFrame().getMapPanel().getTinGrid(), settings.getWriteConstraints(),
							timeShiftToUse);
			}

			//Now write out the discrete tins, assuming a discrete write location e. g.
			//a directory or storage location was selected in the save dialog
			savedOk &= saveDeaggregatedImages(tinWriteObject, readConstraints,
											 settings.getWriteConstraints(), timeShiftToUse);

			//Update the modification status of the current map if the save went ok
			if (savedOk)
			{
				// The modified flag is cleared only when every requested write succeeded.
				getMapFrame().getMapPanelSettings().setTinDataModified(false);
			}
		}
		finally
		{
			getMapFrame().getMapPanel().allowRedraw(true); //allow redrawing
		}
	}

	public static void saveTinFromMapPanel(MapInternalFrame mapFrame, boolean isHeadless,
																		 boolean useOriginalTimezone, boolean useOriginalDxDy,
																		 boolean useOriginalUnits, boolean suppressSaveDialog,
																		 String tinPackage, AtomicBoolean internalFailureDetected)
	{
		saveTinFromMapPanel(mapFrame, isHeadless, useOriginalTimezone, useOriginalDxDy, useOriginalUnits,
												suppressSaveDialog, tinPackage, internalFailureDetected, null);
	}

	/**
	 * Runs a save for the given map frame through the singleton. The prior context is captured
	 * here and restored in finally, so the toolbar action keeps its own state even if the save
	 * throws.
	 */
	public static void saveTinFromMapPanel(MapInternalFrame mapFrame, boolean isHeadless,
																		 boolean useOriginalTimezone, boolean useOriginalDxDy,
																		 boolean useOriginalUnits, boolean suppressSaveDialog,
																		 String tinPackage, AtomicBoolean internalFailureDetected,
																		 TimeZone timeZoneOverride)
	{
		SaveTinAction sta = SaveTinAction.getInstance();

		//Capture settings
		boolean restoreSuppressUI = sta._suppressUI;
		MapInternalFrame restoreMapFrame = sta.getMapFrame();
		String restorePreferredWriteObject = sta._preferredWriteObject;
		TimeZone restoreTimeZoneOverride = sta._timeZoneOverride;

		//Temporarily set the contents into the targeted save action's held context
		sta._suppressUI = suppressSaveDialog;
		sta.setMapFrame(mapFrame);
		sta._preferredWriteObject = tinPackage;
		sta._timeZoneOverride = timeZoneOverride;

		//Ensure the write settings are set up according to the specified TinPackage
		try
		{
			//Get the settings contained in the targeted map panel
			ITINProviderManager settings =
				sta.getMapFrame().getMapPanel().getMapPanelSettings().getTinProviderManager();

			//Always update the write settings
			settings.setLastValidWriteProviderSelectionName(tinPackage);
			// The write and projection selections are both keyed by the same tinPackage name.
			settings.setLastValidProjectionProviderSelectionName(tinPackage);

			//If there is a tz override specified for this instance of the write operation, override the 
			//timezone in this object as well.
			if (timeZoneOverride != null)
			{
				settings.getWriteConstraints().setIsTzOverridden(true);
				settings.getWriteConstraints().setTzOverrideForWrite(timeZoneOverride);
			}

			//Run the save with the temporarily set context
			sta.actionPerformed(null);
		}
		finally
		{
			//Restore settings
			sta._suppressUI = restoreSuppressUI;
			sta.setMapFrame(restoreMapFrame);
			sta._preferredWriteObject = restorePreferredWriteObject;
			sta._timeZoneOverride = restoreTimeZoneOverride;
		}
	}

	private SaveTinAction()
	{
		super("Save TINs...");
		putValue(Action.SHORT_DESCRIPTION, "Save the current TIN(s)");

		ClassLoader l = Lookup.getDefault().lookup(ClassLoader.class);
		URL imageURL = l.getResource("hec/metvue/nb/resources/icons/save.png");
		if (imageURL != null)
		{
			ImageIcon imageIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imageURL));
			putValue(Action.SMALL_ICON, imageIcon);
		}
	}

	/**
	 * Returns false if aggregation is cancelled or reports errors, or if disaggregation reports
	 * errors. Otherwise returns true, including when discrete output is not requested or there is
	 * at most one TIN.
	 */
	private boolean saveDeaggregatedImages(TinWriteObject tinWriteObject,
																				 ReadConstraints readConstraints,
																				 WriteConstraints writeConstraints,
																				 long timeShiftToUse)
	{
		//Resolve the TINs to save, aggregating them according to the aggregation type of the active read settings.
		List<ITINIdentifier> tinsToSave =
			getMapFrame().getMapPanel().getMapPanelSettings().getTinProviderManager().
			getResultantDataObjectsForActiveReadProviders();
		// Any exception during aggregation keeps the list from the active read providers and
		// carries on.
		try
		{
			// Only the first active read settings provider supplies the aggregation type.
			ITINProviderReadSettings readSettings = (ITINProviderReadSettings) getMapFrame().getMapPanel().getMapPanelSettings().getTinProviderManager().
					getActiveReadSettingsProviders().get(0);
			AggregateTask aggregateTask = new AggregateTask(readSettings.getAggregationType(),
																											tinsToSave, readConstraints, true,
																											_suppressUI,
																											WindowManager.getDefault().getMainWindow());
			aggregateTask.doTask();
			if (aggregateTask.isTaskCancelled() || ErrorMessage.getErrorCount(aggregateTask.getErrors()) > 0)
			{
				return false;
			}

			tinsToSave = aggregateTask.getResultantDataObjectsToRead();
		}
		catch (Exception e)
		{
			//Proceed with the TINs of the active read providers
		}

		//Write out the discrete TINs when requested and there is more than one to write.
		if (tinWriteObject.writeSettings.isSaveDiscreteTINs() && tinsToSave.size() > 1)
		{
			DisaggregateTask dAg = new DisaggregateTask(getMapFrame().getMapPanelSettings().getDescriptiveName(),
																									getMapFrame().getMapPanel().getTinEditor(),
																									true,
																									tinsToSave.toArray(new ITINIdentifier[0]),
																									null, getMapFrame().getMapPanel().getTinEditor().getTinGrid().getGridZUnits(),
																									readConstraints, false, null,
																									getMapFrame().getMapPanel().getMapPanelSettings().getAggregationOptions(),
																									tinWriteObject, writeConstraints, timeShiftToUse);
			// Headless runs execute the task on the calling thread; otherwise a modal progress
			// dialog drives it.
			if (_suppressUI)
			{
				dAg.run();
			}
			else
			{
				ProgressDialog pd = new ProgressDialog(WindowManager.getDefault().getMainWindow(), true, dAg);
				pd.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
				pd.setTitle("Disaggregate composite image");
				pd.setVisible(true);
				if (!pd.wasCancelled() && dAg.getErrorMessages() != null && dAg.getErrorMessages().size() > 0)
				{
					String err = ErrorMessage.errorsToString(dAg.getErrorMessages(), 5);
					MetVueLogger.log(SaveTinAction.class.toString(),
									 getMapFrame().getMapPanelSettings().getDescriptiveName(),
									 Level.WARNING,
									 err);

					JOptionPane.showMessageDialog(null, "The following error(s) occurred:\r\n" + err, "Save Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			// This check also catches errors from headless runs and cancelled runs, which are not
			// reported above.
			if (dAg.getErrorMessages() != null && !dAg.getErrorMessages().isEmpty())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes the whole grid as one aggregate TIN. The shift is applied to the live metadata's
	 * begin and end times, and the finally block always restores the originals, so the in-memory
	 * grid is unchanged even on failure.
	 */
	private boolean saveCompositeImage(TinWriteObject tinWriteObject, ITINGrid tin,
																	 WriteConstraints writeConstraints, long timeShiftToUse)
	{
		boolean savedOk = true;
		Date origBegDate = tin.getTINMetaData().getImageBegTime();
		Date origEndDate = tin.getTINMetaData().getImageEndTime();

		try
		{
			//Apply the time shift (if any) to the image times before the write; they are restored afterwards.
			Date newBegDate = (timeShiftToUse == 0L) ? tin.getTINMetaData().getImageBegTime() : new
				Date(tin.getTINMetaData().getImageBegTime().getTime() + timeShiftToUse);
			Date newEndDate = (timeShiftToUse == 0L) ? tin.getTINMetaData().getImageEndTime() : new
				Date(tin.getTINMetaData().getImageEndTime().getTime() + timeShiftToUse);
			tin.getTINMetaData().setImageBegTime(newBegDate);
			tin.getTINMetaData().setImageEndTime(newEndDate);

			// The time zone for the aggregate storage object is the write override if one is set,
			// otherwise the data's encoding time zone.
			TimeZone tz = (writeConstraints == null || writeConstraints.getTzOverrideForWrite() == null ? tin.getTINMetaData().getTimezoneOfDataEncoding() : writeConstraints.getTzOverrideForWrite());

			//Get the storage object of the aggregate file to create
			ITINIdentifier aggregateTinStorageObject =
				tinWriteObject.writeSettings.getAggregateTinStorageObject(tin.getTINMetaData().getStorageObject(), newBegDate, newEndDate, 0, tz);

			List<hec.metvue.util.util.ErrorMessage> errors = new ArrayList<hec.metvue.util.util.ErrorMessage>();
			TinIo.writeTINObject(tinWriteObject.provider, tinWriteObject.writeTarget, tin, aggregateTinStorageObject, writeConstraints, errors);
			// Any entry counts as a failed save, including warnings only.
			if (!errors.isEmpty())
			{
				savedOk = false;

				String msg = "";
				if (ErrorMessage.getErrorCount(errors) > 0)
				{
					msg = "Error(s) occurred while attempting to save the aggregate image:\r\n";
				}
				else if (ErrorMessage.getWarningCount(errors) > 0)
				{
					msg = "Warnings(s) occurred while attempting to save the aggregate image:\r\n";
				}
				if (!msg.isEmpty())
				{
					// This reads the singleton's flag, which is this instance's flag because only
					// getInstance creates the action. Headless failures are neither logged nor
					// shown here.
					if (!SaveTinAction.getInstance()._suppressUI)
					{
						MetVueLogger.log(SaveTinAction.class.toString(),
										 getMapFrame().getMapPanelSettings().getDescriptiveName(),
										 Level.SEVERE,
										 "{0}{1}",
										 new Object[]
								{
									msg,
									ErrorMessage.errorsToString(errors)});

						JOptionPane.showMessageDialog(null, msg + ErrorMessage.errorsToString(errors, 5), "Save Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		catch (Exception ex)
		{
			savedOk = false;
			MetVueLogger.log(SaveTinAction.class.getName(),
											 getMapFrame().getMapPanelSettings().getDescriptiveName(), Level.SEVERE,
											 "An error occurred while attempting to save the aggregate image.", ex);
		}
		finally
		{
			tin.getTINMetaData().setImageBegTime(origBegDate);
			tin.getTINMetaData().setImageEndTime(origEndDate);
		}
		return savedOk;
	}

	/**
	 * Resets the write defaults from the current grid and panel on every save: output units become
	 * the original Z units, the time zone override is set to the held override if any, otherwise
	 * cleared and set to the encoding zone, and
	 * the DSS create version comes from the panel settings.
	 */
	private void updateWriteContraintsForCurrentDefaults(ITINProviderManager settings)
	{
		WriteConstraints wc = settings.getWriteConstraints();
		wc.setOutputUnitsAliasOverride(getMapFrame().getMapPanel().getTinGrid().getTINMetaData().getZUnitsOriginal());
		wc.setIsTzOverridden(_timeZoneOverride != null);
		wc.setTzOverrideForWrite(_timeZoneOverride != null ? _timeZoneOverride : getMapFrame().getMapPanel().getTinGrid().getTINMetaData().getTimezoneOfDataEncoding());
		wc.setDssDefaultFileCreateVersion(getMapFrame().getMapPanel().getMapPanelSettings().getDssFileCreateVersion());
	}
}
