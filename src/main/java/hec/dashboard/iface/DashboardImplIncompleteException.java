package hec.dashboard.iface;

/**
 * Unchecked, so callers are not forced to declare or catch it.
 */
public class DashboardImplIncompleteException extends RuntimeException {
	
	/**
	 * 
	 * @param msg exception message
	 */
	public DashboardImplIncompleteException(String msg){
		super(msg);
	}
	
	/**
	 * 
	 * @param throwable exception cause
	 */
	public DashboardImplIncompleteException(Throwable throwable){
		super(throwable);
	}

}
