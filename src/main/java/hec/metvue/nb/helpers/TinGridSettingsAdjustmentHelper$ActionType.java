/*
 * Tells whether incoming TINs join a manager's current TINs or replace them.
 */
package hec.metvue.nb.helpers;

/**
 * How a list of TINs changes the TIN list of a provider manager: added to the TINs it has, or in
 * their place.
 */
public enum TinGridSettingsAdjustmentHelper$ActionType {
    add,
    replace
}
