package hec.plugins.waterML11;

import hec.dssgui.ListSelection;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;
import hec.plugins.waterML11.WmlTimeSeriesContainer.TZoneType;
import hec.util.ObservableClass;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.cuahsi.waterml.SiteInfoType;
import org.cuahsi.waterml.TimeSeriesResponseType;
import org.cuahsi.waterml.TimeSeriesType;
import org.cuahsi.waterml.TsValuesSingleVariableType;
import org.cuahsi.waterml.VariableInfoType;

/**
 * Imports WaterML 1.1 files chosen by the user into TimeSeriesContainers. Containers and error
 * text accumulate across every file and every call to begin.
 */
public class WaterMlImport {

	/**
	 * This indicates the time zone type for the data, and is either
	 * TZoneType.TZ_GMT, TZoneType.TZ_LST, or TZoneType.TZ_LOCAL.
	 */
	protected TZoneType _selectedTimeZoneType = TZoneType.TZ_LST;

	protected ObservableClass _observer = new ObservableClass();
	protected Vector _observers = new Vector();
	protected Vector _dataContainers = new Vector();
	protected StringBuffer _errorMessage = new StringBuffer();

	/**
	 * The identifier used to specify missing data.
	 */
	public static String _missing = "-901";

	protected Frame _parent;

	public WaterMlImport(Frame parent) {
		_parent = parent;
		System.out.println("WaterML Import, developmental version 1.0");
	}

	public void begin() {
		// The chooser dialog is modal, so this returns only once the user has closed it.
		File[] file = openDataFile();

		// Set the cursor to wait
		if (_parent != null && _parent instanceof ListSelection) {
			ListSelection listSelection = (ListSelection) _parent;
			listSelection.setCursorWait();
		}

		// read the data file and return time series containers
		if (file != null && file.length > 0) {
			// Files are imported one at a time. startImport catches its own failures, so one bad
			// file does not stop the rest.
			for (int i = 0; i < file.length; i++)
				startImport(file[i]);
			// Observers are notified once after all files are done, and only when at least one
			// file was chosen.
			importComplete();
		}

		// Set the cursor to default
		if (_parent != null && _parent instanceof ListSelection) {
			ListSelection listSelection = (ListSelection) _parent;
			listSelection.setCursorDefault();
		}
	}

	/**
	 * Shows the file chooser and returns the selected data files. The
	 * directory and time zone option are saved in the preferences.
	 * 
	 * @return the selected files, or null if none were chosen
	 */
	public File[] openDataFile() {
		Preferences preferences = Preferences.userNodeForPackage(this
				.getClass());

		FileChooserWithTimeZone tzChooser = new FileChooserWithTimeZone(null,
				preferences);

		// Always get the selected files, no matter if they're null.
		File[] file = tzChooser.getSelectedFiles();
		// The directory is saved only when files were approved.
		if (file != null) {
			File curDir = tzChooser.getCurrentDirectory();
			preferences.put("importdirectory",
					curDir.getAbsolutePath());
		}
		
		// Get stuff out of the FileChooser, save it in the preferences
		TZoneType tzType = tzChooser.getSelectedTimeZone();
		// The time zone is read from the radio buttons even after a cancel, so the choice is saved
		// either way.
		if (tzType != null) {
			_selectedTimeZoneType = tzType;
			String tzstr = _selectedTimeZoneType.getTypeName();			
			if (tzstr != null && !tzstr.isEmpty()) {
				preferences.put("selectedTimeZone", tzstr);
			}
		}
		return file;
	}

	/*************************************************************************************
	 * startImport() - Creates time series containers containing data imported
	 * from a WaterML XML file.
	 *************************************************************************************/
	public void startImport(File file) {
		try {

			WaterML11 waterML11 = new WaterML11();
			TimeSeriesResponseType response = waterML11.parseWMLFile(
					TimeSeriesResponseType.class, file);
			Vector containers = getTimeSeries(response);
			// Zero containers is reported as an unrecognized file. Containers already collected
			// from other files are kept.
			if (containers.size() == 0) {
				_errorMessage.append("\nFile " + file.getAbsolutePath()
						+ " not recognized as a WaterML file.");
				System.out.println("Error in WaterML import");
			} else {
				_dataContainers.addAll(containers);
			}
		} 
		catch (Exception e) {
			_errorMessage.append("Unable to load file "
					+ file.getAbsolutePath() + "\n" + e.toString());
		}
	}

