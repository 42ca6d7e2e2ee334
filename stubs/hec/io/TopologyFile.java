// Stand-in for hec.io.TopologyFile of the outside data library: a topology file, passed to the coordination server.
package hec.io;

public class TopologyFile implements java.io.Serializable {
}
