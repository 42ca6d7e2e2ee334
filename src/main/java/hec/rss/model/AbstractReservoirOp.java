package hec.rss.model;

/**
 * The operation data of a reservoir or a system.
 */
public abstract class AbstractReservoirOp extends RssObject {
}
