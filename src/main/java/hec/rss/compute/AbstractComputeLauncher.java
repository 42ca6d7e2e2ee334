package hec.rss.compute;

/**
 * Base of the compute launchers.
 */
public abstract class AbstractComputeLauncher implements ResSimComputeLauncher {
}
