package hec.rss.model;

/**
 * Downstream operation data.
 */
public class DownstreamOp {
}
