// Stand-in for hec.io.FileOffsets of the outside data library: offsets into a log file, returned by the file manager.
package hec.io;

public class FileOffsets implements java.io.Serializable {
}
