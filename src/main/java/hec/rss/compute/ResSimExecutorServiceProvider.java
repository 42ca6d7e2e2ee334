package hec.rss.compute;

/**
 * Provides the shared executor.
 */
public class ResSimExecutorServiceProvider {
}
