// Stand-in for hec.lang.ImportException of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * A failure to import data.
 */
public class ImportException extends Exception
{

	public ImportException(String message)
	{
		super(message);
	}
}
