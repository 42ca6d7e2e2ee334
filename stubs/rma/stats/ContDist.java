// Stands in for rma.stats.ContDist: a continuous probability distribution.
package rma.stats;

public interface ContDist
{
  /** The distribution's name, such as "Normal" or "Empirical". */
  String getType();

  double getPDF(double x);

  double getCDF(double x);

  double invCDF(double p);

  Object clone();
}
