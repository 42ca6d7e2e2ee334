/*
 * Fetches a list of river gages from a web service as WaterML, turns each parsed time series into
 * a station record and shows them in a selection table. Selected stations can then be expanded,
 * with one further request per gage, into one record per parameter, and a finished list is merged
 * into the parent panel's station list. Both fetches run on a background thread handed to a
 * ProgressDialog, and they share _progress, _stationList and the status runner. getUrlContents
 * does the network or file reading for both, and the constructor starts the first retrieval at
 * once.
 */
package hec.plugins.dssvue.riverGages;

import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;
import hec.plugins.ProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RiverGagesPopulateTableDialog {
	/**
	 * Class name that createStation instantiates; it is static, so setting it affects every
	 * instance of this dialog.
	 */
	private static String _stationClass;

	private ProgressDialog _progress;

	/**
	 * Master list: retrieveStations appends to it and expandStations replaces entries in it in
	 * place, so it persists across both steps.
	 */
	RiverGagesStationList _stationList = new RiverGagesStationList(2000);
	protected RiverGagesControlPanel _parent;
	protected JLabel _dataTypeLabel;
	private boolean _debug = false;
	protected boolean _appendList = false;
	protected boolean existingList = false;
	protected boolean _getParameters;
	private JLabel _statusLabel = new JLabel();
	private JLabel _currentStatusLabel = new JLabel();
	/**
	 * Replaced on each retrieve or expand; while it is set, setCurrentStatus posts label updates
	 * to the event thread instead of setting the label directly.
	 */
	private SetStatusRunner _statusRunner;

	RiverGagesSelectStations stationTable;

	/**
	 * Building the dialog creates the selection table and immediately starts the station
	 * retrieval, which shows a progress dialog.
	 */
	public RiverGagesPopulateTableDialog(RiverGagesControlPanel riverGagesPanel) {
		_parent = riverGagesPanel;
		stationTable = new RiverGagesSelectStations(this);
		retrieveStations();
	}

	/**
	 * Builds the retrieval thread, then hands it to a new progress dialog; the thread fills
	 * _stationList and opens the table only if at least one station was parsed.
	 */
	protected void retrieveStations() {
		String urlStr = "http://rivergages.mvr.usace.army.mil/watercontrol/webservices/rest/webserviceWaterML.cfm?meth=getsites";
		// A null filename makes getUrlContents read from the opened network connection rather than
		// from a file.
		final String filename = null;
		System.out.println(urlStr);
		final StringBuffer buffer = new StringBuffer();
		_statusRunner = new SetStatusRunner();
		Thread t = new Thread("StationRetrievalThread") {

			@Override
			public void run() {
				if (_progress != null) {
					// getUrlContents advances the record value once per line read, so the bar
					// moves against this size while the reply is read.
					_progress.setCurrentRecordSize(35000);
					_progress.setStatusMessage("Connecting...");
					_progress.setCurrentRecordValue(0);
				}

				String[] contents = getUrlContents(urlStr, filename, true);
				Vector<TimeSeriesContainer> tscv = WaterMlImportRG
						.parseWaterMLData(contents, true);

				for (int i = 0; i < tscv.size(); i++) {
					TimeSeriesContainer tsc = tscv.get(i);
					RiverGagesStation station = createStation();
					station._stationId = tsc.location;
					station._parameterCode = tsc.parameter;
					// Only the A, B, C and F parts of the parsed pathname are kept on the station.
					DSSPathname path = new hec.heclib.dss.DSSPathname(
							tsc.fullName);
					station._partA = path.aPart();
					station._partB = path.bPart();
					station._partC = path.cPart();
					station._partF = path.fPart();
					// The series' y ordinate is stored as latitude and its x ordinate as
					// longitude, both as strings.
					station._latitude = Double.toString(tsc.yOrdinate);
					station._longitude = Double.toString(tsc.xOrdinate);
					_stationList.add(station);

				}
				// The progress dialog is hidden and cleared before the message dialog, so later
				// getUrlContents calls see no progress dialog and report connection failures with
				// their own dialog.
				if (_progress != null) {
					_progress.setVisible(false);
					_progress = null;
				}
				if (_stationList.size() > 0) {
					setCurrentStatus(String.valueOf(_stationList.size()));
					buffer.append(_stationList.size()
							+ " Gage locations retrieved.");
					JOptionPane.showMessageDialog(_parent, buffer.toString(),
							"RiverGages gages available",
							JOptionPane.INFORMATION_MESSAGE);
					displayStationTable(_stationList);
				} else {
					buffer.append("No gage locations found.\n"
							+ "Check network connectivity and RiverGages web access availability.");
					JOptionPane.showMessageDialog(_parent, buffer.toString(),
							"RiverGages gages available",
							JOptionPane.WARNING_MESSAGE);
				}
			}
		};

		// The thread is not started here; it is passed to the progress dialog through setRunnable.
		_progress = new ProgressDialog(null, _parent, 1500);
		t.setPriority(4);
		_progress.setRunnable(t);
		_progress.setVisible(true);
	}

	/**
	 * For each selected station id, finds its entry in _stationList and replaces it with the
	 * per-parameter entries that getStationInfo returns, then refreshes the table.
	 */
	public void expandStations(final Vector<String> selectedList) {

		final StringBuffer buffer = new StringBuffer();
		_statusRunner = new SetStatusRunner();
		Thread t = new Thread("StationExpandlThread") {

			@Override
			public void run() {
				boolean found = false;
				for (int i = 0; i < selectedList.size(); ++i) {
					String stationName = selectedList.elementAt(i);
					// Null or blank ids are skipped without touching the progress dialog.
					if (stationName == null || stationName.trim().length() <= 0)
						continue;
					if (_progress != null) {
						_progress.setCurrentRecordSize(100);
						if (i == 0) {
							_progress.setStatusMessage("Connecting...");
						} else {
							_progress.setStatusMessage("Retrieving "
									+ stationName);
						}
						_progress.setCurrentRecordValue(0);
					}
					// The bound is taken again for each selection, so entries spliced in or removed
					// for an earlier selection are accounted for. The search runs from the
					// end and expands only the first match found (break).
					int stationListSize = _stationList.size() - 1;
					for (int j = stationListSize; j >= 0; --j) {
						RiverGagesStation station = (RiverGagesStation) _stationList
								.elementAt(j);
						if (!stationName.equals(station._stationId))
							continue;

						// A null result, after a failed request, leaves the entry unchanged, but
						// the break still stops the search for this id.
						RiverGagesStationList list = getStationInfo(station);
						if (list != null) {
							if (_progress != null)
								_progress.setCurrentRecordValue(90);
							// Removing at j and inserting at j keeps the position: expanding B in
							// [A, B, C] into three entries gives [A, B1, B2, B3, C].
							_stationList.remove(j);
							_stationList.addAll(j, list);
							found = true;
						}
						break;
					}
					if (_progress != null)
						_progress.setCurrentRecordValue(100);
				}
				// Unlike retrieveStations, _progress is hidden here but still referenced
				// afterwards.
				if (_progress != null)
					_progress.setVisible(false);
				// found is true if any one selection expanded; the count shown is
				// selectedList.size(), the number of selections passed in.
				if (found) {
					stationTable.populateTable(_stationList);
					setCurrentStatus(String.valueOf(selectedList.size()));
					buffer.append(selectedList.size()
							+ " Gage locations retrieved.");
					JOptionPane.showMessageDialog(stationTable,
							buffer.toString(), "RiverGages gages available",
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					buffer.append("No gage locations found.\n"
							+ "Check network connectivity and RiverGages web access availability.");
					JOptionPane.showMessageDialog(stationTable,
							buffer.toString(), "RiverGages gages available",
							JOptionPane.WARNING_MESSAGE);
				}

			}
		};

		// The initial size is the number of selections, but each loop pass resets the record size
		// to 100.
		_progress = new ProgressDialog(null, stationTable, selectedList.size());
		_progress.setRunnable(t);
		_progress.setVisible(true);
	}

	protected void displayStationTable(RiverGagesStationList stationList) {
		stationTable.populateTable(stationList);
		stationTable.setTitle("Select Stations to Get Available Parameters");
		stationTable.setVisible(true);
	}

	/**
	 * Merges list into the parent panel's list; if that list is empty no prompt is shown and the
	 * stations are simply added.
	 */
	public void saveStations(RiverGagesStationList list) {
		RiverGagesStationList stations = _parent.getStationList();

		if (stations.size() > 0) {
			String[] opts = new String[] { "Append", "Clear", "Cancel" };
			int opt = JOptionPane.showOptionDialog(_parent,
					"Append to or Clear Existing List?", "Clear List",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, opts, opts[0]);
			// Option indexes follow opts: 0 Append, 1 Clear, 2 Cancel; closing the prompt returns
			// -1, which falls through to append.
			if (opt == 2) {
				return;
			}
			if (opt == 1)
				stations.removeAllElements();
		}
		stations.addAll(list);
		_parent.setStations(stations);
	}

	/**
	 * Returns the parsed lines from urlStr, or from filename when urlStr is null. It returns null
	 * only when opening the connection fails; a read error is logged and whatever lines were read
	 * are still parsed.
	 */
	protected String[] getUrlContents(String urlStr, String filename,
			boolean showProgress) {
		URL url = null;
		InputStream is = null;
		boolean usesProxy = "true".equalsIgnoreCase(System
				.getProperty("proxySet"));

		if (urlStr != null) {
			System.out.println(urlStr);
			try {
				url = new URL(urlStr);
			} catch (MalformedURLException e) {
				System.out.println("MalformedURLException " + e);
				e.printStackTrace();
			}

			if (_progress != null && showProgress)
				_progress.setStatusMessage("Connecting....");
			setCurrentStatus("Connecting....");
			long t1 = System.currentTimeMillis();

			URLConnection connection = null;

			System.out.println("retrieveStations:proxy settings:");
			System.out.println("\tproxySet="
					+ System.getProperty("proxySet", "false"));
			System.out.println("\tproxyHost="
					+ System.getProperty("proxyHost", ""));
			System.out.println("\tproxyPort="
					+ System.getProperty("proxyPort", ""));
			try {

				connection = url.openConnection();
				// The proxy header has to be set before connect, because URLConnection rejects
				// request properties once it is connected.
				sendProxyLoginInfo(connection);

				connection.connect();

				is = connection.getInputStream();
			} catch (IOException e) {
				// A failure dialog is shown here only when no progress dialog is active; callers
				// with progress receive the null result instead.
				if (_progress == null) {
					JOptionPane.showMessageDialog(_parent,
							"Unable to access RiverGages web server.",
							"Failed to connect", JOptionPane.WARNING_MESSAGE);
				}
				return null;
			}

			long t2 = System.currentTimeMillis();
			if (_debug)
				System.out.println("retrieveStations:took " + (t2 - t1)
						+ " to open connection");
		}

		BufferedReader reader = null;
		String line;
		Vector<String> lines = new Vector<String>(4000);
		try {
			// A non-null filename takes precedence over the network stream.
			if (filename != null) {
				File file = new File(filename);
				reader = new BufferedReader(new FileReader(file));
			} else {
				reader = new BufferedReader(new InputStreamReader(is));
			}
			if (_progress != null && showProgress)
				_progress.setStatusMessage("Reading....");
			setCurrentStatus("Reading....");
			int count = 0;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
				// The line counter advances only while progress is shown, so it stays at zero
				// otherwise.
				if (_progress != null && showProgress)
					_progress.setCurrentRecordValue(count++);
			}
		} catch (IOException e) {
			System.out.println("IOException " + e);
			e.printStackTrace();
			if (_progress != null)
				_progress.setStatusMessage("Error reading List");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		if (_progress != null && showProgress)
			_progress.setStatusMessage("Parsing....");

		String[] contents = WaterMlImportRG.parseLines(lines);
		return contents;
	}

	/**
	 * Requests the parameters available for one gage and returns one station per parameter. A, B,
	 * C and F parts come from rgstation when they are non-empty and otherwise from the parsed
	 * pathname, while latitude and longitude are always copied from rgstation.
	 */
	protected RiverGagesStationList getStationInfo(RiverGagesStation rgstation) {
		String gageId = rgstation._stationId;
		RiverGagesStationList list = new RiverGagesStationList();

		String urlStr = "http://rivergages.mvr.usace.army.mil/watercontrol/webservices/rest/webserviceWaterML.cfm?meth=getsiteinfo&location="
				+ gageId;
		final String filename = null;
		String[] contents = getUrlContents(urlStr, filename, false);
		// A null reply produces an error dialog and a null result, which expandStations treats as
		// "leave this entry as it is".
		if (contents == null) {
			JOptionPane.showMessageDialog(null,
					"Unable to Access RiverGages or invalid URL.\nURL = "
							+ urlStr, "Unable to Access Site",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		Vector<TimeSeriesContainer> tscv = WaterMlImportRG.parseWaterMLData(
				contents, true);

		for (int i = 0; i < tscv.size(); i++) {
			TimeSeriesContainer tsc = tscv.get(i);
			RiverGagesStation station = createStation();
			station._stationId = gageId;
			station._parameterCode = tsc.parameter;
			
			DSSPathname path = new hec.heclib.dss.DSSPathname(tsc.fullName);
			
			if (rgstation._partA != null && rgstation._partA.length() > 0) {
				station._partA = rgstation._partA;
			} else {
				station._partA = path.aPart();
			}

			if (rgstation._partB != null && rgstation._partB.length() > 0) {
				station._partB = rgstation._partB;
			} else {
				station._partB = path.bPart();
			}

			if (rgstation._partC != null && rgstation._partC.length() > 0) {
				station._partC = rgstation._partC;
			} else {
				station._partC = path.cPart();
			}
			
			if (rgstation._partF != null && rgstation._partF.length() > 0) {
				station._partF = rgstation._partF;
			} else {
				station._partF = path.fPart();
			}
			
			station._latitude = rgstation._latitude;
			station._longitude = rgstation._longitude;

			station._doRetrieveData = true;
			// Known parameter codes override part C even when rgstation supplied one, so a "QR"
			// entry always gets "FLOW"; any other code keeps the part C chosen above.
			if (station._parameterCode.equalsIgnoreCase("HG"))
				station._partC = "STAGE";
			else if (station._parameterCode.equalsIgnoreCase("HP"))
				station._partC = "ELEV-POOL";
			else if (station._parameterCode.equalsIgnoreCase("PP"))
				station._partC = "PRECIP-INC";
			else if (station._parameterCode.equalsIgnoreCase("PC"))
				station._partC = "PRECIP-CUM";
			else if (station._parameterCode.equalsIgnoreCase("QR"))
				station._partC = "FLOW";
			else if (station._parameterCode.equalsIgnoreCase("TA"))
				station._partC = "TEMP-AIR";
			else if (station._parameterCode.equalsIgnoreCase("TW"))
				station._partC = "TEMP-WATER";
			else if (station._parameterCode.equalsIgnoreCase("VB"))
				station._partC = "VOLTAGE";
			list.add(station);
		}

		return list;
	}

	/**
	 * Sets the subclass that createStation builds for every instance; passing null restores plain
	 * RiverGagesStation objects.
	 */
	public static void setStationClassname(String classname) {
		RiverGagesPopulateTableDialog._stationClass = classname;
	}

	/**
	 * Any failure to load the class, to instantiate it through its no-argument constructor, or a
	 * result that is not a RiverGagesStation falls back to a plain RiverGagesStation.
	 */
	protected RiverGagesStation createStation() {
		if (_stationClass == null)
			return new RiverGagesStation();
		Class cls;
		try {
			cls = Class.forName(_stationClass);
		} catch (Exception e) {
			return new RiverGagesStation();
		}
		Object obj;
		try {
			obj = cls.newInstance();
		} catch (Exception e) {
			return new RiverGagesStation();
		}
		if (obj instanceof RiverGagesStation)
			return (RiverGagesStation) obj;
		return new RiverGagesStation();
	}

	/**
	 * Adds a Basic Proxy-Authorization header only when the proxySet system property is "true" and
	 * the plugin preferences say authentication is required; the header carries login and password
	 * joined by a colon, Base64-encoded.
	 */
	public static void sendProxyLoginInfo(URLConnection connection) {
		Preferences prefs = Preferences
				.userNodeForPackage(RiverGagesControlPlugin.class);
		boolean usesProxy = "true".equalsIgnoreCase(System.getProperty(
				"proxySet", "false"));
		if (!usesProxy) {
			return;
		}

		boolean requiresAuth = prefs.getBoolean("requiresAuth", false);
		if (requiresAuth) {
			String login = prefs.get("proxyLogin", "");
			byte[] passBytes = prefs.getByteArray("proxyPass", new byte[] { 0 });
			String password = new String(passBytes);
			String authInfo = login + ":" + password;
			String encodedPassword = Base64Coder.encode(authInfo);

			connection.setRequestProperty("Proxy-Authorization", "Basic "
					+ encodedPassword);
		}
	}

	/**
	 * All calls share one runner, so a second message set before the first run executes overwrites
	 * _msg, and the label shows only the latest text.
	 */
	private void setCurrentStatus(String status) {
		if (_statusRunner != null) {
			_statusRunner.setStatusMessage(status);
			SwingUtilities.invokeLater(_statusRunner);
		} else
			_currentStatusLabel.setText(status);
	}

	/**
	 * Returns the live list itself, so changes made by a caller show up in this dialog's later
	 * expansions.
	 */
	public List getStationList() {
		return _stationList;
	}

	/**
	 * Carries the latest status text to the event thread, where run writes it into the
	 * current-status label.
	 */
	class SetStatusRunner implements Runnable {
		String _msg;

		public void setStatusMessage(String msg) {
			_msg = msg;
		}

		@Override
		public void run() {

			_currentStatusLabel.setText(_msg);
		}
	}
}
