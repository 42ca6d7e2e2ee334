/*
 * Pairs a TIN's identifier with its metadata header in two public final fields. The constructor
 * sets them once and nothing changes them afterwards.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;

/**
 * A TIN known by its identifier and its header.
 */
public class TinEntry
{
    public final ITINIdentifier identifier;
    public final ITINMetaData header;

    public TinEntry(ITINIdentifier identifier, ITINMetaData header)
    {
        this.identifier = identifier;
        this.header = header;
    }
}
