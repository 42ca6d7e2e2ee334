// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.model.TimeIncrementType.
package hec2.rts.model;

/**
 * Units of a time increment.
 */
public enum TimeIncrementType {
    HOURS, DAYS
}
