/*
 * Provides the read side for MapPanelDisplayedTinIdentifier. Both read methods accept only that
 * identifier type, ask it for a rolled-back copy of the panel's grid, and return the grid or its
 * metadata. Any other identifier gives null. Write, projection, settings and command-line members
 * report no support by returning null, false or an empty list. Exceptions from the copy are
 * rethrown through wrapException.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

/*
 * Non-functional ITINProvider that accompanies an associated ITINIdentifier
 */
public class MapPanelDisplayedTinProvider implements ITINProvider{

	public MapPanelDisplayedTinProvider() {
		super();
	}

	/**
	 * The same fixed text serves as both the name and the description.
	 */
	@Override
	public String getProviderName() {
		return "TIN Loaded in Map Panel";
	}

	public String getProviderDescription() {
		return "TIN Loaded in Map Panel";
	}
	
	public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses(){
		// A raw empty list, so it fits the generic return type without a cast.
		return Collections.EMPTY_LIST;
	}

	@Override
	public void releaseCachedResources() {
	}

	/**
	 * Makes a full copy of the grid only to return its metadata, so it costs as much as
	 * readTinGrid.
	 */
	public ITINMetaData readTinMetadata(ITINIdentifier tinIdentifier,
			ReadConstraints readConstraints, List<ErrorMessage> errMsgs) throws Exception {
		try {
			// Other identifier types are not handled and yield null rather than an error.
			if(tinIdentifier instanceof MapPanelDisplayedTinIdentifier){
				return ((MapPanelDisplayedTinIdentifier) tinIdentifier).getTinGridFromMapPanel().getTINMetaData();
			}
			else return null;
		} catch (Exception e) {
			throw wrapException(e);
		}
	}

	/**
	 * Read options, the cancel flag and storeHere are not consulted; the result is a fresh copy
	 * from the identifier.
	 */
	public ITINGrid readTinGrid(ITINIdentifier tinIdentifier,
			TinReadOptions readOptions, List<ErrorMessage> errMsgs,
			AtomicBoolean cancelBoolean, ITINGrid storeHere) throws Exception {
		try {
			if(tinIdentifier instanceof MapPanelDisplayedTinIdentifier){
				return ((MapPanelDisplayedTinIdentifier) tinIdentifier).getTinGridFromMapPanel();
			}
			else return null;
		} catch (Exception e) {
			throw wrapException(e);
		}

	}
	
	/**
	 * Reports that no timespan was filled in; the identifier derives its timespan from the panel's
	 * grid itself.
	 */
	public boolean populateTinTimespan(ITINIdentifier tinIdentifier, boolean flag,
			ReadConstraints readConstraints, List<ErrorMessage> errMsgs) throws Exception {
		return false;
	}

	/**
	 * Null means this provider has no read, write or projection settings.
	 */
	public ITINProviderReadSettings getTinProviderReadSettings(Preferences preferences) {
		return null;
	}

	public ITINProviderWriteSettings getTinProviderWriteSettings(Preferences preferences) {
		return null;
	}

	public ITINProviderWriteSettings attachToExistingWriteSettingsProvider(List<ITINProviderWriteSettings> settingsProviders) {
		return null;
	}

	public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences preferences) {
		return null;
	}

	public ITINProviderProjectionSettings attachToExistingProjectionSettingsProvider(List<ITINProviderProjectionSettings> settingsProviders) {
		return null;
	}
	
	/**
	 * An empty list of choices means the grid cannot be written through a dialog; the no-dialog
	 * variant returns null.
	 */
	public List<Map.Entry<Object, String>> canWriteWithDialog(ITINGrid tinGrid, ProviderWriteParameters writeParams, boolean useWorkerProgressBar) {
		return Collections.EMPTY_LIST;
		
	}

	public Map.Entry<Object, String> canWriteWithoutDialog(ITINGrid tinGrid, ProviderWriteParameters writeParams) {
		return null;
	}

	/**
	 * Projection is offered neither with a dialog nor without one.
	 */
	@Override
	public List<Map.Entry<Object, String>> canProjectWithDialog(ITINGrid tinGrid, boolean useWorkerProgressBar) {
		return Collections.EMPTY_LIST;
	}

	public Map.Entry<Object, String> canProjectWithoutDialog(ITINGrid tinGrid) {
		return null;
	}

	/**
	 * Writing returns false without touching the grid or the error list.
	 */
	public boolean writeTinGrid(Object userSelection, ITINGrid grid,
			int deleteRetentionDays, ITINIdentifier tinIdentifier,
			WriteConstraints writeConstraints, List<ErrorMessage> errMsgs) {
		return false;
	}

	public ITINMetaData getMetadataInstance(Object userSelection,
			String simpleShapeName, ITINGrid baseGrid, Double resolution) {
		return null;
	}

	public void getCommandLineReadOptions() {
		
	}
	
	/**
	 * Returns its argument unchanged, so callers see the original exception.
	 */
	private static Exception wrapException(Exception e) {
		return e;
	}

	/**
	 * Command-line reading yields no identifiers, the write lookup yields null, and no argument is
	 * recognized.
	 */
	public List<? extends ITINIdentifier> getReadObjectsFromCommandLineOptions(
			List<String> commandLineArguments, String timeZoneString,
			Date readBeginningTime, Date readEndingTime) {
		return Collections.EMPTY_LIST;
	}

	public ITINIdentifier getWriteObjectFromCommandLineOptions(
			List<String> commandLineArguments, String timeZoneString,
			Date readBeginningTime, Date readEndingTime) {
		return null;
	}

	public boolean isRecognizedArgument(String arg) {
		return false;
	}

	/**
	 * No report is produced for any identifier.
	 */
	public String createFileReport(ITINIdentifier fileInfo) {
		return null;
	}
}
