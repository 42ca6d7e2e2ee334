package hec.rss.model;

/**
 * Tailwater elevation of a power plant.
 */
public class TailwaterElevation {
}
