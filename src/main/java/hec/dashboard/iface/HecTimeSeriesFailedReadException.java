/*
 * Unchecked exception built from a message string alone, with no cause.
 */
package hec.dashboard.iface;

public class HecTimeSeriesFailedReadException extends RuntimeException {
	
	/**
	 * 
	 * @param msg exception message
	 */
	public HecTimeSeriesFailedReadException(String msg){
		super(msg);
	}
	
}
