package hec.metvue.comm.test.d;

import hec.metvue.util.primitives.TINPointList;

/**
 * transferData declares Exception broadly, so any transport's checked failures reach the caller.
 */
public interface ITransferTester
{

	/** Sends list using comm technology and then return size of transfer
	 *  
	 * @param tinPoints points to send
	 * @return size of transfer
	 */
	long transferData(TINPointList tinPoints) throws Exception;

}
