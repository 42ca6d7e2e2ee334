/*
 * Adds nothing to Element; only its class tells an outlet apart.
 */
package hec.rss.model;

/**
 * An outlet of a reservoir dam.
 */
public class ReservoirOutletElement extends Element {

	public ReservoirOutletElement() {
	}
}
