// Stands in for rma.stats.LinearMoments: the L-moments of a sample, which a distribution can be fitted to.
package rma.stats;

public class LinearMoments
{
}
