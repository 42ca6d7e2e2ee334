/*
 * A checked exception that carries only a message; DataSetTx throws it when there are no values to
 * convert.
 */
package hec.data.tx;

public class DataSetTxException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DataSetTxException(String message)
	{
		super(message);
	}
}
