// Stand-in for hec.event.AttributeChangedListener of the outside data library: a listener to attribute changes.
package hec.event;

public interface AttributeChangedListener {
	void attributeChanged(String key, String attName, boolean add);
}
