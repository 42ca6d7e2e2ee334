// Stand-in for hec.io.StatusObject of the outside data library: a server's status, sent to its monitors.
package hec.io;

public class StatusObject implements java.io.Serializable {
}
