package hec.rss.model;

import hec.model.Manager;

/**
 * An alternative: a network and its inputs.
 */
public class RssAlt extends Manager {
}
