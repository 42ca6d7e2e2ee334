// Stands in for rma.util.DSSPathPartGenerator: makes one part of a DSS pathname from a list of names.
package rma.util;

import java.util.List;

public interface DSSPathPartGenerator
{
  /** The pathname part made from the names, with the suffix appended. */
  String generatePathnamePart(List parts, String suffix);
}
