/*
 * Lists the time steps an output time-series variable can be given. Each entry carries a label
 * returned by toString, a step count, and an increment that initializeGv passes together with the
 * count to RunTimeWindow.setTimeStep. The increment groups minute (1), hour (2) and day-based (3)
 * steps, with week, month and year written as day counts.
 */
package hec.rss.model.globalvariable;

	public enum TimeStepType {
		/**
		 * The -1 values are never passed on, because initializeGv keeps the run's own window for
		 * this entry.
		 */
		ALTERNATIVE("Alternative Time Step", -1, -1),
		TIME_15MIN("15MIN", 15, 1),
		TIME_20MIN("20MIN", 20, 1),
		TIME_30MIN("30MIN", 30, 1),
		TIME_1HOUR("1HOUR", 1, 2),
		TIME_2HOUR("2HOUR", 2, 2),
		TIME_3HOUR("3HOUR", 3, 2),
		TIME_4HOUR("4HOUR", 4, 2),
		TIME_6HOUR("6HOUR", 6, 2),
		TIME_8HOUR("8HOUR", 8, 2),
		TIME_12HOUR("12HOUR", 12, 2),
		TIME_1DAY("1DAY", 1, 3),
		TIME_1WEEK("1WEEK", 7, 3),
		TIME_TRI_MONTHLY("TRI-MONTHLY", 10, 3),
		TIME_SEMI_MONTHLY("SEMI_MONTHLY", 15, 3),
		TIME_1MON("1MON", 30, 3),
		TIME_1YEAR("1YEAR", 365, 3);
	private String _name;
	private int _timeStep;
	private int _timeStepIncrement;
	
	private TimeStepType(String nameString, int timeStep, int timeStepIncrement){
		_name = nameString;
		_timeStep = timeStep;
		_timeStepIncrement = timeStepIncrement;
	}
	
	/**
	 * Returns the time step.
	 * @return the time step
	 */
	public int getTimeStep(){
		return _timeStep;
	}
	
	/**
	 * Returns the time step increment.
	 * @return the time step increment
	 */
	public int getTimeStepIncrement(){
		return _timeStepIncrement;
	}
	
	public String toString(){
		return _name;
	}
};
