package hec.rss.model;

/**
 * A generation pattern.
 */
public class PowerGenerationPatternContainer {
}
