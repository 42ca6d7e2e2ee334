/*
 * Checked exception carrying a message, raised when points cannot be triangulated or joined.
 */
package hec.metvue.util.util;

/**
 * Thrown when points cannot be triangulated or joined into a triangulation.
 */
public class TriangulateException extends Exception
{
	public TriangulateException(String message)
	{
		super(message);
	}
}
