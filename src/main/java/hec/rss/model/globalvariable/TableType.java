/*
 * Names the kinds of table, and each constant carries the label that toString returns.
 */
package hec.rss.model.globalvariable;

/**
 * Definitions for table types.
 */
public enum TableType {
	SIMPLELOOKUPTABLE("Simple Lookup Table"),
	TWOVARIABLELOOKUP("Two-Variable Lookup Table"),
	OTHERTABLE("Other Table"),
	REPORT("Report");
	private String _name;
	private TableType(String name){
		_name = name;
	}
	/**
	 * @return TableType name
	 */
	public String toString(){
		return _name;
	}
}
