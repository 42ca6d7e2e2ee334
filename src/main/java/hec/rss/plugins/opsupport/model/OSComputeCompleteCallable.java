/*
 * Callback through which a finished compute reports its completion flag.
 */
package hec.rss.plugins.opsupport.model;

/**
 * Told when a compute started from the operation support frame has finished.
 */
public interface OSComputeCompleteCallable {

	void setFinished(boolean finished);
}
