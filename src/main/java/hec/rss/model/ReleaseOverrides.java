package hec.rss.model;

/**
 * Release overrides of a run.
 */
public class ReleaseOverrides {
}
