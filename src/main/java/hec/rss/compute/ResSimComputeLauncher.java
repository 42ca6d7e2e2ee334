package hec.rss.compute;

/**
 * Computes one or more runs for the compute framework.
 */
public interface ResSimComputeLauncher {
}
