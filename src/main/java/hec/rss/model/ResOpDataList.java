/*
 * Adds nothing to AsciiSplitDataList; its constructor passes the data, owner and name straight
 * through.
 */
package hec.rss.model;

import hec.model.AsciiSplitDataList;
import hec.model.DataListContainer;
import hec.rmi.csinterface.RmiDataList;

public class ResOpDataList extends AsciiSplitDataList {
	public ResOpDataList(RmiDataList newData, DataListContainer owner, String name) {
		super(newData, owner, name);
	}
}
