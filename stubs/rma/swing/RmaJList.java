// Stand-in for rma.swing.RmaJList (outside widget library): the library's JList.
package rma.swing;

import javax.swing.JList;
import javax.swing.ListModel;

public class RmaJList extends JList<Object>
{
	public RmaJList()
	{
		super();
	}

	public RmaJList(ListModel model)
	{
		super(model);
	}
}
