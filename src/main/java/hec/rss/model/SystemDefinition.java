package hec.rss.model;

/**
 * The reservoirs and storage balance of a reservoir system.
 */
public class SystemDefinition {
}
