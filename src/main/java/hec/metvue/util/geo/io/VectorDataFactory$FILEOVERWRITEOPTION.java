package hec.metvue.util.geo.io;

/**
 * Options for when an existing file may be overwritten; constants are used as written.
 */
public enum VectorDataFactory$FILEOVERWRITEOPTION {never, always, ifpartialgroupexists}
