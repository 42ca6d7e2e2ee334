// Stands in for rma.stats.ClipDist: a distribution whose values are held within clip limits.
package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public interface ClipDist
{
  ClipData getClipData();

  String[] getClipParamNames();

  double[] getClipParamVals();

  String getSummaryClip(String format);

  String[] getParamNames();

  double getPDF(double x);

  double getCDF(double x);

  double invCDF(double p);

  void read(BufferedReader reader);

  void write(BufferedWriter writer);

  Object clone();
}
