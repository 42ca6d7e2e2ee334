/*
 * Pairs a TIN identifier with its header metadata through TinEntry, so TINs can be listed and
 * sorted without loading their points. COMPARATOR reads header on every comparison, so the begin
 * and end times may be null but the header itself may not.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;

import java.util.Comparator;
import java.util.Date;

/**
 * A TIN's identifier with its header, read without its points.
 */
public class MetaTin extends TinEntry
{
    /** Orders by image begin time, then end time; a TIN without times comes first */
    public static final Comparator<MetaTin> COMPARATOR = Comparator
            .comparing((MetaTin t) -> t.header.getImageBegTime(), Comparator.nullsFirst(Comparator.<Date>naturalOrder()))
            .thenComparing(t -> t.header.getImageEndTime(), Comparator.nullsFirst(Comparator.<Date>naturalOrder()));

    public MetaTin(ITINIdentifier identifier, ITINMetaData header)
    {
        super(identifier, header);
    }
}
