package hec.rss.model;

/**
 * Holds a tailwater elevation.
 */
public class TailElevContainer {
}
