// Stand-in for hec.event.DataListListener of the outside data library: a listener to data lists.
package hec.event;

public interface DataListListener {
}
