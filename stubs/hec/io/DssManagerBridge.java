// Stand-in for hec.io.DssManagerBridge of the outside data library: the access to record files that a view is handed.
package hec.io;

public interface DssManagerBridge {
}
