// Stand-in for the listener type of the outside data library's record file events (hec.event).
package hec.event;

/** Told when records of a record file change; the event's source is the file name. */
public interface HecDssListener {
	void hecDssChanged(java.util.EventObject event);
}
