// Stand-in for hec.csinterface.CallBackInterface of the outside HEC client/server library (not served by any registry).
package hec.csinterface;


/**
 * A client object that a remote file dialog calls back with the chosen file.
 */
public interface CallBackInterface
{
}
