package hec.rss.model;

/**
 * Tandem operation data.
 */
public class TandemOp {
}
