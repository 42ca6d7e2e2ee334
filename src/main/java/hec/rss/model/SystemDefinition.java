/*
 * Holds the tables of a system storage balance as plain arrays with no validation or copying: each
 * setter keeps the array it is given and each getter returns that same array, so edits by a caller
 * change this definition. The zone count comes from the zone array and the row total from the
 * per-zone row counts, which are kept apart and not checked against each other.
 */
package hec.rss.model;

import hec.model.PairedValues;

/**
 * The storage balance of a reservoir system: its system storage zones with the storage of
 * each reservoir per zone row ([row][reservoir], the last column the system total), the
 * energy definition and stored energy tables, and the balance type.
 */
public class SystemDefinition {

	int						_type;
	int						_balanceType;
	double[][]				_sysStorDef;
	double[][]				_sysEnergyDef;
	PairedValues[]			_storedEnergyTables;
	/**
	 * Starts empty so getTotalZoneRows returns 0 before any rows are set.
	 */
	int[]					_numZoneRows		= new int[0];
	/**
	 * Starts empty so getNumZones returns 0 rather than failing before zones are set.
	 */
	SystemStorageZone[]		_sysStorZones		= new SystemStorageZone[0];

	public SystemDefinition() {
	}

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		_type = type;
	}

	public int getBalanceType() {
		return _balanceType;
	}

	public void setBalanceType(int type) {
		_balanceType = type;
	}

	public double[][] getSysStorDef() {
		return _sysStorDef;
	}

	public void setSysStorDef(double[][] def) {
		_sysStorDef = def;
	}

	public double[][] getSysEnergyDef() {
		return _sysEnergyDef;
	}

	public void setSysEnergyDef(double[][] def) {
		_sysEnergyDef = def;
	}

	public PairedValues[] getStoredEnergyTables() {
		return _storedEnergyTables;
	}

	public void setStoredEnergyTables(PairedValues[] tables) {
		_storedEnergyTables = tables;
	}

	public int[] getNumZoneRows() {
		return _numZoneRows;
	}

	public void setNumZoneRows(int[] rows) {
		_numZoneRows = rows;
	}

	public SystemStorageZone[] getSysStorZones() {
		return _sysStorZones;
	}

	public void setSysStorZones(SystemStorageZone[] zones) {
		_sysStorZones = zones;
	}

	public int getNumZones() {
		return _sysStorZones.length;
	}

	/**
	 * Returns the number of rows of all zones.
	 */
	public int getTotalZoneRows() {
		// Sums the per-zone counts; rows {2, 3, 1} give 6.
		int total = 0;
		for (int rows : _numZoneRows)
			total += rows;
		return total;
	}
}
