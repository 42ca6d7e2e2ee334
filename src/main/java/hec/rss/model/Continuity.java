package hec.rss.model;

/**
 * A function that balances inflow, outflow and storage.
 */
public abstract class Continuity extends Function {
}
