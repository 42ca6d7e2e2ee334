/*
 * Maps codes of type "STAT_CD" or "PARAM_CD" to a name, a DSS parameter name and a fifth string.
 * For "PARAM_CD" entries the fifth string is the units. For "STAT_CD" entries it is a data type
 * such as "PER-AVER", returned by getDataType.
 */
package hec.plugins.waterML11;

public enum UsgsCodes {

	/**
	 * Codes repeat across types: "00011" is both the instantaneous statistic and water temperature
	 * in deg F, so a lookup must match type and code.
	 */
	STAT_CD_MAXIMUM("STAT_CD", "00001", "Maximum", "MAX", "PER-AVER"),
	STAT_CD_MINIMUM("STAT_CD", "00002", "Minimum", "MIN","PER-AVER"),
	STAT_CD_MEAN("STAT_CD", "00003", "Mean", "", "PER-AVER"),
	STAT_CD_MEDIAN("STAT_CD", "00008", "Median", "MEDIAN","PER-AVER"),
	STAT_CD_INSTANTANEOUS("STAT_CD", "00011", "INSTANTANEOUS", "", "INST-VAL"),
	
	PARAM_CD_WATER_TEMP_C("PARAM_CD", "00010", "Water Temperature", "TEMP-WATER", "deg C"),
	PARAM_CD_WATER_TEMP_F("PARAM_CD", "00011", "Water Temperature", "TEMP-WATER", "deg F"),
	PARAM_CD_AIR_TEMP_C("PARAM_CD", "00020", "Air Temperature", "TEMP-AIR", "deg C"),
	PARAM_CD_AIR_TEMP_F("PARAM_CD", "00021", "Air Temperature", "TEMP-AIR", "deg F"),
	PARAM_CD_PRECIP("PARAM_CD", "00045", "PRECIP-INC", "PRECIP-INC", "INCHES"),
	PARAM_CD_STREAM_VEL("PARAM_CD", "00055", "Stream Velocity", "VELOCITY","ft/s"),
	PARAM_CD_DISCHARGE("PARAM_CD", "00060", "Discharge", "FLOW", "CFS"),
	PARAM_CD_DISCHARGE_1("PARAM_CD", "00061", "Discharge", "FLOW","CFS"),
	PARAM_CD_STAGE("PARAM_CD", "00065", "STAGE", "STAGE", "FEET"),
	PARAM_CD_SPEC_COND("PARAM_CD", "00095", "Specific conductance", "SPEC-COND", "uS/cm");

	public final String type;
	public final String code;
	public final String paramName;
	public final String dssParamName;
	public final String units;
	
	/**
	 * The four-argument form sets units to an empty string.
	 */
	UsgsCodes(String type, String code, String codeName, String dssParamName) {
		this.type = type;
		this.code = code;
		this.paramName = codeName;
		this.units = "";
		this.dssParamName = dssParamName;
	}
	
	UsgsCodes(String type, String code, String paramName, String dssParamName, 
			String units) {
		this.type = type;
		this.code = code;
		this.paramName = paramName;
		this.dssParamName = dssParamName;
		this.units = units;
	}
	
	public String getCodeType() {
		return this.type;
	}
	
	public String getCode() {
		return this.code;
	}
	
	/**
	 * Returns an empty string for every constant.
	 */
	public String getDssDataType() {
		return "";
	}
	
	public String getDssParameterName() {
		return this.dssParamName;
	}
	
	public String getUnits() {
		return units;
	}
	
	/**
	 * STAT_CD_MEAN gives "PER-AVER". PARAM_CD_STAGE gives "" even though its units are "FEET".
	 */
	public String getDataType() {
		if (type.equals("STAT_CD")) {
			return this.units;
		}
		else return "";
	}
	
	/**
	 * STAT_CD_MAXIMUM gives "MAX". STAT_CD_MEAN gives "" because its stored DSS name is empty.
	 */
	public String getStatName() {
		if (type.equals("STAT_CD")) {
			return this.dssParamName;
		}
		else return "";
	}
	
	
}
