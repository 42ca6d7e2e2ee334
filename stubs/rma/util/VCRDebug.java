// Stands in for rma.util.VCRDebug: the VCR players' debug switch (system property rma.vcr.debug).
package rma.util;

public final class VCRDebug
{
  public static boolean debug = Boolean.getBoolean("rma.vcr.debug");

  private VCRDebug()
  {
  }
}
