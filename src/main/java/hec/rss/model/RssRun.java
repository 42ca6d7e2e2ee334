package hec.rss.model;

import hec.model.Manager;

/**
 * A simulation run of an alternative.
 */
public class RssRun extends Manager {
}
