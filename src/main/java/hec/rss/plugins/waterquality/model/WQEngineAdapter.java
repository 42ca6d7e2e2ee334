package hec.rss.plugins.waterquality.model;

//Adapter to the water quality engine. Every call currently reports success.

public class WQEngineAdapter {

	/**
	 * SUCCESS is the only value, so no engine call here can report failure.
	 */
	public enum RTNVAL {
		SUCCESS
		//Return value of the engine calls
	};

	//The STATE enum describes different engine states that the model can be
	//saved to and restored from.

	public enum STATE {
		INITIAL(0),	//State set after initialization
		OUTERLOOP(1),	//State set before repeated computation in the outer loop
		INNERLOOP(2);

		/**
		 * Fixed slot for each saved state: INITIAL 0, OUTERLOOP 1, INNERLOOP 2.
		 */
		private final int arrayId;
		STATE(int id) {
			arrayId = id;
		}

		int getArrayId() {
			return arrayId;
		}
	}

	public RTNVAL loadData() {
		return RTNVAL.SUCCESS;
	}

	public RTNVAL setData() {
		return RTNVAL.SUCCESS;
	}

	public RTNVAL initCompute() {
		return RTNVAL.SUCCESS;
	}

	/**
	 * start is the first timestep and size the number of timesteps; the body uses neither.
	 */
	public RTNVAL compute(int start, int size) {
		return RTNVAL.SUCCESS;
	}

	public RTNVAL clearState() {
		return RTNVAL.SUCCESS;
	}

	/**
	 * Reads the slot index of idx; a null idx throws NullPointerException.
	 */
	public RTNVAL saveState(STATE idx) {
		idx.getArrayId();
		return RTNVAL.SUCCESS;
	}

	public RTNVAL restoreState(STATE idx) {
		idx.getArrayId();
		return RTNVAL.SUCCESS;
	}

	public RTNVAL saveToDisk() {
		return RTNVAL.SUCCESS;
	}

	public RTNVAL getParam() {
		return RTNVAL.SUCCESS;
	}

	public RTNVAL setParam() {
		return RTNVAL.SUCCESS;
	}


	public RTNVAL getTimeSeries() {
		return RTNVAL.SUCCESS;
	}

	public RTNVAL setTimeSeries() {
		return RTNVAL.SUCCESS;
	}

	public RTNVAL finalizeCompute() {
		return RTNVAL.SUCCESS;
	}

	public RTNVAL clearData() {
		return RTNVAL.SUCCESS;
	}

}
