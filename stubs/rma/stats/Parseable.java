// Stands in for rma.stats.Parseable: a value that writes itself as key:value text and reads itself back.
package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public interface Parseable
{
  void write(BufferedWriter writer);

  void read(BufferedReader reader);
}
