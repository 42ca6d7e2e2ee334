/*
 * Lists the four datum choices for elevations written out by an alternative.
 */
package hec.rss.model;

/**
 * The vertical datum elevations of an alternative are written in: unspecified, as each
 * reservoir defines it, or converted to NAVD88 or NGVD29.
 */
public enum OutputVerticalDatumType {
	UNSPECIFIED, AS_DEFINED, NAVD88, NGVD29
}
