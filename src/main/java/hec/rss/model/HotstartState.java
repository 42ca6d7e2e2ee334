package hec.rss.model;

/**
 * Saved compute state for a hot start.
 */
public class HotstartState implements java.io.Serializable {
}
