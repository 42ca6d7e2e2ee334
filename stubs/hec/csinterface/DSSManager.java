// Stand-in for hec.csinterface.DSSManager of the outside HEC client/server library (not served by any registry).
package hec.csinterface;


/**
 * The remote DSS file manager: reads, writes and catalogs the DSS files of the server's machine.
 */
public interface DSSManager extends ControllableServer
{
}
