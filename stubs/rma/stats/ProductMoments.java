// Stands in for rma.stats.ProductMoments: the product moments (mean, deviation, skew) of a sample, which a distribution can be fitted to.
package rma.stats;

public class ProductMoments
{
}