	/**
	 * Creates a Vector of time series containers from a 
	 * TimeSeriesResponseType.
	 * @param tsResponse the parsed WaterML response
	 * @return the time series containers
	 */
	public Vector<TimeSeriesContainer> getTimeSeries(TimeSeriesResponseType tsResponse) {
	    
		// The query info is fetched but not used.
		tsResponse.getQueryInfo();
		List<TimeSeriesType> timeSeriesObjs = tsResponse.getTimeSeries();
		Vector<TimeSeriesContainer> tscVec = new Vector<TimeSeriesContainer>();
		// One message holder is shared by every series in this response.
		stringContainer errorMessage = new stringContainer();
		int nTs = timeSeriesObjs.size();
		for (int its = 0; its < nTs; ++its) {
			TimeSeriesType timeSeries = timeSeriesObjs.get(its);
			// Only a warning is recorded. A non-null source of another type makes the cast below
			// throw, and startImport catches that.
			if (! (timeSeries.getSourceInfo() instanceof SiteInfoType)) {
				System.out.println("Warning in WaterML import");
				_errorMessage.append("\n" + "SoureInfoType not of type SiteInfoType" + "\n");
			}
			SiteInfoType stationInfo = (SiteInfoType) timeSeries.getSourceInfo();
			VariableInfoType varInfo = timeSeries.getVariable();
		    List<TsValuesSingleVariableType> valuesList = timeSeries.getValues();
		    int nsets = valuesList.size();
		    if (nsets > 1) {
		    	System.out.println("WaterMlImport.getTimeSeries: more than one timeseries");
		    }
		    for (int iset = 0; iset < nsets; ++iset) {
		    	TsValuesSingleVariableType tsValuesList = valuesList.get(iset);
		    	// Filled by createTimeSeries. Index 1 is read as the number of values.
		    	int [] stats = new int[3];
		    	TimeSeriesContainer tsc = WmlTimeSeriesContainer.createTimeSeries(tsValuesList, stationInfo, 
		    			varInfo, _selectedTimeZoneType, stats, errorMessage);
		    	
		    	int numberValues = stats[1];
		    	
		    	if (errorMessage.string != null && !errorMessage.string.isEmpty()) {
		    		_errorMessage.append(errorMessage.string + "\n");
		    		
		    	}
		    	
		    	// Null containers are skipped, so the result can hold fewer entries than there are
		    	// value sets.
		    	if (tsc != null) {
					tscVec.add(tsc);
				}
		    }
		
		}
		return tscVec;
	}

	/**
	 * Returns the time series containers collected by the imports.
	 * 
	 * @return the imported data containers
	 */
	public Vector getData() {
		return _dataContainers;
	}

	/**
	 * Adds an observer which is notified when an import is complete.
	 * 
	 * @param o the observer
	 */
	public void addObserver(Observer o) {
		if (_observer != null)
			_observer.addObserver(o);
	}

	/**
	 * Removes an observer notified when an import is complete.
	 * 
	 * @param o the observer
	 */
	public void removeObserver(Observer o) {
		if (_observer != null)
			_observer.deleteObserver(o);
		_observers.remove(o);
	}

	/**
	 * Notifies the observer(s) that an import is complete.
	 */
	protected void importComplete() {
		// Observers receive an ActionEvent whose source is this importer and whose command is
		// "importComplete".
		ActionEvent event = new ActionEvent(this, 0, "importComplete");
		if (_observer != null)
			_observer.notifyObservers(event);
	}
	
	/**
	 * Closes the importer by deleting the observers.
	 */
	public void close() {
		if (_observer != null)
			_observer.deleteObservers();
	}

	/**
	 * Returns the error message (if any) indicating the problems that were
	 * encountered during import. If the contents of the returned string are
	 * "", the import was successful.
	 * 
	 * @return the error message
	 */
	public String getMessage() {
		// An empty string means no problems were recorded. The buffer is never cleared here, so
		// messages from earlier imports remain.
		return _errorMessage.toString();
	}


}
