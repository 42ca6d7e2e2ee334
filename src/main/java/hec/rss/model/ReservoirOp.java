package hec.rss.model;

/**
 * The operation data of one reservoir.
 */
public class ReservoirOp extends AbstractReservoirOp {
}
