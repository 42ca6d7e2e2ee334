package hec.rss.model;

import hec.model.Manager;

/**
 * A reservoir network.
 */
public class RssSystem extends Manager {
}
