/*
 * Holds a string global variable's alternative value as text written to and read from DSS.
 */
package hec.rss.model.globalvariable;

public class AltStringGlobalData extends BaseAltGlobalData {

	private static final long serialVersionUID = -3773287105103081845L;
	
	public AltStringGlobalData() {
		
	}
	
	public AltStringGlobalData(GlobalVariable aGlobalVariable, String aValue) {
		super(aGlobalVariable, aValue);
	}

	@Override
	public GlobalVariableType getType() {
		return GlobalVariableType.STRING;
	}
	
	protected boolean finishWritingData() {
		return writeDssTextValue(getValue());
	}
	
	protected boolean finishReadingData() {
		// A null read leaves the current value unchanged and still returns true.
		String dssValue = readDssTextValue();
		if (dssValue != null) {
			setValue(dssValue);
		}
		return true;
	}
	
	@Override
	public boolean writeDssData() {
		return writeDssTextValue(getValue());
	}

}
