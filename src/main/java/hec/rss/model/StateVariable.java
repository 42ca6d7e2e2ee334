package hec.rss.model;

/**
 * A state variable of the system.
 */
public class StateVariable extends RssObject {
}
