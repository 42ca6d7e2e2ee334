package hec.metvue.util.logging;

/**
 * Two format choices, with or without the date.
 */
public enum PrivateLogfileFormatter$FormatChoice
{
	WithDate,
	WithoutDate;
}
