/*
 * Checked error thrown by CRS when WKT parsing or a transform lookup fails.
 */
package hec.map.crs;

/**
 * A coordinate reference system could not be read or a transform could not be made.
 */
public class CRSException extends Exception
{
	public CRSException(String message)
	{
		super(message);
	}
}
