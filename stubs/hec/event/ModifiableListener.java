// Stand-in for hec.event.ModifiableListener of the outside data library: a listener to modified state.
package hec.event;

import rma.lang.Modifiable;

public interface ModifiableListener {
	void modifiedStateChanged(Modifiable obj, boolean modified);
}
