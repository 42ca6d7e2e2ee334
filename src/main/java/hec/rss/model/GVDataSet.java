package hec.rss.model;

import hec.model.Manager;

/**
 * The global variable data of an alternative.
 */
public class GVDataSet extends Manager {
}
