// Stand-in for hec.heclib.dss.DssDataType of the outside data library: the record data types.
package hec.heclib.dss;

/** How a record's values stand for time: instantaneous or over a period. Written as INST-VAL etc. */
public enum DssDataType {
	PER_AVER(0), PER_CUM(1), INST_VAL(2), INST_CUM(3), PER_MAX(4), PER_MIN(5), INVAL(-1);

	private final int _value;

	DssDataType(int value) {
		_value = value;
	}

	/** The type's number, as stored in grid headers. */
	public int value() {
		return _value;
	}

	/** The type of a number; INVAL for an unknown number. */
	public static DssDataType fromInt(int value) {
		for (DssDataType type : values()) {
			if (type._value == value) {
				return type;
			}
		}
		return INVAL;
	}

	/** The type of a name such as PER-CUM or PER_CUM, any case; INVAL for others. */
	public static DssDataType fromString(String name) {
		if (name != null) {
			String n = name.trim().replace('-', '_');
			for (DssDataType type : values()) {
				if (type.name().equalsIgnoreCase(n)) {
					return type;
				}
			}
		}
		return INVAL;
	}

	/** The valid types, INVAL left out. */
	public static DssDataType[] getDataTypeArray() {
		return new DssDataType[] {PER_AVER, PER_CUM, INST_VAL, INST_CUM, PER_MAX, PER_MIN};
	}

	@Override
	public String toString() {
		return name().replace('_', '-');
	}
}
