package hec.dataui.browser;

import java.util.Vector;

public interface IBrowseCallback {

	/**
	 * Callback invoked with the vector of selected pathnames.
	 */
	public void replacePathnames(Vector pathnames);
	
	/**
	 * By default adding behaves like replacing. Implementations that need to append must override
	 * this.
	 */
	default public void addPathnames(Vector pathnames) {replacePathnames(pathnames);}
	
}
