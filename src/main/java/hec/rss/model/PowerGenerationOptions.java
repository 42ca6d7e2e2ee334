/*
 * Holds the generation-period codes as shared int constants; implementers use them as plain
 * numbers.
 */
package hec.rss.model;

/**
 * Options of a scheduled power generation: how the requirement varies and is specified, and
 * the generation period (0 each step, 1 daily, 2 weekly).
 */
public interface PowerGenerationOptions {

	int GENERATION_PERIOD_STEP = 0;
	int GENERATION_PERIOD_DAILY = 1;
	int GENERATION_PERIOD_WEEKLY = 2;
}
