// Stands in for rma.util.BandedColorContour: a colour contour of bands, each colour starting at a value.
package rma.util;

import java.awt.Color;
import java.util.Collections;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeMap;

public class BandedColorContour extends ColorContour
{
  /** Band start values, highest first, with their colours. */
  private final TreeMap<Double, Color> _bands = new TreeMap<>(Collections.reverseOrder());

  /** A preset of five bands from 0 to 100, blue through red. */
  public static BandedColorContour buildSwtBandedColor()
  {
    BandedColorContour c = new BandedColorContour();
    c.setColorAtIndex(0, Color.blue);
    c.setColorAtIndex(25, Color.cyan);
    c.setColorAtIndex(50, Color.green);
    c.setColorAtIndex(75, Color.yellow);
    c.setColorAtIndex(100, Color.red);
    c.setMinValue(0);
    c.setMaxValue(100);
    return c;
  }

  /** The band start values, highest first. */
  public NavigableSet<Double> getIndexes()
  {
    return _bands.navigableKeySet();
  }

  public Color getColorAtIndex(Double index)
  {
    return _bands.get(index);
  }

  public void setColorAtIndex(double index, Color color)
  {
    _bands.put(index, color);
  }

  /** The colour of the band holding the value at t: the highest band start not above it (the lowest band below all). */
  @Override
  protected Color colorAt(double t)
  {
    if (_bands.isEmpty())
    {
      return Color.gray;
    }
    Map.Entry<Double, Color> band = _bands.ceilingEntry(getMinValue() + t * (getMaxValue() - getMinValue()));
    return band != null ? band.getValue() : _bands.lastEntry().getValue();
  }
}
