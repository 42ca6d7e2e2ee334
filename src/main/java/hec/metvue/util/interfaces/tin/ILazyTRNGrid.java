/*
 * Declares one operation, resetting a grid's coordinates.
 */
package hec.metvue.util.interfaces.tin;

public interface ILazyTRNGrid {
    void resetCoordinates();
}
