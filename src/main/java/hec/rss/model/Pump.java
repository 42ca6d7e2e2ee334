package hec.rss.model;

/**
 * A pump of a reversible power plant.
 */
public class Pump {
}
