// Stand-in for hec.io.ProcessOutput of the outside data library: the output of a process, returned by the file manager.
package hec.io;

public class ProcessOutput implements java.io.Serializable {
}
