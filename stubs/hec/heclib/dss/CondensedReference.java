// Stand-in for hec.heclib.dss.CondensedReference of the outside data library: a catalog entry standing for the records of one series over its D parts.
package hec.heclib.dss;

public class CondensedReference implements java.io.Serializable {
}
