/*
 * Marks which HRAP file format a reader found, or UNKNOWN.
 */
package hec.metvue.base.tin.io.external.nws;

/**
 * The kind of HRAP file a reader found.
 */
public enum HRAPType
{
    UNKNOWN,
    XMRG,
    NETCDF
}
