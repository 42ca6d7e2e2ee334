/*
 * Holds a scalar global variable's alternative value as text, written to and read from DSS text
 * records, with its data type taken from the linked variable.
 */
package hec.rss.model.globalvariable;

public class AltScalarGlobalData extends BaseAltGlobalData {

	private static final long serialVersionUID = -2562531909444394876L;
	
	public AltScalarGlobalData() {
		
	}
	
	public AltScalarGlobalData(GlobalVariable aGlobalVariable, String aValue) {
		super(aGlobalVariable, aValue);
	}

	/**
	 * Null when the linked variable is not a ScalarGlobalVariable.
	 */
	public ScalarDataType getDataType() {
		ScalarDataType aDataType = null;
		if (_globalVariable instanceof ScalarGlobalVariable) {
			aDataType = ((ScalarGlobalVariable) _globalVariable).getDataType();
		}
		return aDataType;
	}
	
	protected boolean finishWritingData() {
		return writeDssTextValue(getValue());
	}
	
	protected boolean finishReadingData() {
		// A null read keeps the current value, and reading still reports success.
		String dssValue = readDssTextValue();
		if (dssValue != null) {
			setValue(dssValue);
		}
		return true;
	}
	
	@Override
	public GlobalVariableType getType() {
		return GlobalVariableType.SCALAR;
	}
	
	@Override
	public boolean writeDssData() {
		return writeDssTextValue(getValue());
	}
	
	@Override
	protected boolean canCoerceValue(Object aValue) {
		// Null is rejected; otherwise the value is accepted only if its text converts to the data
		// type.
		if (aValue == null) {
			return false;
		}
		Object coercedValue = GlobalVariableUtil.getScalarValueAsType(null, null, aValue.toString(), getDataType());
		return coercedValue != null;
	}


}
