/*
 * Names the conditions a table cell can be tested for, each with display text and an integer code;
 * the codes are not in declaration order, and getOpVar maps a code back to its constant.
 */
package hec.rss.plugins.opsupport.model;

public enum OpVarTestType {
	MatchesObsVal( "Cell value matches observed value", 0),				// 0
	InLookback("Cell is in Lookback Period", 15),						// 15
	Editable("Cell is Editable", 1),									// 1
	NonEditableComputedVal("Cell displays a computed value that is not editable", 2),	// 2
	OverrideVal("Cell contains an override value", 3),					// 3
	OverMaxLimit("Cell value is greater than column variable max limit", 11),		// 11
	UnderMinLimit("Cell value is less than column variable min limit", 10),		// 10
	LargestVal("Largest column value", 13),								// 13
	SmallestVal("Smallest column value", 14),							// 14
	Unknown( "Unknown", -1);

	private String _name;
	private int _type;

	private OpVarTestType(String name, int type) {
		_name = name;
		_type = type;
	}
	
	public int getType() {
		return _type;
	}
	
	/**
	 * Linear scan over all constants: 15 gives InLookback, and any unused code such as 12 gives
	 * Unknown.
	 */
	public static OpVarTestType getOpVar(int type) {
		for (int i = 0; i < OpVarTestType.values().length; ++i) {
			if (OpVarTestType.values()[i].getType() == type) {
				return OpVarTestType.values()[i];
			}
		}
		return Unknown;
	}
	
	@Override
	public String toString() {
		return _name;
	}
}
