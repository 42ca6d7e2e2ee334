// Stand-in for hec.client.PopupMenuHandler of the outside desktop framework: a mode's maker of
// the pop-up menus of its map objects.
package hec.client;

public interface PopupMenuHandler
{
}
