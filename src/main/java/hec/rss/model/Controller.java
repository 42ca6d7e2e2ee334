package hec.rss.model;

/**
 * Gives a value of a parameter.
 */
public interface Controller {
}
