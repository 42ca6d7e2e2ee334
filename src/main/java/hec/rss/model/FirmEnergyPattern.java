package hec.rss.model;

/**
 * A firm energy pattern.
 */
public class FirmEnergyPattern {
}
