/*
 * Backs a Swing table of USGS stations in which each row is a UsgsStation in _stationList and each
 * column constant names the station field it shows or edits. _retrieveMode chooses which pair of
 * available-date fields columns 5 and 6 read and write. Editing a station ID also fills a blank B
 * and F part, clears the coordinates and appends a blank row when the last row is edited.
 * getStationList turns the checked, complete rows into the list handed on for retrieval. Columns 7
 * and above read as empty strings and are ignored on edit.
 */
package hec.plugins.usgs;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import rma.swing.table.RmaTableModelInterface;

public class UsgsTableModel extends AbstractTableModel implements RmaTableModelInterface {

	
	public static final int CHECK_BOX_COL = 0;
	public static final int STATION_ID_COL = 1;
	public static final int A_PART_COL = 2;
	public static final int B_PART_COL = 3;
	public static final int F_PART_COL = 4;
	public static final int AVAILABLE_START_DATE = 5;
	public static final int AVAILABLE_END_DATE = 6;
	public static final int LATITUDE_COL = 7;
	public static final int LONGITUDE_COL = 8;
	
	public static final int ELEVATION_COL = 9;
	public static final int COORD_DATUM_COL = 10;
	public static final int AGENCY_COL = 11;
	public static final int ELEVATION_DATUM_COL = 12;
	public static final int COUNTY_COL = 13;
	public static final int HUC_COL = 14;
	public static final int DRAINAGE_AREA_COL = 15;
	public static final int STATE_CODE_COL = 16;
	
	/**
	 * Mode 4 shows peak dates, mode 6 shows instant dates and any other value shows daily dates in
	 * the available-date columns.
	 */
	protected int _retrieveMode = 0;
	/**
	 * Null until setNumRows, setUsgsStations or addUsgsStations assigns it; the methods that check
	 * for null treat it as an empty table.
	 */
	protected List<UsgsStation> _stationList = null;
	/**
	 * Row count remembered by setNumRows so that clearList can rebuild the same number of blank
	 * rows.
	 */
	protected int _initialNumberRows = 0;
	
	// COLUMN DATA
	String[] colNames = new String[0];
	/**
	 * Indexed by column like colNames; isCellEditable reads it for every column below the name
	 * count, so it needs at least as many entries.
	 */
	boolean[] editable = new boolean[0];
	
    /**
     * The column count comes from colNames, and both arrays are kept as given rather than copied.
     */
    public UsgsTableModel(String [] colNames,  boolean[] editable) {
    	this.colNames = colNames;
    	this.editable = editable;
    }
	
    
    public void setMode( int retrieveMode )
    {
    	_retrieveMode = retrieveMode ;
    }
    public int getMode()
    {
    	return _retrieveMode;
    }
    
    /**
     * Drops blank-ID rows such as the placeholders from setNumRows before adding. If nothing is
     * left, the given list itself becomes the backing list; otherwise its stations are appended.
     */
    public boolean addUsgsStations(
    		List<UsgsStation> list
    		)
    {
        for(int i=_stationList.size()-1; i>=0; --i) // working backwards so removals do not shift rows still to be checked
        {
            UsgsStation s = _stationList.get(i);
            if (s._stationId.trim().length() == 0) {
            	_stationList.remove(i);
            }
        }
        if (_stationList.size() == 0) {
        	_stationList = list;	
        } else {
			_stationList.addAll(list);
        }
        fireTableDataChanged();
		return true;
    }
    
    /**
     * The given list becomes the backing list without copying, and the whole table is refreshed.
     */
    public boolean setUsgsStations(
    		List<UsgsStation> list
    		)
    {
		_stationList = list;
		fireTableDataChanged();
		return true;
    }
    
    /**
     * A null name array or a column past its end gives an empty header instead of an exception.
     */
    public String getColumnName ( int col ) { 
    	if ( colNames == null ) { return ""; }
    	if ( col < colNames.length ) { return colNames[col]; }
    	else { return ""; }
	}
    
    public String[] getColumnNames() { return colNames; }
    
    public void setColumnName( String name, int col ){    	
	if ( colNames == null ) { return; }
	if ( col < colNames.length ) {
		colNames[col] = name; }
    }
    
    /**
	Return the number of columns in the table.
	@return the number of columns in the table.
	*/
	public int getColumnCount() {
		return colNames.length;
	}

