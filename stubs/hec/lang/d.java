// Stand-in for hec.lang.d of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * The refusal of a login by the file-sync daemon.
 */
public class d extends Exception
{

	public d(String message)
	{
		super(message);
	}
}
