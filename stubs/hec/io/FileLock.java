// Stand-in for hec.io.FileLock of the outside data library: a lock on a workspace file, passed to the file manager.
package hec.io;

public class FileLock implements java.io.Serializable {
}
