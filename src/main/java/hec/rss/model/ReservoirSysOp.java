/*
 * Works out how a group of reservoirs operated as one system should share storage, and keeps the
 * reservoir list and alternate system operation sets that work draws on. getSystemDefinition
 * builds one of two table layouts. The default layout has three rows per reservoir, taken from
 * each reservoir's active operation set (inactive, guide curve and top zone). The zone layout has
 * many rows, taken from the system storage zones of the operation set the current alternative
 * selects. The balance, coefficient and storage-table methods fill that definition's arrays and
 * interpolate in them. Their zone variants run as instance methods on the first reservoir that has
 * a ReservoirSysOp. The instance keeps a priority-ordered list of reservoir indices and a table of
 * operation sets keyed by intContainer, and _nextIndex numbers newly created sets.
 */
package hec.rss.model;

import hec.heclib.util.intContainer;
import hec.io.AsciiSerializable;
import hec.model.PairedValues;
import hec.model.RunTimeStep;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import rma.util.RMASort;

/**
 * System operations definition for a group of reservoirs.  Holds the reservoirs
 * operated as a system and several alternate system operation sets.
 */
public class ReservoirSysOp extends AbstractReservoirOp implements
		AsciiSerializable, Serializable, RssReturnStatusConstants
{
	/**
	 * Fixed so that serialized instances stay compatible with this class layout.
	 */
	static final long serialVersionUID = -5176999759563010914L;

	public static final int CONTROLLER_ID_OFFSET = 1000;

	/**
	 * These are compared both with SystemDefinition.getType(), which picks the three-row default
	 * table or the zone table, and with getBalanceType(), where DEFAULT_BALANCE means interpolate
	 * storages and any other value means interpolate stored energy.
	 */
	public static final int DEFAULT_BALANCE = 0;
	public static final int ZONE_BALANCE = 1;
	
	/**
	 * Chooses what the storage-table methods put in each reservoir's cells; the default table's
	 * totals row holds storages whatever this is.
	 */
	public static final int TABLEAS_STOR = 0;    // table values are storages
	public static final int TABLEAS_ZONE = 1;    // table values are percents through the system zones
	public static final int TABLEAS_ELEV = 2;    // table values are elevations


	int _reservoirSysId;
	/**
	 * Holds intContainer wrappers; raisePriority and lowerPriority reorder it, and reservoirs are
	 * looked up in rssSystem by the wrapped value.
	 */
	private Vector _reservoirIndex = null; // reservoir indices, in priority order
	private String _userName = ""; // user description
	transient RssSystem rssSystem = null; // parent system
	/**
	 * getSystemOpSetIDs raises _nextIndex above every key it finds, so sets added under their own
	 * index do not collide with later createNewSystemOpSet calls.
	 */
	private Hashtable _systemOpSetTable = null; // system operation sets,
												// keyed by intContainer of
												// their index

	private int _nextIndex = 1;

	/**
	 * Set by setActiveOpSet; stays null when no set is stored under the requested id.
	 */
	transient ResSystemOpSet activeOpSet;

	/**
	 * Both collections are created here, and the list, lookup and copy methods assume they are
	 * non-null.
	 */
	public ReservoirSysOp()
	// sets up various internal tables
	{
		super();

        _reservoirIndex = new Vector();
		_systemOpSetTable = new Hashtable();
	}
	
	/**
	 * Always reports DEFAULT_BALANCE.
	 */
	public static int getSystemEnergyBalance()
	{
		return DEFAULT_BALANCE;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	///////// Choose one method for getting system coef from target ///////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	//	- 	Checks system def type
	//	-	Finds the governing system definition
	//	-	Calls appropriate default or zone-type system coef computation
	//	-	Returns 0 if computations completed, 1 if problem encountered.
	public static int getSystemBalanceForCoef(RssSystem system,
			ReservoirElement[] reservoirs,
			boolean[]  selected,
			RunTimeStep model, SystemDefinition sysDef,
			double sysEnergy, double[] coef) {
		// No definition means nothing to interpolate, so the call fails with 1 and leaves coef
		// untouched.
		if (sysDef == null) {
			return 1;
		}


		// The default type uses the static three-row path; any other type needs an instance,
		// because the zone path reads this object's index to find the alternative's operation set.
		if (sysDef.getType() == DEFAULT_BALANCE) {
			return getDefaultSystemBalanceForCoef(system,
					reservoirs,
					selected,
					model, sysDef,
					sysEnergy,
					coef);
		} else {
			
			// Only the first reservoir with a system operations object is used; it receives the
			// whole array. If no reservoir has one, the result is 1.
			for (int r=0; r < reservoirs.length; r++) {
				if (reservoirs[r] == null) continue;
				ReservoirSysOp rsysop = reservoirs[r].getReservoirSysOp();
				if (rsysop == null) continue;
				return rsysop.getZoneSystemBalanceForCoef(system,
						reservoirs,
						selected,
						model,
						sysDef,
						sysEnergy,
						coef);
			}
		return 1;
		}
	} // getSystemBalanceForCoef(...)


	/**
	 * Fills rows 0 to 2 of sysDef's storage array with each selected reservoir's storage at the
	 * inactive, guide curve and top zones, and sums them into column numRes. It then treats
	 * sysEnergy as a position from 1 to 3 and interpolates each reservoir's coef between
	 * neighbouring rows. Example: sysEnergy 1.5 gives coef = row0 + 0.5*(row1 - row0).
	 */
	public static int getDefaultSystemBalanceForCoef(RssSystem system,
			ReservoirElement[] reservoirs,
			boolean[]  selected,
			RunTimeStep model, SystemDefinition sysDef,
			double sysEnergy, double[] coef) {
			// note, the argument double[] coef should already
			// be allocated to the correct length (coef.length),
			// we'll just now set their values.

		int numRes = reservoirs.length;

		double [][] storA = sysDef.getSysStorDef();  // storA[zone][res], column numRes holds the system totals

		// The totals below are accumulated with +=, so they are cleared first.
		storA[0][numRes] = 0;
		storA[1][numRes] = 0;
		storA[2][numRes] = 0;

		for (int i=0; i<numRes; ++i) {				
			// Skipped reservoirs keep whatever their cells already held and add nothing to the
			// totals.
			if (!selected[i] || reservoirs[i] == null) continue;
			ReservoirElement res = reservoirs[i];
			Storage func = reservoirs[i].getStorageFunction();
			OpSet rsvOpSet = res.getReservoirOp(false).getActiveOpSet();  //find active operation rule set

			StorageZone topZone = null;
			double elev = 0.0;

			// REGULATION ZONE:
			topZone = rsvOpSet.getInactiveZone();
			if (topZone != null) {
				elev = topZone.getElevation(model);
				storA[0][i] = func.elevationToStorage(elev);
			} else {
				// No inactive zone puts the regulation row at zero storage.
				storA[0][i] = 0;
			}
					
			// FLOOD ZONE:
			StorageZone guideCurveZone = rsvOpSet.getGuideCurveZone();
			if (guideCurveZone != null) {
				elev = guideCurveZone.getElevation(model);
				storA[1][i] = func.elevationToStorage(elev);
			} else {
				// Without a guide curve zone the flood row sits 0.001 above the regulation row, so
				// the interval between them is never empty.
				storA[1][i] = (storA[0][i]+ 0.001);
			}

			topZone = rsvOpSet.getTopZone();
			// When the top zone is the guide curve zone, the top row uses the maximum storage so
			// that it does not repeat row 1.
			if (topZone != null && topZone != guideCurveZone) {
				elev = topZone.getElevation(model);
				storA[2][i] = func.elevationToStorage(elev); //top zone
			} else {
				storA[2][i] = func.getMaxStorage();
			}
			storA[0][numRes] += storA[0][i];
			storA[1][numRes] += storA[1][i];
			storA[2][numRes] += storA[2][i];
		
		} //	finished summing over reservoirs

		// Set up useful range bounds for interpolation:
		double positionInZone = sysEnergy;
		// The clamps keep the position in [1, 3]; below 1 every coef becomes its row 0 value.
		if (sysEnergy < 1.0) { //lower bound
			positionInZone = 1.0;
		}

		if (sysEnergy > 3.0) {  //upper bound
			positionInZone = 3.0;
		}

		// Example: 2.25 gives zoneNum 2 and zonePercent 0.25, which interpolates a quarter of the
		// way from row 1 to row 2.
		int zoneNum = (int) positionInZone; //choose an interpolation zone based on sysEnergy
		double zonePercent = positionInZone - zoneNum; // fractional distance into zone found
		// Exactly 3.0 would index row 3, so it becomes zone 2 at 100 percent, which is row 2.
		if (zoneNum >= 3 && zonePercent == 0.0) {
			//make sure can't access one past limit:
			zonePercent = 1.0;
			--zoneNum;
		}
		
		// Storage balance copies interpolated storages into coef; any other balance type falls
		// through to the energy tables.
		if (sysDef.getBalanceType() == DEFAULT_BALANCE)
		{
			// storage balance: interpolate the storages directly into the coefs.
			for (int res=0; res<reservoirs.length; ++res) {
				// Unselected reservoirs keep their previous coef value.
				if (!selected[res]) continue;
				coef[res] = storA[zoneNum-1][res] + zonePercent
					* (storA[zoneNum][res] - storA[zoneNum-1][res]);
			}

			return 0;
		}
		/////////////////////////////////////////////////////////////////
		// if computations reach here, we are working with an
		// energy balance type system.

		double[][] energyTables = sysDef.getSysEnergyDef();

		PairedValues[] relRet = sysDef.getStoredEnergyTables(); // stored energy as a function of storage, per reservoir

		// Energy totals are accumulated with += below, so they are cleared first.
		energyTables[0][numRes] = 0;
		energyTables[1][numRes] = 0;
		energyTables[2][numRes] = 0;
		for (int i=0; i<numRes; ++i) {
			if (!selected[i] || reservoirs[i] == null) continue;
			// relRet is indexed by position in the reservoirs array and needs an entry for every
			// selected reservoir.
			PairedValues enTable = relRet[i];
			for (int z = 0; z < 3; ++z) {
				// The cubic spline turns each zone row's storage into stored energy for that
				// reservoir.
				energyTables[z][i] = enTable
						.interpolateValueCubicSpline(storA[z][i]); // per zone [reservoir #]
				energyTables[z][numRes] += energyTables[z][i]; //sum of reservoir energies
			}
		}

		for (int res=0; res<reservoirs.length; ++res) {
			if (!selected[res]) continue;
			// This is the same zone and fraction as the storage branch, applied to the energy
			// rows.
			coef[res] = energyTables[zoneNum-1][res] + zonePercent
				* (energyTables[zoneNum][res] - energyTables[zoneNum-1][res]);
		}

		return 0;
	} //getDefaultSystemBalanceForCoef(.......)


/**
 *	getZoneSystemBalanceForCoef - compute the balance coefficients
 *		based on the system storage zones of this reservoir system operations.
 *
 * @param system - reservoir system
 * @param reservoirs - reservoir elements in system
 * @param selected - active reservoirs
 * @param model - run time step
 * @param sysDef - current system definition
 * @param sysEnergy - system zone position to interpolate at
 * @param coef - balanced coefficients for reservoir
 * @return 
 *		0 - no problem encountered
 *		1 - possible error while computing coefs.
 */
	public int getZoneSystemBalanceForCoef(RssSystem system,
			ReservoirElement[] reservoirs,
			boolean[]  selected,
			RunTimeStep model,
			SystemDefinition sysDef,
			double sysEnergy, double[] coef) {

		// Without an alternative there is no operation set selection, so the default three-row
		// computation is used instead.
		RssAlt alternative = system.getAlternative();
		if (alternative == null) {
			// Use default
			return getDefaultSystemBalanceForCoef(system,
					reservoirs,
					selected,
					model, sysDef,
					sysEnergy, coef);
		}
		
		// The alternative chooses one of this object's operation sets by this object's index; if
		// that set is missing, the default computation is used.
		int resAltSeletion = alternative.getResSysOpSetSelection(getIndex());
		ResSystemOpSet opset = getSystemOpSet(resAltSeletion);
		
		if (opset == null) {
			// Use default
			return getDefaultSystemBalanceForCoef(system, reservoirs,
					selected, model, sysDef, sysEnergy, coef);
		}
		
			// FILL IN TABLE:

		double[][] storA = sysDef.getSysStorDef(); 
		// The row layout follows getZoneSystemDefinition: row 0 is the base, each zone then owns
		// szoneRows[z] rows ending at its top, and the last row is maximum storage.
		int numRes = reservoirs.length;
		// rowNext is also the row holding the previous zone's top, which is the base for
		// interpolating the current zone.
		int rowNext = 0; // first row of the current zone
		int maxrows = 0;
		double  elev = Double.NEGATIVE_INFINITY;
		SystemStorageZone[] szones = sysDef.getSysStorZones();
		final int[] szoneRows = sysDef.getNumZoneRows();
	

		// Example: rowNext 0, szoneRows[z] 3, base 100, top 400, vals {_,50,25}. Row 3 gets 400,
		// row 2 gets 100+0.5*300 = 250, and row 1 gets 100+0.25*300 = 175. vals[0] is never read,
		// because the top row comes from the bound itself.
		for (int z=0; z < szones.length; ++z) {
			maxrows += szoneRows[z];

			// Fill in maximum storage values:
			for (int i=0; i<numRes; ++i) {
				if (!selected[i]) continue;
				ReservoirElement res = reservoirs[i];

				Storage func = res.getStorageFunction();
				StorageZone topBound = szones[z]
					.getStorageZoneBounds(res.getIndex())
					.getUpperBound();

				// A reservoir without an upper bound ends the computation with 1; rows already
				// written stay in storA.
				if (topBound == null) { 
					// Major error, can't proceed
					system.printErrorMessage("Reservior System Operations - Reservior: " + res.getName() +
							"'s zone is null");
					system.printErrorMessage("System Storage balance computation cannot be completed");
					return 1;
				}
				elev = topBound.getElevation(model);
				storA[rowNext+szoneRows[z]][i] = func.elevationToStorage(elev);
				
				double[] vals = szones[z].getSystemStorage(res.getIndex()).getStorageValues();
				// The min keeps vals[j] in range when a reservoir has fewer values than the zone's
				// row count; rows it cannot reach keep their earlier contents.
				final int numZdef = Math.min(szoneRows[z], vals.length);								
				
				if (szoneRows[z] != vals.length) {
					system.printWarningMessage("Number of rows balance data (" + szoneRows[z] +
							") for System Storage Zone:" + szones[z] + " Reservoir:" + res + " StorageZone:" +
							topBound + " is not the same for all reservoirs utilized in the system balance.");
					system.printWarningMessage("System Storage balance computation will be affected");
				}
				
				for (int j=1; j< numZdef; ++j) {
					storA[(rowNext+szoneRows[z])-j][i] = storA[rowNext][i] +
						(vals[j] / 100.0)
							* (storA[rowNext+szoneRows[z]][i] - storA[rowNext][i]);

				}				
		} // end system top zone levels
			
			// Advancing here makes this zone's top row the base of the next zone.
			rowNext += szoneRows[z];
		} // end zone filling		

		// sysEnergy counts from 0 at row 0, so one is added to make it a 1-based zone number.
		// Example: sysEnergy 2.5 gives position 3.5, which is halfway between rows 2 and 3.
		double sysEn = sysEnergy + 1;
		double positionInZone = sysEn;
		int numZRows = maxrows+2; // system zone rows (plus 2 endpoints)
		if (positionInZone < 1.0) {
			positionInZone = 1.0;
		}
		// Clamping to numZRows and then handling the exact-top case keeps both interpolation rows
		// inside the table; the highest position gives the last row.
		if (positionInZone > (double) (numZRows)) {
			positionInZone = (double) (numZRows);
		}
		int zoneNum1 = (int) positionInZone; //interpolation zone
		double zonePercent = positionInZone - zoneNum1; //fractional distance into zone found
		if ( ( zoneNum1 >= numZRows ) && (zonePercent == 0.0) ) {
			zonePercent = 1.0;
			--zoneNum1;
		}


		// Totals for every row are rebuilt from the selected reservoirs only, so unselected cells
		// do not count.
		if (sysDef.getBalanceType() == DEFAULT_BALANCE) {
			// Accumulate the storage values:
			for (int z=0; z<(numZRows); ++z) {
					storA[z][numRes] = 0;
					for (int i=0; i<numRes; ++i) {
						if (!selected[i]) continue;
						storA[z][numRes] += storA[z][i];
					}
			}
			for (int res=0; res<reservoirs.length; ++res) {
				if (!selected[res]) continue;
				coef[res] = storA[zoneNum1-1][res] + zonePercent
					* (storA[zoneNum1][res] - storA[zoneNum1-1][res]);
			}
				
		  return 0;
		} //end default

		// In the energy branch each row's storage goes through that reservoir's stored-energy
		// spline before interpolation.
		double[][] relA = sysDef.getSysEnergyDef();
		PairedValues[] relRet = sysDef.getStoredEnergyTables();

			// fill in real energy table data:
		
		for (int z=0; z<(numZRows); ++z)  // clear
			relA[z][numRes] = 0;

		for (int i=0; i<numRes; ++i) {
			if (!selected[i] || reservoirs[i] == null) continue;
			PairedValues relVal = relRet[i];
			for (int z=0; z < numZRows; ++z) {
				relA[z][i] = relVal
					.interpolateValueCubicSpline(storA[z][i]);
				relA[z][numRes] += relA[z][i];
			}
		}

		for (int res=0; res<reservoirs.length; ++res) {
			if (!selected[res]) continue;
			coef[res] = relA[zoneNum1-1][res] + zonePercent
				* (relA[zoneNum1][res] - relA[zoneNum1-1][res]);
		}

		return 0;
	} //getZoneSystemBalanceForCoef(.......)

///////////////////////////////////////////////////////////////////////////////
/////////////  Get system operational usable storage ////////////////////////////////////

	
	public static int getSystemBalance(RssSystem system,
			ReservoirElement[] reservoirs,
			boolean[] selected,
			RunTimeStep model, SystemDefinition sysDef,
			double[] storCurrent, double[] stor, double sysEnergy ) {
		// Passing null output arrays means the resulting zone position is not reported.
		return getSystemBalance(system, reservoirs, selected, model,
				sysDef, storCurrent, stor, sysEnergy, null, null);
	}
	
	////////////////////////////////////////////////////////////////////////
	// System Balance Overview:
	//	Determines the storage allocation each reservoir needs so the
	//	system meets its target.  The system storage table runs from
	//	zero to the sum of the maximum storages; rows inside a zone are
	//	interpolated linearly: bottom + (top - bottom) * %val/100.
	///////////////////////////////////////////////////////////////////////////

	public static int getSystemBalance(RssSystem system, ReservoirElement[] reservoirs,
			boolean[]  selected,
			RunTimeStep model, SystemDefinition sysDef,
			double[] storCurrent, double[] stor, double sysEnergy, 
			double[] sysEnCurrent, double[] sysEnergyToUse) {

		// A null definition fails with 1 and leaves stor untouched.
		if (sysDef == null) {
			return 1;
		}
		
		// Dispatch is the same as in getSystemBalanceForCoef: the default type runs statically,
		// and the zone type runs on the first reservoir that has a system operations object.
		if (sysDef.getType() == DEFAULT_BALANCE) {
        return getDefaultSystemBalance(system,
                reservoirs,
                selected,
                model, sysDef,
                storCurrent,
                stor,
                sysEnergy, sysEnCurrent, sysEnergyToUse);
		} else {
			for (int i=0; i<reservoirs.length; ++i) {
				if (reservoirs[i] == null) continue;
				ReservoirSysOp rsysop = reservoirs[i].getReservoirSysOp();
				if (rsysop == null) continue;

				return rsysop.getZoneSystemBalance(system,
						reservoirs,
						selected,
						model,
						sysDef,
						storCurrent,
						stor,
						sysEnergy,
						sysEnCurrent, sysEnergyToUse);
			}
		// Reached only when no reservoir has a system operations object.
		return 1;
		}
	} //getSystemBalance(.....)


	/** getDefaultSystemBalance - lay out default storage allocations between pool levels
	 *			Through proportions
	 * @param system - reservoir system
	 * @param reservoirs - reservoir elements in system
	 * @param selected - active reservoirs
	 * @param model - run time step
	 * @param sysDef - system definition
	 * @param storCurrent - current values for the reservoirs
	 * @param stor - storage allocations for each reservoir
	 * @param sysEnergy - change applied to the current system total
	 * @param sysEnCurrent - receives the resulting system zone position
	 * @param sysEnergyToUse - receives the resulting system zone position
	 * @return 
	 *		0 - successful computations
	 *		1 - potential errors in storage level coefficient computations
	 */
	public static int getDefaultSystemBalance(RssSystem system,
			ReservoirElement[] reservoirs,
			boolean[]  selected,
			RunTimeStep model, SystemDefinition sysDef,
			double[] storCurrent, double[] stor, double sysEnergy, 
			double[] sysEnCurrent, double[] sysEnergyToUse) {

		// Rebuilds the three default rows in sysDef, then finds where the target system total
		// falls among the row totals.
		int numRes = reservoirs.length;
		double[][] storA = sysDef.getSysStorDef();
		// sysEn first collects the selected reservoirs' current values; it then becomes the target
		// that the zone search looks for.
		double sysEn = 0.0;
		storA[0][numRes] = 0;
		storA[1][numRes] = 0;
		storA[2][numRes] = 0;
		
		for (int i=0; i<numRes; ++i) {
			if (!selected[i] || reservoirs[i] == null) continue;
			ReservoirElement res = reservoirs[i];
			Storage func = reservoirs[i].getStorageFunction();
			OpSet rsvOpSet = res.getReservoirOp(false).getActiveOpSet();

			StorageZone topZone = null;
			double elev = 0.0;

			// REGULATION ZONE:
			topZone = rsvOpSet.getInactiveZone();
			if (topZone != null) {
				elev = topZone.getElevation(model);
				storA[0][i] = func.elevationToStorage(elev);
			} else {
				storA[0][i] = 0;
			}
					
			// FLOOD ZONE:
			StorageZone guideCurveZone = rsvOpSet.getGuideCurveZone();
			if (guideCurveZone != null) {
				elev = guideCurveZone.getElevation(model);
				storA[1][i] = func.elevationToStorage(elev);
			} else {
				// The 0.001 offset keeps the guide curve row above the regulation row.
				storA[1][i] = storA[0][i] + 0.001;
			}

			topZone = rsvOpSet.getTopZone();
			if (topZone != null && topZone != guideCurveZone) {					
				elev = topZone.getElevation(model);
				storA[2][i] = func.elevationToStorage(elev);
			} else {
				storA[2][i] = func.getMaxStorage();
			}
				storA[0][numRes] += storA[0][i];
				storA[1][numRes] += storA[1][i];
				storA[2][numRes] += storA[2][i];
				// Only reservoirs that pass the selection and null checks add their current value
				// to the system total.
				sysEn += storCurrent[i];
		}

		double zonePosition;
		// Storage balance: the target is the current total plus sysEnergy, and it is not allowed
		// below zero.
		if (sysDef.getBalanceType() == DEFAULT_BALANCE)
		{
				// Find which interp zone we are plugging into
			sysEn = sysEnergy + sysEn;
			if (sysEn < 0.0)
				sysEn = 0.0;

			// Because of the increment and decrement, zoneNum ends as the first row whose total
			// reaches the target, or 2 if none does. Example: totals {100,300,600} and target 450
			// give zoneNum 2; target 50 gives 0.
			int zoneNum = 0;
			for ( ; zoneNum < 3; ++zoneNum) {
				if (storA[zoneNum][numRes] >= sysEn) {
					++zoneNum;
					break;
				}
			}
			--zoneNum;
			// A target at or below the lowest total gives every reservoir its row 0 value and
			// reports position 1.0.
			if (zoneNum == 0) {
				zonePosition = 1.0;
				for (int res=0; res<numRes; ++res) {
					if (!selected[res]) continue;
					stor[res] = storA[zoneNum][res];
				}
			} else {
				// Example: totals {100,300,600}, target 450 gives ret = (450-300)/(600-300) = 0.5
				// and position 2.5, on the same 1-to-3 scale that getDefaultSystemBalanceForCoef
				// reads. A target above 600 gives ret above 1.
				double ret = (sysEn - storA[zoneNum-1][numRes])
					/ (storA[zoneNum][numRes]
					- storA[zoneNum-1][numRes]);
				zonePosition = zoneNum + ret;

				for (int res=0; res<numRes; ++res) {
					if (!selected[res]) continue;
					stor[res] = storA[zoneNum-1][res] + ret
						* (storA[zoneNum][res] - storA[zoneNum-1][res]);
				}
			}
		} else {
			double[][] relA = sysDef.getSysEnergyDef();
			PairedValues[] relRet = sysDef.getStoredEnergyTables();
			relA[0][numRes] = 0;
			relA[1][numRes] = 0;
			relA[2][numRes] = 0;
			// sysEn is reset so that the energy branch rebuilds the current total from scratch.
			sysEn = 0.0;

			for (int i=0; i<numRes; ++i) { //energy balance type
				if (!selected[i] || reservoirs[i] == null) continue;
				PairedValues relVal = relRet[i];

				relA[0][i] = relVal.interpolateValueCubicSpline(storA[0][i]);
				relA[0][numRes] += relA[0][i];

				relA[1][i] = relVal.interpolateValueCubicSpline(storA[1][i]);
				relA[1][numRes] += relA[1][i];

				relA[2][i] = relVal.interpolateValueCubicSpline(storA[2][i]);
				relA[2][numRes] += relA[2][i];

				sysEn += storCurrent[i];
			}
			// In the energy branch sysEnergy is subtracted from the current total, not added.
			sysEn -= sysEnergy;

			if (sysEn < 0.0)
				sysEn = 0.0;

			int zoneNum = 0;
			for ( ; zoneNum < 3; ++zoneNum) {
				// The search follows the storage branch, here against the summed energy rows.
				if (relA[zoneNum][numRes] >= sysEn) {
					++zoneNum;
					break;
				}
			}
			--zoneNum;

			if (zoneNum == 0) {
				zonePosition = 1.0;
				for (int res=0; res<numRes; ++res) {
					if (!selected[res]) continue;
					stor[res] = relA[zoneNum][res];
				}
			} else {
				double ret = (sysEn - relA[zoneNum-1][numRes])
					/ (relA[zoneNum][numRes] - relA[zoneNum-1][numRes]);
				zonePosition = zoneNum + ret;

				for (int res=0; res<numRes; ++res) {
					if (!selected[res]) continue;

					// The result here is each reservoir's current value minus its interpolated
					// energy share, not a storage target like the storage branch.
					stor[res] = storCurrent[res] - (relA[zoneNum-1][res] + ret
						* (relA[zoneNum][res] - relA[zoneNum-1][res]));
				}
			}
		}

		// Both outputs receive the same position, and either one may be null.
		if (sysEnCurrent != null) {
			sysEnCurrent[0] = zonePosition;
		}

		if (sysEnergyToUse != null) {
			sysEnergyToUse[0] = zonePosition;
		}
		return 0;
	} //getDefaultSystemBalance(      )

	/**
	 * Fills sysDef's zone rows exactly as getZoneSystemBalanceForCoef does, then searches the row
	 * totals for the target instead of taking a position. It reports the position on the scale
	 * that getZoneSystemBalanceForCoef accepts as sysEnergy.
	 */
	public int getZoneSystemBalance(RssSystem system,
			ReservoirElement[] reservoirs,
			boolean[]  selected,
			RunTimeStep model,
			SystemDefinition sysDef,
			double[] storCurrent, double[] stor, double sysEnergy, 
			double[] sysEnCurrent, double[] sysEnergyToUse) {

		// Falls back to the default balance when there is no alternative or the selected operation
		// set is missing.
		RssAlt alternative = system.getAlternative();
		if (alternative == null) {
			// Use default
			return getDefaultSystemBalance(system,
					reservoirs,
					selected,
					model, sysDef,
					storCurrent,
					stor, sysEnergy, sysEnCurrent, sysEnergyToUse);
		}
		
		int resAltSeletion = alternative.getResSysOpSetSelection(getIndex());
		ResSystemOpSet opset = getSystemOpSet(resAltSeletion);
		
		if (opset == null) {
			// Use default
			return getDefaultSystemBalance(system,
					reservoirs,
					selected,
					model, sysDef,
					storCurrent,
					stor, sysEnergy, sysEnCurrent, sysEnergyToUse);
		}

		// FILL IN TABLE:

		double[][] storA = sysDef.getSysStorDef(); //zone rows by (numRes+1)
		int numRes = reservoirs.length;
		int rowNext = 0; // first row of the current zone
		int maxrows = 0;
		double storEn = 0.0;
		double  elev = Double.NEGATIVE_INFINITY;

		SystemStorageZone[] szones = sysDef.getSysStorZones();
		final int[] szoneRows = sysDef.getNumZoneRows();
	

		for (int z=0; z < szones.length; ++z) {
			maxrows += szoneRows[z]; // summed row numbers for zones

			// Fill in maximum storage values:
			for (int i=0; i<numRes; ++i) {
				if (!selected[i]) continue;
				ReservoirElement res = reservoirs[i];
				Storage func = res.getStorageFunction();
				StorageZone topBound = szones[z]
					.getStorageZoneBounds(res.getIndex())
					.getUpperBound();

				// A missing upper bound stops the balance with 1 before anything is written to
				// stor.
				if (topBound == null) { 
					system.printErrorMessage("Reservior System Operations - Reservior: " + res.getName() +
							"'s zone is null");
					system.printErrorMessage("System Storage balance computation cannot be completed");
					return 1;
				}
				elev = topBound.getElevation(model);
				storA[rowNext+szoneRows[z]][i] = func.elevationToStorage(elev);
				
				double[] vals = szones[z].getSystemStorage(res.getIndex()).getStorageValues();
				final int numZdef = Math.min(szoneRows[z], vals.length);								
				// Mismatched value counts only warn; numZdef caps the fill at the shorter length.
				if (szoneRows[z] != vals.length) {
					system.printWarningMessage("Number of rows balance data (" + szoneRows[z] +
							") for System Storage Zone:" + szones[z] + " Reservoir:" + res + " StorageZone:" +
							topBound + " is not the same for all reservoirs utilized in the system balance.");
					system.printWarningMessage("System Storage balance computation will be affected");
				}
				
				for (int j=1; j<numZdef; ++j) {
					storA[(rowNext+szoneRows[z])-j][i] = storA[rowNext][i] +
						(vals[j] / 100.0)
							* (storA[rowNext+szoneRows[z]][i] - storA[rowNext][i]);

				}				
		} // end system top zone levels
			rowNext += szoneRows[z];
		} // end zone filling
		
		// Row count: the zone rows plus the base row and the maximum-storage row.
		int numZRows = maxrows+2; // system zone rows (plus 2 endpoints)
		double zonePosition;

		if (sysDef.getBalanceType() == DEFAULT_BALANCE) {
			// Accumulate the storage values:
			for (int z=0; z<(numZRows); ++z) {
					storA[z][numRes] = 0;
					for (int i=0; i<numRes; ++i) {
						if (!selected[i]) continue;

						storA[z][numRes] += storA[z][i];
					}
			
			}

			// storEn is the current total over selected reservoirs; sysEnergy is then added to
			// make the target.
			for (int i=0; i<numRes; ++i) {
				if (!selected[i]) continue;
				storEn += storCurrent[i];
			}

			// Find which interp zone we are plugging into
			double sysEn = storEn + sysEnergy;
			if (sysEn < 0.0)
				sysEn = 0.0;

			// The search starts at row 1, so row 0 is always the lower bound of the first
			// interval. zoneNum ends as the first row at or above the target, or numZRows-1 if
			// none is.
			int zoneNum = 1;
			for ( ; zoneNum < numZRows; ++zoneNum) {
				if (storA[zoneNum][numRes] >= sysEn) {
					++zoneNum;
					break;
				}
			}
			--zoneNum;

			// Example: totals {0,200,500,900} and target 350 give zoneNum 2 and zoneLoc 0.5.
			// Subtracting one puts zonePosition at 1.5, which getZoneSystemBalanceForCoef maps
			// back to rows 1 and 2 at 0.5.
			double zoneLoc = (sysEn - storA[zoneNum-1][numRes])
					/ (storA[zoneNum][numRes] - storA[zoneNum-1][numRes]); //position in interp zone
			zonePosition = zoneNum + zoneLoc - 1.0;

			// Assign the actual storage values:

			for (int res=0; res<reservoirs.length; ++res) {
				if (!selected[res]) continue;

			stor[res] = storA[zoneNum-1][res] + zoneLoc
					* (storA[zoneNum][res] - storA[zoneNum-1][res]);
			}
		} else {
			// make energy table(s) for each reservoir:
			double[][] relA = sysDef.getSysEnergyDef();
			PairedValues[] relRet = sysDef.getStoredEnergyTables();

			double targetEnergy = 0.0;

			// Energy totals for every row are accumulated below, so they are cleared first.
			for (int z=0; z<(numZRows); ++z) {
				relA[z][numRes] = 0;
			}

			for (int i=0; i<numRes; ++i) {
				if (!selected[i] || reservoirs[i] == null) continue;
				PairedValues relVal = relRet[i];
				for (int z=0; z < numZRows; ++z) {
					relA[z][i] = relVal
						.interpolateValueCubicSpline(storA[z][i]);
					relA[z][numRes] += relA[z][i];

				} // add up energy results
				// targetEnergy sums the current values; sysEnergy is subtracted from it, as in the
				// default energy branch.
				targetEnergy += storCurrent[i];
			}

			double sysEn = targetEnergy - sysEnergy;
			if (sysEn < 0.0)
				sysEn = 0.0;

			int zoneNum = 1;
			for ( ; zoneNum < numZRows; ++zoneNum) {
				if (relA[zoneNum][numRes] >= sysEn) {
					++zoneNum;
					break;
				}
			}
			--zoneNum;

			double zoneLoc = (sysEn - relA[zoneNum-1][numRes])
					/ (relA[zoneNum][numRes] - relA[zoneNum-1][numRes]);
			zonePosition = zoneNum + zoneLoc - 1.0;

			for (int res=0; res<reservoirs.length; ++res) {
				if (!selected[res]) continue;
				// As in the default energy branch, the result is the current value minus the
				// interpolated energy share.
				stor[res] = storCurrent[res] - (relA[zoneNum-1][res] + zoneLoc
					* (relA[zoneNum][res] - relA[zoneNum-1][res]));
			}
		}

		if (sysEnCurrent != null) {
			sysEnCurrent[0] = zonePosition;
		}

		if (sysEnergyToUse != null) {
			sysEnergyToUse[0] = zonePosition;
		}

		return 0;
	} //getZoneSystemBalance(....)


	/**
	 * Same as the three-argument form with no selection mask.
	 */
	public static SystemDefinition getSystemDefinition(RssSystem system, ReservoirElement[] reservoirs) {
		return getSystemDefinition(system, reservoirs, null);
	}

	public static SystemDefinition getSystemDefinition(RssSystem system, ReservoirElement[] reservoirs, boolean[]  selected) {
	// Without a system there is nowhere to report an error, so null is returned quietly.
	if (system == null)
		return null;
	if (reservoirs == null) {
		system.printErrorMessage("ReservoirSysOp.getSystemBalance: Error, null arguments");
		return null;
	}

	if (reservoirs.length < 1) {
		system.printErrorMessage("ReservoirSysOp.getSystemBalance: Error, no reservoirs given to balance");
		return null;
	}

	ReservoirSysOp opset = null;

		// search for a consistent System Operations parent:
	for (int i = 0, n=reservoirs.length; i<n; ++i) {
		// Every reservoir must have a system operations object with the same index; one missing or
		// mismatched reservoir drops the whole group to the default definition.
		ReservoirSysOp res = (reservoirs[i]).getReservoirSysOp();
			if (res == null || (opset != null && res.getIndex() != opset.getIndex())) {
				opset = null;
				break;
			}
			opset = res;
	}

	if (opset == null) {
		// Use default
		return getDefaultSystemDefinition(system, reservoirs);

	}

		// All reservoirs share this object, so its selected operation set supplies the zones.
		return opset.getZoneSystemDefinition(system, reservoirs);
	} //getSystemDefinition


	/**
	 * Wraps the usual system definition for energy balancing: it adds a zero-filled energy array
	 * shaped like the storage array, attaches the per-reservoir stored-energy tables and sets the
	 * balance type to ZONE_BALANCE. With that balance type the balance methods take their energy
	 * branches.
	 */
	public static SystemDefinition getSystemEnergyDefinition(RssSystem system, ReservoirElement[] reservoirs, PairedValues[] relationships) {

	if (system == null || reservoirs == null || reservoirs.length == 0)
		return null;

	SystemDefinition sysEnDef = getSystemDefinition(system, reservoirs);

	double[][] sysStorDef = sysEnDef.getSysStorDef();
	// Without a storage array there is no shape for the energy array, so null is returned.
	if (sysStorDef == null || sysStorDef.length == 0 || sysStorDef[0] == null) return null;

		// initialize energy values with zeros:
	sysEnDef.setSysEnergyDef(new double[sysStorDef.length][sysStorDef[0].length]);
	
	sysEnDef.setStoredEnergyTables(relationships);

	sysEnDef.setBalanceType(ZONE_BALANCE);

	return sysEnDef;
	}


	/**
	 * Gives three rows by numRes+1 columns. Row 0 is zero, row 2 is each reservoir's maximum
	 * storage, and row 1 stays zero; column numRes holds the totals. The default balance methods
	 * overwrite the rows from zone elevations before they use them.
	 */
	public static SystemDefinition getDefaultSystemDefinition(RssSystem system, ReservoirElement[] reservoirs) {
	int numRes = reservoirs.length;

	double[][] storageZoneValues = new double[3][numRes + 1];

	for (int i=0; i<reservoirs.length; ++i) {

			Storage storusable =  reservoirs[i].getStorageFunction();
			storageZoneValues[0][i] = 0.0;
			storageZoneValues[2][i] = storusable.getMaxStorage();
			storageZoneValues[0][numRes] += storageZoneValues[0][i];
			storageZoneValues[2][numRes] += storageZoneValues[2][i];
	}//for i

	SystemDefinition sysst = new SystemDefinition();
	sysst.setSysStorDef(storageZoneValues);
	sysst.setType(DEFAULT_BALANCE);
	return sysst;

	}//getDefaultSystemDefinition(RssSystem, ReservoirElement[])

	public SystemDefinition getZoneSystemDefinition(RssSystem system, ReservoirElement[] reservoirs) {
	// Falls back to the default definition when there is no alternative or the selected operation
	// set is missing.
	RssAlt alternative = system.getAlternative();
	if (alternative == null) {
		// Use default
		return getDefaultSystemDefinition(system, reservoirs);
	}

	int resAltSeletion = alternative.getResSysOpSetSelection(getIndex());
	ResSystemOpSet opset = getSystemOpSet(resAltSeletion);

	if (opset == null) {
		// Use default
		return getDefaultSystemDefinition(system, reservoirs);
	}

	return getZoneSystemDefinition(opset, reservoirs);
	} //getZoneSystemDefinition	

	/**
	 * Lays out the zone table for one operation set. Each zone gets as many rows as the fewest
	 * storage values any of its reservoirs defines, and the zones are ordered by their summed top
	 * storage. The table adds a zero base row and a maximum-storage ceiling row. Example: zones
	 * with 3 and 2 rows give 7 rows; zone one fills rows 1 to 3, zone two fills rows 4 and 5, and
	 * row 6 is maximum storage.
	 */
	public SystemDefinition getZoneSystemDefinition(ResSystemOpSet opset, ReservoirElement[] reservoirs) {

			// make a list of the system storage zones:
			final int numRes = reservoirs.length;
			final int[] szoneIDs = opset.getStorageZoneIDs();
			SystemStorageZone[] szones = new SystemStorageZone[szoneIDs.length];

			double[] topZoneVals = new double[szoneIDs.length];
			int maxrows = 0;
			int[] szoneRows = new int[szoneIDs.length];
			for (int i=0; i<szoneIDs.length; ++i) {
				szones[i] = opset.getStorageZone(szoneIDs[i]);
				
				// rows for this zone: the smallest number of storage values
				// among its reservoirs
				int rowsForZ = Integer.MAX_VALUE;
				for (int j=0; j<numRes; ++j) {
					ReservoirElement res = reservoirs[j];
					ZoneBounds bounds = szones[i]
						.getStorageZoneBounds(res.getIndex());

					StorageZone topZ = null;
					// Missing bounds are tolerated here; such a reservoir adds nothing to the
					// zone's ordering value.
					if (bounds != null) {
						 topZ = bounds.getUpperBound();
					}
					if (topZ != null) {
						// The first elevation is used only to rank the zones; the balance methods
						// later use the elevation at the run time step.
						double elev = topZ.getFirstElevation();
						topZoneVals[i] += res.getStorageFunction()
								.elevationToStorage(elev);

						double[] vals = szones[i].getSystemStorage(res.getIndex()).getStorageValues();
						// Example: reservoirs defining 4 and 3 storage values give the zone 3
						// rows, so every reservoir's vals[j] exists for each row index used.
						if (vals.length < rowsForZ) {
							rowsForZ = vals.length;
						}
					} else if (rowsForZ == Integer.MAX_VALUE) {
						rowsForZ = 0;
					}
				}
				maxrows += rowsForZ;
				szoneRows[i] = rowsForZ;
			} //for i

			// sort the zones by their total storage:
			RMASort.quickSort(
					topZoneVals, szones, szoneRows, true);

			// Two rows are added: the base row at zero storage and the ceiling row at maximum
			// storage.
			maxrows += 2; // add the base and ceiling rows
			// The totals column is left at zero here; the balance methods fill it.
			double[][] storageZoneVals = new double[maxrows][numRes+1];
			for (int i=0; i<numRes; ++i) {
				ReservoirElement res = reservoirs[i];
				storageZoneVals[0][i] = 0.0;
				storageZoneVals[maxrows-1][i] = res
					.getStorageFunction().getMaxStorage();
			}
			
			SystemDefinition sysd = new SystemDefinition();
			sysd.setSysStorDef(storageZoneVals); 
			sysd.setNumZoneRows(szoneRows);
			sysd.setSysStorZones(szones);
			sysd.setType(ZONE_BALANCE);

			return sysd;
	} //getZoneSystemDefinition


	/**
	 * A change of 0.0 balances the current system total as it stands.
	 */
	public static int getSystemBalance(RssSystem system,
			Vector reservoirs,
			RunTimeStep model,
			boolean[]  selected,
			double[] stor) {
		return getSystemBalance(system, reservoirs, model, selected,
				stor, 0.0);
	}

	public static int getSystemBalance(RssSystem system,
			Vector reservoirs,
			RunTimeStep model, boolean[]  selected,
			double[] stor, double sysEn) {

			// argument null checks
		if (system == null)
			return 1;

		// Every output and input array is required here, unlike the array-based overloads.
		if (reservoirs == null || model == null || selected == null || stor == null) {
			system.printErrorMessage("ReservoirSysOp.getSystemBalance: Error, null arguments");
			return 1;
		}

		if (reservoirs.isEmpty()) {
			system.printErrorMessage("ReservoirSysOp.getSystemBalance: Error, no reservoirs given to balance");
			return 1;
		}

		// stor and selected are indexed by position in the Vector, so all three lengths must
		// match.
		if (reservoirs.size() != stor.length || reservoirs.size() != selected.length) {
			system.printErrorMessage("ReservoirSysOp.getSystemBalance: Error, number of reservoirs does not match length of arrays");
			return 1;
		}

			// check if all selected reservoirs point to the same
			// system operations, else use the default balance:

		ReservoirSysOp opset = null;
		// Only selected reservoirs must share one system operations object; unselected ones may
		// have none.
		for (int i = 0, n=reservoirs.size(); i < n; ++i) {
			if (!selected[i]) continue;
			ReservoirSysOp res = ((ReservoirElement)reservoirs.elementAt(i)).getReservoirSysOp();
			if (res == null || (opset != null && res.getIndex() != opset.getIndex())) {
				opset = null;
				break;
			}
			opset = res;
		}

		if (opset == null) {
			// Use default
			return getDefaultSystemBalance(system, reservoirs, model,
					selected, stor, sysEn);
		}

		return opset.getZoneSystemBalance(system, reservoirs,
				model, selected, stor, sysEn);
	} //getSystemBalance(Vector)


	/**
	 * Builds a local three-row table instead of writing into a SystemDefinition. It reads current
	 * storage from each storage function at the model step rather than from a passed array, then
	 * interpolates between the two rows around the target total. Example: totals {100,300,600} and
	 * target 350 give zone 2 and fraction 50/300, so each reservoir gets row1 + 1/6*(row2 - row1).
	 */
	public static int getDefaultSystemBalance(RssSystem system, Vector reservoirs,
									RunTimeStep model, boolean[]  selected,
									double[] stor, double sysEn) {
	int numRes = reservoirs.size();
	double[] storEn = new double[numRes];
	// The fresh array starts at zero, so the totals need no reset.
	double[][] storA = new double[3][numRes + 1];
	double storEnBalb4 = 0.0; // system storage total before any changes

	for (int i=0; i<numRes; ++i) {
		if (!selected[i]) continue;
		ReservoirElement res = (ReservoirElement)reservoirs.elementAt(i);
			Storage func = res.getStorageFunction();
			OpSet rsvOpSet = res.getReservoirOp(false).getActiveOpSet();

			StorageZone topZone = null;
			double elev = 0.0;

			// REGULATION ZONE:
			topZone = rsvOpSet.getInactiveZone();
			if (topZone != null) {
				elev = topZone.getElevation(model);
				storA[0][i] = func.elevationToStorage(elev);
			} else {
				storA[0][i] = 0;
			}

			// FLOOD ZONE:
			StorageZone guideCurveZone = rsvOpSet.getGuideCurveZone();
			if (guideCurveZone != null) {
				elev = guideCurveZone.getElevation(model);
				storA[1][i] = func.elevationToStorage(elev);
			} else {
				storA[1][i] = storA[0][i] + 0.001;
			}

		topZone = rsvOpSet.getTopZone();
			if (topZone != null && topZone != guideCurveZone) {
				elev = topZone.getElevation(model);
				storA[2][i] = func.elevationToStorage(elev);
			} else {
				storA[2][i] = func.getMaxStorage();
			}

		storA[0][numRes] += storA[0][i];
		storA[1][numRes] += storA[1][i];
		storA[2][numRes] += storA[2][i];
		storEn[i] = func.getStorage(model);
		storEnBalb4 += storEn[i];
	}

	// The target is the current total plus the requested change, not allowed below zero.
	sysEn = storEnBalb4 + sysEn;

	if (sysEn < 0.0)
		sysEn = 0.0;

	// Find which interp zone we are plugging into
	int zoneNum = 1;
	double fractionOfZone = 0.0;
		
		// The search starts at row 1, so rows 0 and 1 bound the lowest interval; if no total
		// reaches the target, rows 1 and 2 are used.
		for ( ; zoneNum < 3; ++zoneNum) {
		if (storA[zoneNum][numRes] >= sysEn) {
			++zoneNum;
			break;
		}
	}
		--zoneNum;

		fractionOfZone = (sysEn - storA[zoneNum-1][numRes])
						/ (storA[zoneNum][numRes]
							- storA[zoneNum-1][numRes]);

		for (int res=0; res<numRes; ++res) {
						if (!selected[res]) continue;

			// distribute the storage
			stor[res] = storA[zoneNum-1][res] + fractionOfZone
							* (storA[zoneNum][res] - storA[zoneNum-1][res]);
		}
			return 0;
	} //getDefaultSystemBalance(	)


	/**
	 * Builds the whole zone table locally, sizing and ordering zones the same way
	 * getZoneSystemDefinition does but without its null checks on bounds. It fills rows from
	 * elevations at the model step, sums totals over selected reservoirs and interpolates to the
	 * target made from current storage plus sysEn. No zone position is reported.
	 */
	public int getZoneSystemBalance(RssSystem system, Vector reservoirs,
									RunTimeStep model,
									boolean[] selected, double[] stor,
									double sysEn) {

		// Falls back to the default balance when there is no alternative or the selected operation
		// set is missing.
		RssAlt alternative = system.getAlternative();
		if (alternative == null) {
			// Use default
			return getDefaultSystemBalance(system, reservoirs, model,
					selected, stor, sysEn);
		}

		int resAltSeletion = alternative.getResSysOpSetSelection(getIndex());
		ResSystemOpSet opset = getSystemOpSet(resAltSeletion);

		if (opset == null) {
			// Use default
			return getDefaultSystemBalance(system, reservoirs, model,
					selected, stor, sysEn);
		}

		// FILL IN TABLE:

			// make a list of the system storage zones:
		int numRes = reservoirs.size();
		final int[] szoneIDs = opset.getStorageZoneIDs();
		SystemStorageZone[] szones = new SystemStorageZone[szoneIDs.length];
		double[] topZoneVals = new double[szoneIDs.length];
		int maxrows = 0;
		int[] szoneRows = new int[szoneIDs.length];
		for (int i=0; i<szoneIDs.length; ++i) {
			szones[i] = opset.getStorageZone(szoneIDs[i]);
			
			// rows for this zone: the smallest number of storage values
			// among its reservoirs
			int rowsForZ = Integer.MAX_VALUE;
			// Row counts and ordering values come from all reservoirs, selected or not, so the
			// table layout does not depend on the selection.
			for (int j=0; j<numRes; ++j) {
				ReservoirElement res = (ReservoirElement)reservoirs.elementAt(j);
				double elev = szones[i].getStorageZoneBounds(res.getIndex()).getUpperBound()
											.getFirstElevation();
				topZoneVals[i] += res.getStorageFunction()
										.elevationToStorage(elev);

					double[] vals = szones[i].getSystemStorage(res.getIndex()).getStorageValues();
				if (vals.length < rowsForZ) {
					rowsForZ = vals.length;
				}
			}
			maxrows += rowsForZ;
			szoneRows[i] = rowsForZ;
		} //for loop adds up zone rows


			// sort the zones by their total storage
		RMASort.quickSort(topZoneVals, szones, szoneRows, true);

		maxrows += 2;
		double[][] zA = new double[maxrows][numRes+1];
		for (int i=0; i<numRes; ++i) {
			ReservoirElement res = (ReservoirElement)reservoirs.elementAt(i);
			zA[0][i] = 0.0;
			zA[maxrows-1][i] = res.getStorageFunction().getMaxStorage();
		}

		double[] storEn = new double[numRes];
		int rowNext = 0; // first row of the current zone
		double storEnBalb4 = 0.0;
		for (int z=0; z<szoneIDs.length; ++z) {
			for (int i=0; i<numRes; ++i) {
				if (!selected[i]) continue;
				ReservoirElement res = (ReservoirElement)reservoirs.elementAt(i);

				Storage func = res.getStorageFunction();
				double elev = szones[z].getStorageZoneBounds(res.getIndex()).getUpperBound().getElevation(model);
				zA[rowNext+szoneRows[z]][i] = func.elevationToStorage(elev);

				double[] vals = szones[z].getSystemStorage(res.getIndex()).getStorageValues();
				// szoneRows[z] is the smallest value count over all reservoirs, so vals[j] is
				// always in range here.
				for (int j=1; j<szoneRows[z]; ++j) {
					zA[(rowNext+szoneRows[z])-j][i] = zA[rowNext][i]
							+ (vals[j] / 100.0)
							* (zA[rowNext+szoneRows[z]][i] - zA[rowNext][i]);
				}
			}
			rowNext += szoneRows[z];
		}//rows

		// Accumulate the storage values:
		for (int z=0; z<maxrows; ++z) {
			for (int i=0; i<numRes; ++i) {
				if (!selected[i]) continue;

				// zA is newly allocated, so the totals start at zero without a reset.
				zA[z][numRes] += zA[z][i];
			}
		}

		for (int i=0; i<numRes; ++i) {
			if (!selected[i]) continue;
			storEn[i] = ((ReservoirElement)reservoirs.elementAt(i)).getStorageFunction().getStorage(model);
			storEnBalb4 += storEn[i];
		}

		sysEn = storEnBalb4 + sysEn;
		if (sysEn < 0.0)
			sysEn = 0.0;

		// Find which interp zone we are plugging into
		int zoneNum1 = 1;
		// Same search as in the array form: the first row at or above the target, with row 0 as
		// the lowest bound.
		for ( ; zoneNum1 < maxrows; ++zoneNum1) {
			if (zA[zoneNum1][numRes] >= sysEn) {
				++zoneNum1;
				break;
			}
		}
		--zoneNum1;

		double fractionOfZone = (sysEn - zA[zoneNum1-1][numRes])
							/ (zA[zoneNum1][numRes]
								- zA[zoneNum1-1][numRes]);

		// Assign the actual storage values:

		for (int res=0; res<numRes; ++res) {
			if (!selected[res]) continue;

			stor[res] = zA[zoneNum1-1][res] + fractionOfZone
				* (zA[zoneNum1][res] - zA[zoneNum1-1][res]);
		}
		
		return 0;
	} //getZoneSystemBalance(Vector)


	/**
	 * setActiveOpSet select the system operation set with the given index
	 */
	public void setActiveOpSet(int id) {
		// A missing id makes the active set null rather than leaving the previous one.
		activeOpSet = (ResSystemOpSet)_systemOpSetTable.get(new intContainer(id));
	} //end of setActiveOpset


	public RssSystem getSystem() {
		return rssSystem;
	}

	/**
	 * newController
	 *
	 * @return OpController
	 */
	public OpController newController() {
		return null;
	}

	/**
	 * deleteControllerReferences
	 *
	 * @param reservoirIndex int
	 */
	public void deleteControllerReferences(int reservoirIndex) {
	}

	private int allocateIndex() {
		// Returns the current value and then advances it; the first set created gets index 1.
		return _nextIndex++;
	}

	public void addSystemOpSet(ResSystemOpSet opSet) {
		if (opSet == null)
			return;
		// The set is stored under its own index, so it replaces any set already held under that
		// index.
		opSet.setParent(this);
		_systemOpSetTable.put(new intContainer(opSet.getIndex()), opSet);
	} //end addSys...

	public ResSystemOpSet createNewSystemOpSet(String opsetName, String opsetDescription) {
		// An empty name is rejected, but an empty description is accepted.
		if (opsetName == null || opsetName.equals("") ||
			opsetDescription == null)
			return null;
		ResSystemOpSet opset = new ResSystemOpSet(allocateIndex(),
			opsetName, opsetDescription);
		opset.setParent(this);
		_systemOpSetTable.put(new intContainer(opset.getIndex()), opset);
		return opset;
	} //end createNew...()

	public void removeSystemOpSet(int index) {
		_systemOpSetTable.remove(new intContainer(index));
		// Marks the object modified even when no set was stored under the index.
		setModified(true);
	}

	public void removeSystemOpSet(ResSystemOpSet resSysOpSet) {
		if (resSysOpSet == null)
			return;
		_systemOpSetTable.remove(new intContainer(resSysOpSet.getIndex()));
		setModified(true);
	}

	//Create list of system operation set ids:
	public int[] getSystemOpSetIDs() {
		// Ids come out in Hashtable iteration order, not sorted. Example: keys 1 and 4 with
		// _nextIndex 2 raise _nextIndex to 5.
		int numSysOps = _systemOpSetTable.size();
		int[] ret = new int[numSysOps];
		Iterator iter = _systemOpSetTable.keySet().iterator();
		for (int i=0; iter.hasNext(); ++i) {
			ret[i] = ((intContainer)iter.next()).value;  // container holds the int value
			if (_nextIndex <= ret[i]) { // keep the next index above every existing one
				_nextIndex = ret[i] + 1;
				setModified(true);
			}
		}
		return ret;
	} //end getSysOps

	/**
	 * Ids come out in priority order.
	 */
	public int[] getReservoirIDs() {
		int numRes = _reservoirIndex.size();
		int[] ret = new int[numRes];
		for (int i = 0; i < _reservoirIndex.size(); ++i) {
			intContainer resId = (intContainer) _reservoirIndex.elementAt(i);
			ret[i] = resId.value;
		}
		return ret;
	}

	// lookup a specific system operation set with a given index:
	public ResSystemOpSet getSystemOpSet(int index){
		ResSystemOpSet ret = (ResSystemOpSet)
			_systemOpSetTable.get(new intContainer(index));

		if (ret != null) {
			// The set is re-attached to this object on every lookup, so its parent points here
			// after deserialization or copying.
			ret.setParent(this);
		}
		return ret;
	}

	public Vector getSystemOpSets() {
		Vector systemOpSets = new Vector();
		for (Enumeration penum = _systemOpSetTable.elements(); penum.hasMoreElements(); ) {
			systemOpSets.addElement(penum.nextElement());
		}
		// The result is ordered by RMASort, using the ordering the sets themselves define.
		RMASort.quickSort(systemOpSets);
		return systemOpSets;
	}
	public boolean loadData() {
		// Loaded data that is not out of date is returned as it is, without another read.
		if(_loaded==true && _outOfDateData==false)
			return _loaded;

		// Only a ReservoirSysOp result is copied in; any other result leaves this object's data as
		// it was.
		Object retObj = _dataList.loadObject(this);
		if (retObj instanceof ReservoirSysOp) {
			copyInto((ReservoirSysOp) retObj);

		}
		if(super.loadData()) // tell abstract object we are loaded with this object's data
			_loaded = true;

		// copyInto marks the object modified, so the flag is cleared once the load completes.
		setModified(false);

		return _loaded;
	}


	// copy data from a given Reservoir System Operations object:
	public void copyInto(ReservoirSysOp sop) {
		// Copies the name, next index and reservoir list, and the reservoir wrappers are newly
		// created. The operation set objects themselves are shared with the source and re-parented
		// to this object. Copying onto itself only sets the modified flag.
		if (sop == null) return;

		if (sop != this) {
			super.copyInto(sop);

			_userName = sop.getUserName();

			_nextIndex = sop._nextIndex;

			// copy the reservoir list:
			_reservoirIndex.removeAllElements();
			for (int i=0; i < sop._reservoirIndex.size(); ++i) {
				intContainer num = (intContainer)sop._reservoirIndex.elementAt(i);
				_reservoirIndex.addElement(new intContainer(num.value));
			}

			// Add in set of system operation sets:
			if (_systemOpSetTable == null) {
				_systemOpSetTable = new Hashtable();
			} else
				_systemOpSetTable.clear();

			for (Enumeration e = sop._systemOpSetTable.elements(); e.hasMoreElements(); ) {
				ResSystemOpSet systemOpSet = (ResSystemOpSet)e.nextElement();
				systemOpSet.setParent(this);
				_systemOpSetTable.put(new intContainer(systemOpSet.getIndex()), systemOpSet);
			}// add system opsets
		}
		setModified(true);
	}

	public String toString() {
		return getUserName();
	}

	/**
	 * A null name is ignored.
	 */
	public void setUserName(String name){
		if (name == null)
			return;
		_userName = name;
		setModified(true);
	}

	public String getUserName(){
		return _userName;
	}

	public void setRssSystem(RssSystem system) {
		rssSystem = system;
		setModified(true);
	}

	/**
	 * clearReservoirs - detach all reservoirs from this object and clear the list
	 */
	public void clearReservoirs() {
		// Each listed reservoir's back-reference is cleared as well; this looks the reservoirs up
		// through rssSystem, so rssSystem must be set while the list is non-empty.
		int i,n;
		for (i = 0, n=_reservoirIndex.size(); i<n; ++i) {
			intContainer resId = (intContainer) _reservoirIndex.elementAt(i);
			if (resId == null)
				continue;
			ReservoirElement res = rssSystem.findReservoir(resId.value);
			if (res != null) {
				res.setReservoirSysOp(null);
			}
		}
		_reservoirIndex.clear();
		setModified(true);
	}

	public void removeReservoir(ReservoirElement reservoir) {
		if(reservoir==null)
			return;

		// The operation sets keep their references to this reservoir; deleteReservoir clears those
		// too.
		for(int i=0;i<_reservoirIndex.size();i++){
			intContainer resId = (intContainer)_reservoirIndex.elementAt(i);
			if(resId.value == reservoir.getIndex()) {
				_reservoirIndex.remove(resId);
				reservoir.setReservoirSysOp(null);
			}
		}
	}

	/**
	 * addReservoir
	 *
	 * @param reservoir ReservoirElement
	 */
	public void addReservoir(ReservoirElement reservoir) {
			// Argument Checks:
		if (reservoir == null)
			return;
		// Adding a reservoir that is already listed does nothing, so the list has no duplicates.
		if (exists(reservoir))
			return;

		int tmpUndoIndex = reservoir.getIndex();
		// The new reservoir goes to the end of the list, which is the lowest priority.
		_reservoirIndex.addElement(new intContainer(tmpUndoIndex));

		reservoir.setReservoirSysOp(this);
		setModified(true);
	}


	public boolean exists(ReservoirElement reservoir) {
		if(reservoir == null)
			return false;
		for(int i=0;i<_reservoirIndex.size();i++){
			intContainer resId=(intContainer)_reservoirIndex.elementAt(i);
			if(resId.value == reservoir.getIndex())
				return true;
		}
		return false;
	}

	// Priority control: these alter the rankings in
	// the reservoir list

	public void lowerPriority(ReservoirElement reservoir) { // move down one in the list

		if (reservoir == null)
			return;

		int tmpIndex = reservoir.getIndex();
		intContainer res = new intContainer(tmpIndex);
		int loc = _reservoirIndex.indexOf(res);
		// A reservoir that is missing or already last leaves the list unchanged.
		if (loc < 0 || loc == _reservoirIndex.size()-1)
			return;

		// After the removal the old successor sits at loc, so inserting at loc+1 places the
		// reservoir behind it. Example: [A,B,C] with B lowered becomes [A,C,B].
		_reservoirIndex.remove(loc);
		_reservoirIndex.insertElementAt(res, loc+1);
		setModified(true);
	}

	public void raisePriority(ReservoirElement reservoir) { // move up one in the list

		if (reservoir == null)
			return;

		int tmpIndex = reservoir.getIndex();
		intContainer res = new intContainer(tmpIndex);
		int loc = _reservoirIndex.indexOf(res);

		// A reservoir that is missing or already first leaves the list unchanged.
		if (loc <= 0)
			return;

		_reservoirIndex.remove(loc);
		_reservoirIndex.insertElementAt(res, loc-1);
		setModified(true);
	}

	public void removeAllReservoirs() {
		// Unlike clearReservoirs, this leaves each reservoir's back-reference to this object in
		// place.
		_reservoirIndex.removeAllElements();
		setModified(true);
	}

	/**
	 * getReservoirByName
	 *
	 * @param resName String
	 * @return ReservoirElement
	 */
	public ReservoirElement getReservoirByName(String resName) {
		if (resName == null)
			return null;
		if (rssSystem == null)
			return null;
		// A reservoir known to the system but not listed here gives null.
		ReservoirElement res = rssSystem.findReservoir(resName);
		if (res == null || _reservoirIndex.indexOf(new intContainer(res.getIndex())) < 0)
			return null;
		return res;

	}

	/**
	 * getDownStreamElements
	 *
	 * @return Vector
	 */
	public Vector getDownStreamElements() {
		// Collects the non-reservoir elements that lie downstream of every member reservoir. Each
		// element is taken from one member's downstream list and kept only if downStreamFrom is
		// true for every other member, and each element is kept once. With a single member, all of
		// its non-reservoir downstream elements qualify.
		Vector ret = new Vector();
		Vector res = new Vector();
		int i;
		if (rssSystem == null)
			return ret;
		for(i=0;i < _reservoirIndex.size(); i++){
			intContainer resId = (intContainer)_reservoirIndex.elementAt(i);
			ReservoirElement obj = rssSystem.findReservoir(resId.value);
			if(obj != null)
				res.addElement(obj);
		}
		for (int j=0; j < res.size(); ++j) {
			ReservoirElement rIn = (ReservoirElement)res.elementAt(j);
			Vector vec = rssSystem.getDownstreamElements(rIn);
			for(int levels = 0; vec != null && levels < vec.size(); ++levels) {
				boolean down = true;
				Element elem = (Element)vec.elementAt(levels);
				if(elem instanceof ReservoirElement)
					continue;
				for(i=0;i<res.size();++i){
					ReservoirElement rOut = (ReservoirElement)res.elementAt(i);
					if(rOut==rIn)
						continue;
					down &= elem.downStreamFrom(rOut);
				}
				// An element is skipped if any other member is not upstream of it or if it was
				// already collected.
				if(!(down&&!ret.contains(elem)))
					continue;
				ret.addElement(elem); // elements downstream of all the other reservoirs
			}
		}
		return ret;
	}

	public Vector getDownStreamNodes(){
		Vector elems = getDownStreamElements();
		Vector ret = new Vector(elems.size());

		for(int i=0;i<elems.size();i++){
			// Elements without a downstream node are left out, so the result can be shorter than
			// the element list.
			RssNode node = ((Element)elems.elementAt(i)).getDownstreamNode();

			if(node!=null)
				ret.addElement(node);
		}

		return ret;
	}

			public ReservoirElement getReservoirById(int reservoirIndex){
				int loc = _reservoirIndex.indexOf(new intContainer(reservoirIndex));  // position in own _reservoirIndex

				// The index must be in this object's list before the system is asked for it.
				if (loc < 0 || loc >= numReservoirs())
					return null;

				intContainer res = (intContainer)_reservoirIndex.elementAt(loc);

				if (rssSystem == null)
					return null;
				ReservoirElement retres = rssSystem.findReservoir(reservoirIndex);
				return retres;
		} //get object from index

		public List<ReservoirElement> getReservoirList() {
				List<ReservoirElement> reservoirs = new ArrayList<>();
				// Reservoirs come out in priority order, each looked up through rssSystem.
				_reservoirIndex.forEach(r -> addReservoirToList(reservoirs, r));
				return reservoirs;
		}

		public void deleteReservoir( ReservoirElement res) {
			if (res == null) {
				return;
			}
			int index = res.getIndex();
			// Removes the reservoir from the list, strips it from every operation set, then clears
			// its back-reference.
			_reservoirIndex.removeElement(new intContainer(index));

			for (Enumeration e = _systemOpSetTable.elements(); e.hasMoreElements(); ) {
				((ResSystemOpSet)e.nextElement()).deleteReservoirReferences(index);
			}
			res.setReservoirSysOp(null);
			setModified(true);
		}

		public int numReservoirs() {
		return _reservoirIndex.size();
	}

	public Object clone() {
			try {
				// Deep-copies the reservoir list and the operation sets, re-parenting each set
				// copy to the clone; rssSystem is shared with the clone.
				ReservoirSysOp o = (ReservoirSysOp)super.clone();
				o._userName = _userName;

				o._reservoirIndex = new Vector();
				for (int i = 0; i < _reservoirIndex.size(); ++i) {
					intContainer resId = (intContainer) _reservoirIndex.elementAt(i);
					o._reservoirIndex.addElement(new intContainer(resId.value));
				}

				o.rssSystem = rssSystem;

				o._nextIndex = _nextIndex;
				o._systemOpSetTable = new Hashtable();
				for (Enumeration e = this._systemOpSetTable.elements(); e.hasMoreElements(); ) {
					ResSystemOpSet systemOpSet = (ResSystemOpSet)((ResSystemOpSet)e.nextElement()).clone();
					systemOpSet.setParent(o);
					o._systemOpSetTable.put(new intContainer(systemOpSet.getIndex()), systemOpSet);
				}

				return o;
			} catch (CloneNotSupportedException e) {
				// A clone failure is printed and the method returns null.
				System.out.println("Error when cloning Reservoir System Operations " + getName());
				System.out.println(e.getMessage());
			}
			return null;

	}

	/**
	 * resetId resets the id to Long.MIN_VALUE
	 */
	public void resetId(){
		_id = Long.MIN_VALUE;
    }

	/**
	 * equals two reservoir system operations are equal when they have the same index
	 *
	 * @param obj Object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality and hashCode both depend only on getIndex(), so two objects with the same index
		// are equal.
		if (obj instanceof ReservoirSysOp) {
			return equals( (ReservoirSysOp)obj);
		}
		return false;
	}
	public boolean equals(ReservoirSysOp obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return getIndex() == obj.getIndex();
	}

	@Override
	public int hashCode() {
		return getIndex();
	}

	public Object getFieldObject(Field f) {
		try {
			// Reads the reflected field on this object, and falls back to the superclass when
			// access is denied.
			return f.get(this);
		}
		catch (IllegalAccessException ex) {
		}
		return super.getFieldObject(f);
	}

	public boolean setFieldObject(Field f, Object value) {
		// Access or type errors are handed to the superclass setter.
		try {
			f.set(this, value);
			return true;
		}
		catch (IllegalAccessException ex) {
			return super.setFieldObject(f, value);
		}
		catch (IllegalArgumentException ex) {
			return super.setFieldObject(f, value);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	///////// Table build and representation for system storage
	//////////////////////////////////////////////////////////////////////////

	public static double[][] getSystemStorageTable(RssSystem system,
			ReservoirElement[] reservoirs, RunTimeStep model,
			SystemDefinition sysDef, int sysStorPercentorAcreFeet) { 

		if (sysDef == null)
			return null;
		// The default type goes to the static three-column table; the zone type uses
		// getZoneSystemStorageTableC on the first reservoir that has a system operations object,
		// and gives null if there is none.
		if (sysDef.getType() == DEFAULT_BALANCE) {
			return getDefaultSystemStorageTable(system,
					reservoirs,
					model, sysDef, sysStorPercentorAcreFeet);
		} else {
			
			for (int r=0; r < reservoirs.length; ++r) {
				if (reservoirs[r] == null) continue;
				
				
				ReservoirSysOp rsysop = reservoirs[r].getReservoirSysOp();
				if (rsysop == null) continue;

				double[][] temp = rsysop.getZoneSystemStorageTableC( system,
						reservoirs,
						model,
						sysDef,
						sysStorPercentorAcreFeet);
				return temp;
			}
			return null;
		}
	} // getSystemStorageTable(.....)


  /**
   * Rows here are reservoirs and columns are the three zones, the transpose of the balance arrays;
   * row numRes holds system storage totals. In TABLEAS_ZONE mode the cells are 0, 100 and 200. The
   * sysDef argument is not read.
   */
  public static double[][] getDefaultSystemStorageTable(RssSystem system,
			ReservoirElement[] reservoirs,
			RunTimeStep model, SystemDefinition sysDef,
			int stor) { 

		int numRes = reservoirs.length;
		double[][] storA = new double[numRes+1][3];

		storA[numRes][0] = 0;
		storA[numRes][1] = 0;
		storA[numRes][2] = 0; 

		for (int i=0; i<numRes; ++i) {	
			if (reservoirs[i] == null) { continue; }
			
			ReservoirElement res = reservoirs[i];
			Storage func = reservoirs[i].getStorageFunction();
			OpSet rsvOpSet = res.getReservoirOp(false)
									.getActiveOpSet();

			StorageZone topZone = null;
			double elev = 0.0;
			double zoneStor = 0.0; // storage at the zone's elevation, summed into the totals

			// REGULATION ZONE:
			topZone = rsvOpSet.getInactiveZone();
			if (topZone != null) {
				elev = topZone.getElevation(model);
			}
			else {
					// Without an inactive zone the reservoir's minimum elevation is used, so the
					// row starts at the storage for that elevation.
					elev = func.getMinElevation();
			}
			zoneStor = func.elevationToStorage( elev );

			if (stor == TABLEAS_STOR) {
				storA[i][0] = zoneStor;
			}
			else if (stor == TABLEAS_ZONE) {
				storA[i][0] = 0.0;
			}
			else {
				storA[i][0] = elev;
			}
			storA[numRes][0] += zoneStor; // system total for zone 1
					
			// FLOOD ZONE: Guide Curve zone
			StorageZone guideCurveZone = rsvOpSet.getGuideCurveZone();
			if (guideCurveZone != null) {
				elev = guideCurveZone.getElevation(model);
			} else {
				// Without a guide curve the elevation, not the storage, is raised by 0.001 above
				// the regulation elevation.
				elev = elev + 0.001;
			}
			zoneStor = func.elevationToStorage(elev);
 
			if (stor == TABLEAS_STOR) {
				storA[i][1] = zoneStor;
			}
			else if (stor == TABLEAS_ZONE) {
				storA[i][1] = 100.0;
			}
			else { // elevation
				storA[i][1] = elev;
			}
			storA[numRes][1] += zoneStor;

			// FLOOD ZONE: top zone
			topZone = rsvOpSet.getTopZone();
			if (topZone != null && topZone != guideCurveZone) { 
				elev = topZone.getElevation(model);
				storA[i][2] = func.elevationToStorage(elev);
			} else {
				// When the top zone is missing or the same as the guide curve, the maximum
				// elevation is used.
				elev = func.getMaxElevation();
			}
			zoneStor = func.elevationToStorage(elev);

			if (stor == TABLEAS_STOR)
			{
				storA[i][2] = zoneStor;
			}
			else if (stor == TABLEAS_ZONE)
			{
				storA[i][2] = 200.0;
			}
			else
			{
				storA[i][2] = elev;
			}
			storA[numRes][2] += zoneStor;
		}//for num reservoirs:sum reservoir column for totals	

		return storA;
	} // getDefaultSystemStorageTable

	
	/**
	 * Lays out reservoirs by rows and zone rows by columns, using the same top and percent fill as
	 * the balance methods, and sums each column into row numRes. A reservoir without an upper
	 * bound only gets a warning, and its cells stay zero. storZonePerc matters only for the
	 * default fallback; this table always holds storages.
	 */
	public double[][] getZoneSystemStorageTable(RssSystem system,
			ReservoirElement[] reservoirs,
			RunTimeStep model,
			SystemDefinition sysDef,
			int storZonePerc) {
		
		RssAlt alternative = system.getAlternative();
		if (alternative == null) {
			// Use default
	  	return getDefaultSystemStorageTable(system,
					reservoirs,
					model, sysDef,
					storZonePerc);
		
		}
		alternative.getResSysOpSetSelection(getIndex());
			// FILL IN TABLE:
		int numRes = reservoirs.length;
		int maxRows = sysDef.getTotalZoneRows();
		// Column count comes from sysDef.getTotalZoneRows(), and the totals loop below reads
		// zoneRowTotal+2 columns of it.
		double[][] outSysStorTable = new double[numRes+1][maxRows];
		
		SystemStorageZone[] szones = sysDef.getSysStorZones();
		final int[] szoneRows = sysDef.getNumZoneRows();  // number of rows for each szone
		int rowNext = 0; // first row of the current zone
		int zoneRowTotal = 0; // rows of all zones so far
		
		double  elev = Double.NEGATIVE_INFINITY;
		for (int z=0; z < szones.length; ++z) {
			zoneRowTotal += szoneRows[z];
			for (int i=0; i<numRes; ++i) {   
				ReservoirElement res = reservoirs[i];
				Storage func = res.getStorageFunction();
				StorageZone topBound = szones[z].getStorageZoneBounds(res.getIndex()).getUpperBound();
			
				if (topBound == null) { 
					system.printWarningMessage("Reservior System Operations - Reservior: " + res.getName() +
							"'s zone is null");
					system.printWarningMessage("System Storage balance computation will be affected");
					continue;
				}
				elev = topBound.getElevation(model);
				outSysStorTable[i][rowNext+szoneRows[z]] = func.elevationToStorage(elev);
				
				double[] vals = szones[z].getSystemStorage(res.getIndex()).getStorageValues();
				final int numZdef = Math.min(szoneRows[z], vals.length);
				if (szoneRows[z] != vals.length) {
					system.printWarningMessage("Number of zones (" + szoneRows.length +
							") doesn't match number of values available () vals.length" +
							" for System Storage Zone:" + szones[z] + " Reservoir:" + res + " StorageZone:" +
							topBound);
							
					system.printWarningMessage("System Storage balance computation will be affected");
				}
				
				for (int j=1; j<numZdef; ++j) {
					outSysStorTable[i][(rowNext+szoneRows[z])-j] = outSysStorTable[i][rowNext]
						+ (vals[j] / 100.0) * (outSysStorTable[i][rowNext+szoneRows[z]] - outSysStorTable[i][rowNext]);
				}

			}
			rowNext += szoneRows[z];
			
		}
		
		for (int j=0; j<zoneRowTotal+2; ++j) {
			 outSysStorTable[numRes][j] = 0.0;
			for (int i=0; i<numRes; ++i) {
				outSysStorTable[numRes][j] += outSysStorTable[i][j];
			}
		}
		
		return outSysStorTable;
	} //getZoneSystemStorageTable(...)


  /**
   * Builds three parallel tables per reservoir through buildElementStorageTable: storages,
   * elevations and percents through the system zones. All three share one totals row of summed
   * storages, and storZonePerc picks which table is returned. Only the percent table replaces its
   * totals row, with the totals converted by expandZoneStorage.
   */
  public double[][] getZoneSystemStorageTableC(RssSystem system,
			ReservoirElement[] reservoirs,
			RunTimeStep model,
			SystemDefinition sysDef,
			int storZonePerc) {

		RssAlt alternative = system.getAlternative();
		if (alternative == null) {
			// Use default
	  	return getDefaultSystemStorageTable(system,
					reservoirs,
					model, sysDef,
					storZonePerc);
		
		}
		
	int numRes = reservoirs.length;
	int maxRows = sysDef.getTotalZoneRows();
	double[][] outputStorageTable = new double[numRes+1][maxRows]; // elevations

	double[][] scratchTable = new double[numRes+1][maxRows]; // storages
	double[][] zonePercTable = new double[numRes+1][maxRows]; // percentage associated with each storage value

	SystemStorageZone[] szones = sysDef.getSysStorZones();
	final int[] szoneRows = sysDef.getNumZoneRows();

	for (int reservoirInd=0; reservoirInd<numRes; ++reservoirInd) {
		final double[][] tables =
				buildElementStorageTable(system, model, maxRows, szones,
				reservoirs[reservoirInd], szoneRows, storZonePerc);

		scratchTable[reservoirInd] = tables[0];
		outputStorageTable[reservoirInd] = tables[1];
		zonePercTable[reservoirInd] = tables[2];
	} //for reservoirIndex

	// Copying the outer array keeps the reservoir rows as they are while the sums are taken; only
	// the first numRes rows are added.
	double[] tableSums = sumColumns( (double[][]) scratchTable.clone(), numRes, maxRows);

	scratchTable[numRes] = tableSums; // system totals as the last row
	outputStorageTable[numRes] = tableSums;
	// The elevation table's last row holds summed storages rather than elevations.
	if (storZonePerc == TABLEAS_ELEV) {
		return outputStorageTable;
	} else if (storZonePerc != TABLEAS_ZONE) {
		return scratchTable;
	}

	// system totals as percents through the zones
	zonePercTable[numRes] = expandZoneStorage( (double[]) tableSums.clone(), szoneRows);

	return zonePercTable;
	} //getZoneSystemStorageTableC

	/**
	 * expandZoneStorage
	 *
	 * @param sumsInterp double[]
	 * @param zoneRows int[]
	 * @return double[]
	 */
	private double[] expandZoneStorage(double[] sumsInterp, int[] zoneRows) {
		 // Turns cumulative system storages into percent through the system zones, where the zone
		 // at index z (from 1) spans 100*(z-1) to 100*z. Row 0 is 0, and each zone's ceiling is
		 // the sum at its last row. Example: sums {100,175,250,400} with zoneRows {1,3} give 0,
		 // 25, 50 and 100.
		 double[] storSysZone = new double[sumsInterp.length];
		 double base = 0.0;
		 storSysZone[0] = base;
		 base = sumsInterp[0];

		 int startRow = 1;
		 // Starting at index 1 and row 1 matches buildElementStorageTable, which gives the first
		 // zone a single row.
		 for (int z = 1; z < zoneRows.length; ++z) {
				 int rows = zoneRows[z];
				 double ceilingFull = sumsInterp[startRow + rows - 1];
				 double rangeFull = ceilingFull - base; //total volume in zone
				 for (int r = 0; r < rows; ++r) {
						 // Get the storage for the row
						 double val = sumsInterp[startRow + r];
						 storSysZone[startRow + r] = (val - base) / rangeFull * 100.0 + (z - 1) * 100;
				 }
				 startRow += rows;
				 base = ceilingFull;
		 }
		 return storSysZone;
 } // expand Zone Storage



  private double[] sumColumns(double[][] tables, int rows, int columns) {
		// Returns one sum per column over rows 0 to rows-1.
		double[] sums = new double[columns];
		for (int c = 0; c < columns; ++c) {
			double possSum = 0.0;
			for (int r = 0; r < rows; ++r) {
				possSum += tables[r][c];
			}
			sums[c] = possSum;
		}
		return sums;
  } //sum columns


  /**
   * Gives the first zone one row at its top storage with percent 0. Each later zone writes
   * szoneRows[z] rows, reading vals from last to first: storage is the previous top plus vals
   * percent of the range, and percent is 100*(z-1) plus the value. Example: previous top 1000, top
   * 3000, vals {100,50} give 2000 and then 3000. A skipped zone leaves rowNext and the previous
   * top unchanged.
   */
  private double[][] buildElementStorageTable(RssSystem system,
			RunTimeStep model,
			int maxRows,
			SystemStorageZone[] szones,
			ReservoirElement res,
			final int[] szoneRows,
			int storType) {

	// retTables[0] storage, [1] elevation, [2] percent through the system zones
	double[][] retTables = new double[3][maxRows];
	int rowNext = 0;
	double storSysPrev = 0.0; // storage at the top of the previous zone
	for (int z=0; z<szones.length; ++z) {

		if (szones[z] == null || szones[z].getStorageZoneBounds(res.getIndex()) == null) {
			system.printWarningMessage("Reservior System Operations - Reservior: " + res.getName() +
																 "'s zone improperly configured");
			system.printWarningMessage("System Storage balance computation will be affected");
			continue;
		}

		Storage storFun = res.getStorageFunction();
		SystemStorageZone szone = szones[z];
		StorageZone topBound = szone.getStorageZoneBounds(res.getIndex()).getUpperBound();
		if (topBound == null) {
			system.printWarningMessage("Reservior System Operations - Reservior: " + res.getName() +
																 "'s zone is null");
			system.printWarningMessage("System Storage balance computation will be affected");
			continue;
		}

		double elTo = topBound.getElevation(model);
		double storTop = storFun.elevationToStorage(elTo);

		if (z==0)
		{
			retTables[0][rowNext] = storTop;
			storSysPrev = storTop;
			// The elevation is recomputed from the storage, so the storage and elevation tables
			// agree through the storage function.
			retTables[1][rowNext] = storFun.storageToElevation(storTop);
			retTables[2][rowNext] = 0.0;
			rowNext++;
			continue;
		}

		int rowk = szoneRows[z];
		double[] vals = szone.getSystemStorage(res.getIndex()).getStorageValues();
		double range = storTop - storSysPrev;
		for (int r=0; r < rowk; ++r) {
			// Reading vals backwards turns the values, stored top first, into rows that rise in
			// storage; vals must hold at least rowk entries.
			double plum = vals[rowk - (1 + r)];
			double storRow = storSysPrev + plum * range / 100.0;
			retTables[0][rowNext] = storRow;
			retTables[1][rowNext] = storFun.storageToElevation(storRow);
			retTables[2][rowNext] = 100 * (z-1) + plum;
			rowNext++;
		}
		storSysPrev = storTop;
	}   //end zone for

		return retTables;
}


/**
 * Gives one column per system zone with each reservoir's value at that zone's upper bound; a
 * missing bound falls back to the minimum elevation. TABLEAS_ZONE cells are 100*z, and row numRes
 * always sums storages.
 */
public double[][] getZoneSystemStorageTableB(RssSystem system,
			ReservoirElement[] reservoirs,
			RunTimeStep model,
			SystemDefinition sysDef,
			int storZonePerc) {

	int numRes = reservoirs.length;
	int numZones = sysDef.getNumZones();
	double[][] outSysStorTable = new double[numRes+1][numZones];

	SystemStorageZone[] szones = sysDef.getSysStorZones();


	for (int c=0; c < numZones; ++c) {
		outSysStorTable[numRes][c] = 0.0;
	}

	for (int r=0; r < numRes; ++r) {
		if (reservoirs[r] == null) continue;
		ReservoirElement res = reservoirs[r];
		Storage func = reservoirs[r].getStorageFunction();

		for (int z=0; z<szones.length; ++z) {
			double elev = 0.0;
			StorageZone topZone = szones[z].getStorageZoneBounds(res.getIndex()).getUpperBound();

			if (topZone != null) {
				elev = topZone.getElevation(model);
			} else  {
				elev = func.getMinElevation();
			}
			double zoneStor = func.elevationToStorage(elev);

			if (storZonePerc == TABLEAS_STOR)
			{
				outSysStorTable[r][z] = zoneStor;
			}
			else if (storZonePerc == TABLEAS_ZONE)
			{
				outSysStorTable[r][z] = (double)(100 * z);
			}
			else
			{
				outSysStorTable[r][z] = elev;
			}
			outSysStorTable[numRes][z] += zoneStor;
		}       // System Top Storage
	}       // sys sums for reservoirs

	return outSysStorTable;
} //getZoneSystemStorageTableB

	private void addReservoirToList(List rList, Object o) {
			// The list gets whatever rssSystem.findReservoir returns for each stored index, so
			// rssSystem must be set.
			rList.add(rssSystem.findReservoir(((intContainer) o).value));
	}
}
