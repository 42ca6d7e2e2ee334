/*
 * Lazily builds one shared fixed-size pool with one thread per available processor and hides it
 * behind the delegate interface. getInstance is synchronized, so concurrent callers get the same
 * pool. After a delegate's shutDown, the next call builds a new pool instead of returning the
 * stopped one.
 */
package hec.rss.compute;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Provides the shared executor: a fixed pool of one thread per processor. A pool that was shut
 * down is replaced by a new one on the next request.
 */
public class ResSimExecutorServiceProvider {

	private static Delegate _instance;

	public static synchronized ResSimExecutorServiceDelegate getInstance() {
		// A shut-down pool would reject new tasks, so it is replaced here rather than reused.
		if (_instance == null || _instance._pool.isShutdown())
			_instance = new Delegate(Runtime.getRuntime().availableProcessors());
		return _instance;
	}

	private static class Delegate implements ResSimExecutorServiceDelegate {

		private final int _count;
		private final ExecutorService _pool;

		Delegate(int count) {
			_count = count;
			// _count keeps the size the pool was built with, and getPoolCount reports it.
			_pool = Executors.newFixedThreadPool(count);
		}

		@Override
		public void execute(Runnable command) {
			_pool.execute(command);
		}

		@Override
		public int getPoolCount() {
			return _count;
		}

		@Override
		public void shutDown() {
			// shutdownNow tries to interrupt running tasks, and tasks still queued are never run.
			_pool.shutdownNow();
		}
	}
}
