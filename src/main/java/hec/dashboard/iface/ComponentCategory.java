/*
 * Enumerates four component categories, each carrying a fixed display label that getType returns.
 */
package hec.dashboard.iface;

public enum ComponentCategory {
	
	PLOT("Plot Component"),
	BUTTON("Button Component"),
	TABLE("Table Component"),
	MAP("Map Component");
	
	private final String _type;
	
	private ComponentCategory(String type){
		this._type = type;
	}
	
	public String getType(){
		return _type; 
	}
}
