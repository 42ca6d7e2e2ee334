/*
 * A plain AsciiSplitDataList subclass whose constructor forwards the data, owner and name
 * unchanged.
 */
package hec.rss.model;

import hec.model.AsciiSplitDataList;
import hec.model.DataListContainer;
import hec.rmi.csinterface.RmiDataList;

public class ResSysOpDataList extends AsciiSplitDataList {
	public ResSysOpDataList(RmiDataList newData, DataListContainer owner, String name) {
		super(newData, owner, name);
	}
}
