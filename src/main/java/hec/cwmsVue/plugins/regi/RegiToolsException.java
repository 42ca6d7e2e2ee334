/*
 * Unchecked exception for failures in the editor integration, such as an action type that has no
 * accessor.
 */
package hec.cwmsVue.plugins.regi;

public class RegiToolsException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public RegiToolsException(String message)
	{
		super(message);
	}
}
