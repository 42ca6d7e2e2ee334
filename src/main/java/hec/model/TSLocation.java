package hec.model;

/**
 * A model object that owns time series records (an element, a function, a controller).
 */
public interface TSLocation {
}
