package hec.rss.compute;

import rma.lang.NestingException;

/**
 * Computes one or more runs for the compute framework.
 */
public interface ResSimComputeLauncher {

	/**
	 * Computes and returns 0 on success, else an error code.
	 */
	int compute() throws NestingException;
}
