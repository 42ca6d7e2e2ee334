package hec.rss.model;

/**
 * A routing reach.
 */
public class ReachElement extends Element {

	public ReachElement() {
	}

	@Override
	public int getElementType() {
		return RssModelVariableConstants.GRPID_REACH;
	}
}
