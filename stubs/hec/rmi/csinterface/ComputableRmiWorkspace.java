// Stand-in for hec.rmi.csinterface.ComputableRmiWorkspace of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

/**
 * A model's workspace whose runs the server computes.
 */
public interface ComputableRmiWorkspace extends HecRmiWorkspace
{
}
