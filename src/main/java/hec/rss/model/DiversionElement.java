package hec.rss.model;

/**
 * A diversion.
 */
public class DiversionElement extends Element {

	long				_diversionProjectId	= Long.MIN_VALUE;
	Element				_controlElement;

	public DiversionElement() {
	}

	@Override
	public String getElementType() {
		return "Diversion";
	}

	public long getDiversionProjectId() {
		return _diversionProjectId;
	}

	/**
	 * Returns the function of the element that controls the diverted flow, or null.
	 */
	public Function getControlElement() {
		return _controlElement == null ? null : _controlElement.getFunction();
	}
}
