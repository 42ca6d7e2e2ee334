package hec.rss.model;

/**
 * Something an operation controller can drive: a controller or a controllable release element.
 */
public interface OpControllable {
}
