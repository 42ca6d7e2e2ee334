/*
 * Adds a USGS Web item to the DSS list window's import menu and offers two batch methods, each of
 * which reads a station list file and passes it to UsgsDataRetrieval. The menu action opens the
 * retrieval frame only after confirming that a DSS file is selected and writable.
 */
package hec.plugins.usgs;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.dssgui.plugins.ImportPlugin;
import hec.heclib.util.HecTime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class UsgsControlPlugin extends ImportPlugin{

	public static void main(final Object[] arg) {
		//Make disabled text fields use the inactive background
		UIManager.put("TextField.disabledBackground", 
		UIManager.get("TextField.inactiveBackground"));
		
		// arg[0] must be the hosting ListSelection, which supplies the DSS filename, the data
		// manager and menu registration.
		final ListSelection listSelection = (ListSelection) arg[0];
		JMenuItem importMenu = new JMenuItem("USGS Web");
		importMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String currentDirectory = listSelection.getDSSFilename();
				if (currentDirectory == null || currentDirectory.length() == 0) {
					JOptionPane.showMessageDialog(listSelection, 
							 		"Please select a DSS File",
							 		"No File Selected", JOptionPane.WARNING_MESSAGE);
					return;
				}
				CombinedDataManager dataManager = listSelection.getDataManager();
				if(!dataManager.writeAccess()) {
					JOptionPane.showMessageDialog(listSelection, 
							 		"No write access to file.",
							 		"Unable to Write", JOptionPane.WARNING_MESSAGE);
					return;
				}
				UsgsControlFrame controlFrame = new UsgsControlFrame(listSelection);
				controlFrame.setCurrentDirectory(currentDirectory);
				// Adding listSelection as an observer lets the list window receive the frame's
				// notifications.
				controlFrame.addObserver(listSelection);
				controlFrame.setVisible(true);
			}
		});	
		listSelection.registerImportPlugin(null, importMenu, null);
	}
	
	@Override
	public boolean importFiles(File[] filesToImport) {
		return false;
	}
	
	
	/**
	 * Returns false without retrieving if the station file does not exist; otherwise it loads
	 * every station in the file and returns the result of a mode 3 retrieval going numberDaysBack
	 * days back into dssFilename.
	 */
	public boolean retrieveUsgsRealTimeBatch(
			String stationFilename, //usgs station list file
			String dssFilename, //output dss filename
			int numberDaysBack)
	{
		UsgsDataRetrieval dataRetrieval = new UsgsDataRetrieval(null, null);
		UsgsStationList stationList = new UsgsStationList();
		File file = new File(stationFilename);
		if (!file.exists()) {
			return false;
		}
		//fill station list with all items in file
		stationList.readFile(file);
		boolean success = dataRetrieval.retrieve(3,
				numberDaysBack, dssFilename, stationList);
		return success;
	}

	
	public boolean retrieveUsgsDailyBatch(
			String stationFilename, //list of usgs station numbers
			String dssFilename, //output dss file
			String timeWindowGMT)
	{
		UsgsDataRetrieval dataRetrieval = new UsgsDataRetrieval(null, null);
		UsgsStationList stationList = new UsgsStationList();
		File file = new File(stationFilename);
		if (!file.exists()) {
			return false;
		}
		//fill station list with all items in file
		stationList.readFile(file);
		
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// The window string is parsed into start and end times, which are turned into Java dates
		// for a mode 1 retrieval.
		HecTime.getTimeWindow(timeWindowGMT, start, end);
		
		Date startDate = start.getJavaDate(0);
		Date endDate = end.getJavaDate(0);
		
		boolean success = dataRetrieval.retrieve( 1,
				startDate, endDate, dssFilename, stationList);
		return success;
	}
	
}
