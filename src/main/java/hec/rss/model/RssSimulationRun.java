package hec.rss.model;

/**
 * A simulation run of the reservoir model.
 */
public interface RssSimulationRun {
}
