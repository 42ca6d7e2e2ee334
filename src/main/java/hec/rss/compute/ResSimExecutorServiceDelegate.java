/*
 * The executor for the shared compute thread pool, which also reports the pool's thread count and
 * can stop the pool.
 */
package hec.rss.compute;

import java.util.concurrent.Executor;

/**
 * The shared executor the multithreaded computes run on.
 */
public interface ResSimExecutorServiceDelegate extends Executor {

	/**
	 * Returns the number of threads of the pool.
	 */
	int getPoolCount();

	void shutDown();
}
