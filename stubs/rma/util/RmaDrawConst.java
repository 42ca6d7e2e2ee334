// Stands in for rma.util.RmaDrawConst: dash patterns for line styles (for java.awt.BasicStroke).
package rma.util;

public final class RmaDrawConst
{
  public static final float[] SOLID_STYLE_PATTERN = {1f, 0f};
  public static final float[] DASH_STYLE_PATTERN = {8f, 4f};
  public static final float[] DOT_STYLE_PATTERN = {2f, 3f};
  public static final float[] DASHDOT_STYLE_PATTERN = {8f, 3f, 2f, 3f};
  public static final float[] DASHDOTDOT_STYLE_PATTERN = {8f, 3f, 2f, 3f, 2f, 3f};

  private RmaDrawConst()
  {
  }
}