	/**
	Returns the number of rows in the table.
	@return the number of rows in the table.
	*/
	public int getRowCount() {
		if ( _stationList == null ) { return 0; }
		return _stationList.size();
	}
	
	
	/**
	 * Replaces all rows with number blank stations and records the count for clearList. No table
	 * event fires here, so any caller other than clearList has to refresh the view itself.
	 */
	public void setNumRows(int number) {
		_initialNumberRows = number; //use for clearList
		_stationList = new UsgsStationList();
		for (int i=0; i< number; i++) {
			_stationList.add(new UsgsStation() );
		}
	}
	
	public void clearList() {
		setNumRows(_initialNumberRows);
		fireTableDataChanged();
	}
	
	public void addRow() {
		int row = getRowCount();
		insertRow(row);
	}
	/**
	 * Fires a one-row INSERT event so a JTable showing the model updates just that row.
	 */
	public void insertRow(int row) {
		_stationList.add(row, new UsgsStation());
		fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS,TableModelEvent.INSERT));	
	}
	
	/**
	Set the value in a particular cell.
	@param val the value to set.
	@param row the row (0+) in the table.
	@param col the column (0+) in the table.
	*/
	public void setValueAt(  Object val, int row, int col ) {

        if (_stationList == null) {
            return;
        }
        if (row >= _stationList.size()) {
        	return;
        }
        
        UsgsStation station = _stationList.get(row);
		// Only a value whose text is exactly true checks the row; any other text unchecks it.
		if (col == CHECK_BOX_COL) {
			 if (val.toString().equals("true")) {
				 station._selected = true;
			 } else {
				 station._selected = false;
			 }
		} else if (col == STATION_ID_COL) {
				// The old ID is captured before it is overwritten so the coordinates are cleared
				// only when the trimmed ID really changes; any ID edit also marks the station as
				// not retrieved.
				String previousId = String.valueOf(station._stationId).trim();
				station._stationId = val.toString();
				station.setRetrieved(false);
				// A blank B part is filled with the new ID through this same method, which stores
				// it trimmed and resets the retrieved flag again.
				String str = getValueAt(row, B_PART_COL).toString().trim(); //dss b part 
				if (str.length() == 0) {
					//auto set dss b-part to stationId
					setValueAt(val, row, B_PART_COL);
				}
				//check f part populated
				str = getValueAt(row, F_PART_COL).toString().trim();
				// The default version name goes into the F part only when that part is blank and
				// the new ID has more than one non-blank character.
				if ( str.length() == 0 && (val.toString().trim().length() > 1) ) {
					setValueAt(UsgsStation.defaultVersionName, row, F_PART_COL); //default f part to the default version name
				}

				str = previousId;
				//clear lat long when id is changed
				if (!str.equals( val.toString().trim())  )  {
					station._latitude = "";
					station._longitude = "";
				}
				// Editing the last row appends a blank one, which keeps an empty row at the end
				// for entering the next ID.
				if ( row == _stationList.size()-1 ) addRow();
			} 
		else if ( col == A_PART_COL ) { // Stream Name
			station._streamName = val.toString().trim(); 
			station.setRetrieved(false);
		} 
			
		
		else if (col == B_PART_COL) {
			station._stationName = val.toString().trim();
			station.setRetrieved(false);
		} 
		else if (col == F_PART_COL) {
			station._versionName = val.toString().trim();
			station.setRetrieved(false);
		}
		else if ( col == AVAILABLE_START_DATE || col == AVAILABLE_END_DATE ) {
			
			// The same two columns hold different date pairs depending on the mode, so changing
			// the mode changes what existing cells show and where edits are stored.
			if (_retrieveMode == 4) { // peak
				if ( col == AVAILABLE_START_DATE ) {
					station._availablePeakStartDate = val.toString().trim();
				} else {
					station._availablePeakEndDate = val.toString().trim();
				}	
			} else if (_retrieveMode == 6) { // instant
				if ( col == AVAILABLE_START_DATE ) {
					station._availableInstantStartDate = val.toString().trim();
				} else {
					station._availableInstantEndDate = val.toString().trim();
				}	
			} else {
				if ( col == AVAILABLE_START_DATE ) {
					station._availableDailyStartDate = val.toString().trim();
				} else {
					station._availableDailyEndDate = val.toString().trim();
				}
			}
		
		}
	}
	
	
	/**
	Return the value of a cell in the table.
	@param row the row (0+).
	@param col the column (0+).
	@return the value at the cell.  If the row or col exceeds the current limits, 
	an empty string is returned.
	*/
	public Object getValueAt ( int row, int col ) {
        if (_stationList == null) {
            return "";
        }
        if (row >= _stationList.size()) {
			return "";
		}
		
		UsgsStation station  = _stationList.get(row);
		
		// The check box is returned as the strings true or false, which getCheckedRowCount and
		// setValueAt compare as text.
		if (col == CHECK_BOX_COL) {
			if (station._selected) {
				return "true";
			} else {
				return "false";
			}
		} else if (col == STATION_ID_COL) {
			return station._stationId;
		} else if ( col == A_PART_COL ) { // Stream Name
			return station._streamName;
		} else if (col == B_PART_COL) { //station Name
			return station._stationName;
		} else if (col == F_PART_COL) {
			return station._versionName;
		}
		
		else if ( col == AVAILABLE_START_DATE || col == AVAILABLE_END_DATE ) {
			
			if (_retrieveMode == 4) { // peak
				if ( col == AVAILABLE_START_DATE ) {
					return station._availablePeakStartDate;
				} else {
					return station._availablePeakEndDate;
				}	
			} else if (_retrieveMode == 6) { // instant
				if ( col == AVAILABLE_START_DATE ) {
					return station._availableInstantStartDate;
				} else {
					return station._availableInstantEndDate;
				}	
			} else {
				if ( col == AVAILABLE_START_DATE ) {
					return station._availableDailyStartDate;
				} else {
					return station._availableDailyEndDate;
				}	
			}
		}
		
        return "";
	}
	
	
	@Override
	/**
	Indicate whether a cell is editable.
	@param row the row (0+) in the table.
	@param col the column (0+) in the table.
	@return where the cell is editable, true, else, false.
	*/
	public boolean isCellEditable(int row, int col) {
		// Columns outside the named range are reported as editable.
		if ( col < getColumnCount() && col > -1 ) {
			return editable[col];
		}
		else { return true; }
	}
	

	/**
	 * Counts rows whose check box column reads true, ignoring case.
	 */
	public int getCheckedRowCount() {
		int cnt = 0;
		Object obj;
		for (int i=0; i < getRowCount(); i++) {
			obj = getValueAt(i, 0);
			if ( obj != null && "true".equalsIgnoreCase(obj.toString()) ) {
				++cnt;
			}
		}
		return cnt;
	}
	
	/**
	 * A first pass through getCheckedRowCount sizes the array, and a second fills it in row order:
	 * checks on rows 1 and 4 give {1, 4}.
	 */
	public int[] getCheckedRows() {
		int rowCnt = getCheckedRowCount();
		int[] rows = new int[rowCnt];
		int idx = 0;
		
		Object obj;
		for (int i=0; i < getRowCount(); i++) {
			obj = getValueAt(i, 0);
			if ( obj != null && "true".equalsIgnoreCase(obj.toString()) ) {
				rows[idx++] = i;
			}
		}
		return rows;
	}

	
	public void setCheckedRow(int row, boolean select) {
		if (select) { 
			setValueAt("true",row,0);  // CHECK BOX is really a true/false value as a string
		}
		else {
			setValueAt("false",row,0);
		}
	}
	
	/**
	 * Removes every checked row and then refreshes the whole table.
	 */
	public void deleteCheckedRows() {
		
		if ( _stationList == null ) { return; }
		
		for(int i=_stationList.size()-1; i>=0; --i) // working backwards so removals do not shift rows still to be checked
		{
			UsgsStation s = _stationList.get(i);
			if(s._selected) {
				_stationList.remove(i);
			}
			
		}
		fireTableDataChanged();
	}
	
	/**
	 * Each checked row's station ID is copied into its version name, which the F part column
	 * shows.
	 */
	public void setLocationToID() {
		if ( _stationList == null ) { return; }
		for(int i=_stationList.size()-1; i>=0; --i)
		{
			UsgsStation s = _stationList.get(i);
			if (s._selected) {
				s._versionName = s._stationId;
			}
		}
		fireTableDataChanged();
	}
	
	
	 /**
	  * Returns null for a missing or empty backing list. Otherwise it returns a new list of
	  * stations that have both an ID and a B part, limited to checked rows when onlySelected is
	  * set and to rows not yet retrieved when onlyNotRetrieved is set. Every non-null station
	  * visited gets _doRetrieveData from its check box first, even one that is then skipped.
	  */
	 UsgsStationList getStationList(boolean onlySelected, boolean onlyNotRetrieved) {

		    UsgsStationList stationList = new UsgsStationList();

		    if(_stationList == null || _stationList.size() < 1) {
		        return null;
		    }

		    int nrows = _stationList.size();
		    for(int i=0;i<nrows;++i) {
		        UsgsStation station = _stationList.get(i);
		        if(station == null) {
		            continue;
		        }
		        station._doRetrieveData = station._selected;

		        if (onlySelected) {
		        	if ( !station._doRetrieveData ) {
		        		continue;
		        	}
		        } 
		        if ( station._stationId == null || station._stationId.length() < 1 ) { continue; }
		        if ( station._stationName == null || station._stationName.length() < 1 ) { continue; }
		        if (onlyNotRetrieved) {
		        	if ( station.getRetrieved() == true ) {
		        		continue;
		        	}
		        }
		        stationList.addStation(station);
		    }

		    return stationList;

		}
		
	    /**
	     * Collects every row with an ID and a B part and has that station list clear their
	     * retrieved data; nothing happens when there are no such rows.
	     */
	    public void clearDataRetrieved() {
		    UsgsStationList stationList = getStationList(false, false);
	
		    if(stationList == null || stationList.size() < 1) {
		        return;
		    }
		    stationList.clearDataRetrieved();
	}

		
	/**
	 * Reporting UsgsStation for the ID column lets a JTable choose a renderer and editor
	 * registered for that class; every other column gets the AbstractTableModel default of Object.
	 */
	@Override
	public Class<?> getColumnClass(int col) {
		//return a class for a column
		if (col == STATION_ID_COL) {
			  return UsgsStation.class;
		}
		return super.getColumnClass(col);
	}

	
	@Override
	public void addColumn(String colName) {
		System.out.println("UsgsTableModel.addColumn TODO implement me");		
	}

	@Override
	public void addColumn(String columnName, Vector columnData) {
		System.out.println("UsgsTableModel.addColumn TODO implement me");		
	}
	
	
	@Override
	public void addRow(Vector newRow) {
		// The row data is ignored, and a blank station is appended with an INSERT event.
		addRow();
	}

	@Override
	public void clearAll() {
		System.out.println("UsgsTableModel.clearAll TODO implement me");
	}
	
	
	@Override
	public void deleteRow(int index) {
		System.out.println("UsgsTableModel.deleteRow TODO implement me");
	}

	@Override
	public int getColumnParameter(int col) {
		System.out.println("UsgsTableModel.getColumnParameter TODO implement me");
		return 0;
	}
	
	@Override
	
	public Vector getDataVector() {
		System.out.println("UsgsTableModel.getDataVector TODO implement me");
		return null;
	}

	@Override
	public int getGmtOffset() {
		System.out.println("UsgsTableModel.getGmtOffset TODO implement me");
		return 0;
	}

	

	@Override
	public Vector getRow(int rowNum) {
		
		// Wraps the row's station object in a one-element vector instead of returning its cell
		// values.
		Vector v = new Vector(1);
		v.add(_stationList.get(rowNum));

		return v;
	}

	@Override
	public int getUnitSystem() {
		System.out.println("UsgsTableModel.getUnitSystem TODO implement me");
		return 0;
	}
	
	@Override
	public void insertRow(int row, Vector rowData) {
		// Delegates with a count of one, so unlike insertRow(int) the position is clamped and no
		// table event fires.
		insertRows(row, 1, null);
	}

	/**
	 * The insert position is clamped to between the first and last existing rows, and to the first
	 * row of an empty table. rowData is ignored and no table event is fired.
	 */
	@Override
	public void insertRows(int row, int cnt, Vector rowData) {
		
		if ( cnt < 1 ) { return; }
		if ( row > getRowCount() -1 ) { row = getRowCount() -1; }
		if ( row < 0 ) { row = 0; }
		for (int i=0; i<cnt; i++) {
			_stationList.add(row, new UsgsStation()); 
		}
		
	}
	@Override
	public void resetRowEnabled() {
		System.out.println("UsgsTableModel.resetRowEnabled TODO implement me");
	}
	
	@Override
	public void setColEnabled(boolean enabled, int col) {
		System.out.println("UsgsTableModel.setColEnabled TODO implement me");
	}
	
	@Override
	public void setColumnClass(int col, Class cls) {
		System.out.println("UsgsTableModel.setColumnClass TODO implement me");		
	}

	@Override
	public void setColumnNames(String[] colNames) {
		System.out.println("UsgsTableModel.setColumnNames TODO implement me");
	}

	@Override
	public void setColumnNames(Vector colNamesVector) {
		System.out.println("UsgsTableModel.setColumnNames TODO implement me");
	}
	
	@Override
	public void setColumnParameters(int[] params) {
		System.out.println("UsgsTableModel.setColumnParameters TODO implement me");
	}

	@Override
	public void setDisplayUnitsSystem(int unitSystem) {
		System.out.println("UsgsTableModel.setDisplayUnitsSystem TODO implement me");
	}

	@Override
	public void setRowEnabled(boolean enabled, int row) {
		System.out.println("UsgsTableModel.setRowEnabled TODO implement me");
	}

}
