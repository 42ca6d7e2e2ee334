/*
 * Drives one water-quality run against a WQEngineAdapter in a fixed order: load data, build the
 * geometry, save input, initialize the engine, step the simulation, then finalize. runTest calls
 * each private step and combines their boolean results. A step reports failure by throwing
 * WQTestException, which passThrough hands back unchanged so the step rethrows it, and runTest
 * then logs and returns false. The constructor creates the engine, createWQGeometry creates the
 * geometry, and both stay in fields for the life of the test.
 */
package hec.rss.plugins.waterquality.testapp;

import hec.rss.plugins.waterquality.model.RssWQGeometry;
import hec.rss.plugins.waterquality.model.WQEngineAdapter;
import hec.rss.plugins.waterquality.model.WQEngineAdapter.STATE;

public class WQTest {
	/**
	 * Printed only in the first log line of runTest; nothing shown here changes it from its
	 * default.
	 */
	String testName = "defaultTest";
	RssWQGeometry geometry = null;
	WQEngineAdapter engine = null;

	public WQTest() {
		engine = new WQEngineAdapter();
	}

	public boolean runTest() {
		int testResult = 1;
		log("Running Test: " + testName);
		boolean retVal = true;

		try {
			// The &= operator does not short-circuit, so each later step still runs after an
			// earlier one returns false; only a thrown WQTestException stops the chain.
			retVal &= this.loadData();
			retVal &= this.createWQGeometry();
			retVal &= this.saveInput();
			retVal &= this.initEngine();
			retVal &= this.performSimulation();
			retVal &= this.finishSimulation();
		} catch (WQTestException e) {
			log("WQTest.runTest failed");
			return false;
		}

		return retVal;
	}

	void log(String msg) {
		System.out.println(msg);
	}

	private boolean loadData() throws WQTestException {
		log("\tLoading Data");
		boolean retVal = true;

		try {
			if (!retVal) {
				log("\tWQTest.loadData failed");
				throw new WQTestException();
			}

			return retVal;
		} catch(WQTestException e) {
			throw passThrough(e);
		}
	}

	//create the WQ Geometry object
	private boolean createWQGeometry() throws WQTestException {
		log("\tCreating WQGeometry");
		boolean retVal = true;

		geometry = new RssWQGeometry();
		// The geometry field is replaced on each call, so a second runTest builds a fresh geometry
		// instead of reusing the old one.
		retVal &= geometry.createGeometry();
		try {
			if (!retVal) {
				log("\tWQTest.createWQGeometry failed");
				throw new WQTestException();
			}

			return true;
		} catch(WQTestException e) {
			throw passThrough(e);
		}
	}

	private boolean saveInput() throws WQTestException {
		log("\tSaving WQ Input to I/O file");
		boolean retVal = true;

		try {
			if (!retVal)
			{
				log("\tWQTest.writeWQInput failed");
				throw new WQTestException();
			}

			return retVal;
		} catch(WQTestException e) {
			throw passThrough(e);
		}
	}

	//initialize Engine state
	private boolean initEngine() throws WQTestException {
		log("\tInitalizing WQ Engine");
		boolean retVal = true;

		try {
			engine.initCompute();
			// The snapshot is taken after initCompute, so STATE.INITIAL holds the engine as it
			// stands after initialization.
			engine.saveState(STATE.INITIAL);
			if (!retVal)
			{
				log("\tWQTest.initWQEngine failed");
				throw new WQTestException();
			}

			return retVal;
		} catch(WQTestException e) {
			throw passThrough(e);
		}
	}

	private boolean performSimulation() throws WQTestException {
		log("\tPerforming WQ Simulation");
		boolean retVal = true;

		int size = 100;
		int chunksize = 10;

		// Each pass saves the state after one step, runs the rest of a chunk, then restores it. At
		// i=0, sz=min(10,100)=10, giving compute(0,1) then compute(1,9). At i=95, sz=5, giving
		// compute(96,4). At i=99, sz=1, so the inner call is compute(100,0).
		for (int i = 0; i < size; i++) {
			int start = i;
			int sz = Math.min(chunksize, size-start);
			//This is the outer loop computation
			engine.compute(i, 1);
			//save state after running the outer loop computation.
			engine.saveState(STATE.OUTERLOOP);
			//now do the inner loop, run chunk timesteps of simulation

			engine.compute(i+1, sz-1);
			//restore the state for the start of the next sequence
			engine.restoreState(STATE.OUTERLOOP);
		}

		try {
			if (!retVal)
			{
				log("\tWQTest.compute failed");
				throw new WQTestException();
			}

			return retVal;
		} catch(WQTestException e) {
			throw passThrough(e);
		}
	}

	private boolean finishSimulation() throws WQTestException {
		log("\tSimulation Complete");
		boolean retVal = true;

		//finalize the computation and save the engine state
		try {
			engine.finalizeCompute();
			engine.saveToDisk();
			if (!retVal)
			{
				log("\tWQTest.finalizeCompute failed");
				throw new WQTestException();
			}

			return retVal;
		} catch(WQTestException e) {
			throw passThrough(e);
		}
	}


	 /**
	  * This is a non-static inner class, so each instance needs an enclosing WQTest; that holds
	  * here because only instance methods create it.
	  */
	 class WQTestException extends Exception {
		private static final long serialVersionUID = 5679210869104598052L;
	 }

	/**
	 * Returns its argument unchanged, so `throw passThrough(e)` rethrows the same exception
	 * object.
	 */
	private static WQTestException passThrough(WQTestException e) {
		return e;
	}
}
