// Stand-in for hec.lang.WorkspaceExistsException of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * Thrown when a new workspace is given the name of one that exists.
 */
public class WorkspaceExistsException extends Exception
{

	public WorkspaceExistsException(String message)
	{
		super(message);
	}
}
