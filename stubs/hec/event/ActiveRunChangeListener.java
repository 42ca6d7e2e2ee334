// Stand-in for hec.event.ActiveRunChangeListener of the outside data library: a listener to the active run.
package hec.event;

import javax.swing.event.ChangeEvent;

public interface ActiveRunChangeListener {
	void activeRunChanged(ChangeEvent evt);
}
