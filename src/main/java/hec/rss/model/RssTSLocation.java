package hec.rss.model;

import hec.model.TSLocation;

/**
 * A model object of the reservoir network that owns time series records.
 */
public interface RssTSLocation extends TSLocation {
}
