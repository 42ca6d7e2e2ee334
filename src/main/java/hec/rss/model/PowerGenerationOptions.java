package hec.rss.model;

/**
 * Options of power generation.
 */
public class PowerGenerationOptions {
}
