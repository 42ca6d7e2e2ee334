package hec.rss.compute;

import java.util.concurrent.Executor;

/**
 * The shared executor the multithreaded computes run on.
 */
public interface ResSimExecutorServiceDelegate extends Executor {
}
