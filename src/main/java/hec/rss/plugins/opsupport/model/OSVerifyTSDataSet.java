package hec.rss.plugins.opsupport.model;

import hec.data.Parameter;
import hec.data.Units;
import hec.dataui.tx.awt.VerifyTimeSeriesDataSet;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.G2dLineProperties;
import hec.io.TimeSeriesContainer;
import hec.rss.plugins.opsupport.client.OSVerifyTimeSeriesGlyph;

import rma.util.RMAConst;

/**
 * Extends VerifyTimeSeriesDataSet with draw properties for selected points
 */
public class OSVerifyTSDataSet extends VerifyTimeSeriesDataSet {
  private static final long serialVersionUID = -1819647101588623517L;

  private G2dLineProperties _selectedPointProperties;
  
  static {
    // map this data set class to the glyph that draws it
    G2dGlyphFactory.addMapping(OSVerifyTSDataSet.class.getName(), OSVerifyTimeSeriesGlyph.class.getName());
  }
  

  public OSVerifyTSDataSet(int retrStartTime, int retrEndTime, TimeSeriesContainer raw, TimeSeriesContainer tsc) {
    super(retrStartTime, retrEndTime, raw, tsc);
    // estimate and revised curves start as copies of the value data
    setEstimateData(getValueData(), null);
    setRevisedData(getValueData(), null);

  }

  /**
   * set the properties of selected points in the curve in the data set
   * 
   * @param properties
   *          line properties for selected curve
   */
  public void setSelectedDrawProperties(G2dLineProperties properties) {
    _selectedPointProperties = properties;
  }

  /**
   * get the selected point line properties for this dataset
   * 
   * @return the draw properties (G2dLineProperties) for selected point
   */
  public G2dLineProperties getSelectedDrawProperties() {
    return _selectedPointProperties;
  }

  @Override
  public int getCurveCount() {
    // override in case a new curve needs to be added
    return super.getCurveCount(); // +1 if new curve needs to be added
  }

  /**
   * Bounds are cached: they are computed from the revised curve only while bounds is null, then
   * returned as they are.
   */
  public WorldRect getBounds() {
    if (bounds == null) {
      int i, k;
      int numberValid;
      int valIdx;
      int[] itimes;
      double[] revisedData;
      double[] rawData;
      double dx, dy;
      double t0 = 1.0e30;

      numberValid = 0;
      itimes = getTimes();
      revisedData = getRevisedData();
      rawData = getRawData();

      // Finds the first point with a valid time and a valid revised value to seed the rectangle; k
      // ends at size() if there is none.
      for (k = 0; k < this.size(); k++) {
        if (RMAConst.isValidValue(itimes[k])) {
          if (t0 > itimes[k])
            t0 = itimes[k];

          valIdx = getValueIndex(k);
          // An index of -1 means the point has no value entry.
          if (valIdx != -1 && RMAConst.isValidValue(revisedData[valIdx])) {
            bounds = new WorldRect(t0, revisedData[valIdx], t0, revisedData[valIdx]);
            numberValid++;
            break;
          }

        }
      }

      for (i = k + 1; i < this.size(); i++) {
        dx = itimes[i];
        valIdx = getValueIndex(i);
        if (valIdx == -1)
          continue;
        dy = revisedData[valIdx];

        // A valid time widens the time range even when its value is invalid, but only valid values
        // are counted.
        if (RMAConst.isValidValue(dx)) {
          if (bounds.w > dx)
            bounds.w = dx;
          else if (bounds.e < dx)
            bounds.e = dx;
          if (RMAConst.isValidValue(dy)) {
            if (bounds.s > dy)
              bounds.s = dy;
            else if (bounds.n < dy)
              bounds.n = dy;
            numberValid++;
          }
        }

      }
      // Zero here means no point had both a valid time and a valid value, so bounds is still null.
      if (numberValid < 1) {
        double tmin = 1.0e30;
        double tmax = -1.0e30;
        numberValid = 0;
        for (i = 0; i < this.size(); i++) {
          // First we'll try to make a window tight around the
          // data's time range
          if (RMAConst.isValidValue(itimes[i])) {
            if (tmin > itimes[i])
              tmin = itimes[i];
            if (tmax < itimes[i])
              tmax = itimes[i];
            numberValid++;
          }
        }
        // With no valid time at all, a fixed default window is used.
        if (numberValid < 1) {
          tmin = 1440.;
          tmax = 2880.;
        }
        bounds = new WorldRect(tmin, Double.NEGATIVE_INFINITY, tmax, Double.NEGATIVE_INFINITY);

      }

      // Pads both time ends by 60, for example times 100 to 500 become 40 to 560.
      bounds.w = bounds.w - 60.;
      bounds.e = bounds.e + 60.;

      // In some general cases, an input flow may not cover
      // the same time range as the storage defined by the
      // storage area
      // In such cases, we still want to scale within the
      // range of the raw data.
      if (rawData == null || !_scaleToRawData) {
        return bounds;
      }

      int nval = rawData.length;

      for (i = 0; i < nval; i++) {
        dy = rawData[i];

        if (RMAConst.isValidValue(dy)) {
          if (bounds.s > dy)
            bounds.s = dy;
          else if (bounds.n < dy)
            bounds.n = dy;
        }
      }
    }
    return bounds;
  }

  public void setDataValues(double[] values) {
    // All three curves get the same array, as in the constructor.
    setValueData(values, null);
    setEstimateData(values, null);
    setRevisedData(values, null);
  }

  /**
   * Returns the name of the Y axis including units. If G2dData.useDisplayUnits()
   * is true, a display units token is used instead of native units. If the
   * parameter cannot be used, the y units or, when those are undefined, the
   * data set name is returned.
   * 
   * @return the Y axis name
   */
  @Override
  public String getYAxisName() {
    if ((getUnitSystem() == 0) || (getYParameterId() == -1)) {
      if ((getYUnits() == null) || (getYUnits().length() < 1)
          || (getYUnits().equalsIgnoreCase("undef"))) {
        return getName();
      }
      return getYUnits();
    }

    String parameterdString = Parameter.getParamString(getYParameterId());

    if (useDisplayUnits()) {
      parameterdString += (" (" + "%S" + ") ");
    } else {
      String units = null;

      units = Units.getUnitsForAlias(getYUnits());

      if (units == null) {
        units = getYUnits();
      }
      parameterdString += (" (" + units + ")");
    }
    return parameterdString;
  }
  
  
}
