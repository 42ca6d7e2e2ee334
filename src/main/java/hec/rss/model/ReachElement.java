package hec.rss.model;

/**
 * A routing reach.
 */
public class ReachElement extends Element {

	public ReachElement() {
	}

	@Override
	public String getElementType() {
		return "Reach";
	}
}
