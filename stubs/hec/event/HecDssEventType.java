// Stand-in for hec.event.HecDssEventType of the outside data library: the record file event types.
package hec.event;

public enum HecDssEventType {
	/** A record of the file was written or deleted. */
	FileChanged
}
