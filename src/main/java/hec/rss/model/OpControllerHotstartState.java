package hec.rss.model;

/**
 * Saved state of an operation controller.
 */
public class OpControllerHotstartState extends HotstartState {
}
