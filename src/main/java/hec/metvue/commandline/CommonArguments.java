package hec.metvue.commandline;

/**
 * Each name is matched case-insensitively against the keys of an operator's JSON declaration.
 */
public enum CommonArguments {
    StartDate, // Start date for the temporal domain of the operation.
    EndDate, // End date for the temporal domain of the operation.
    TimeZone; // Unambiguous time zone string representation.
}
