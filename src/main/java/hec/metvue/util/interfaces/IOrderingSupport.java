/*
 * Gives the name an ordering dialog shows for an item and its on/off state, which the dialog reads
 * and sets.
 */
package hec.metvue.util.interfaces;

/**
 * An object the user can put in order, and switch on or off, in an ordering dialog.
 */
public interface IOrderingSupport {

    public String getOrderingName();

    public boolean isActive();

    public void setActive(boolean active);
}
