// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.model.DataLocationType.
package hec2.model;

/**
 * The kinds of data a data location holds.
 */
public enum DataLocationType {
    TIME_SERIES, GRID
}
