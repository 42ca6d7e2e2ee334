// Stand-in for rma.swing.event.TableChangeListener (outside widget library): told when an RmaJTable's data changes.
package rma.swing.event;

import java.util.EventListener;

public interface TableChangeListener extends EventListener
{
	void tableDataChanged(TableUpdateEvent e);
}
