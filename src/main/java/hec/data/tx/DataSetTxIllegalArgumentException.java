/*
 * A checked exception that carries only a message; DataSetTxTemplate throws it for a missing
 * description or for an end time before the start time.
 */
package hec.data.tx;

public class DataSetTxIllegalArgumentException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DataSetTxIllegalArgumentException(String message)
	{
		super(message);
	}
}
