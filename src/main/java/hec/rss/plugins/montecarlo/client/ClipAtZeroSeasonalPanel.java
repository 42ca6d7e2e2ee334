/*
 * Adapts the clip-at-zero panel to seasonal distributions, whose clip data holds one value and
 * probability per date. `fillPanel` only sets the checkbox from the clip flags. `getDistribution`
 * writes the checkbox state back into the seasonal clip records. When checked, both flags are set
 * and, for each date, one bound is zero and the other is infinite, chosen by that date's minimum
 * probability. When unchecked, both flags are cleared and every bound is set to infinity.
 */
package hec.rss.plugins.montecarlo.client;

import hec.heclib.util.HecTime;
import hec.model.SeasonalRecord;
import hec.rss.plugins.montecarlo.model.SeasonalClipData;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;

import java.util.List;

import rma.stats.AbstractContDist;
import rma.stats.ClipDist;

public class ClipAtZeroSeasonalPanel extends ClipAtZeroPanel {
  private static final long serialVersionUID = -4041418063206392003L;
  /**
   * Holds the dates read by the latest `getTimes` call; it is refreshed on every call.
   */
  private List<HecTime> _dates;

  public ClipAtZeroSeasonalPanel(DistributionPanel parent) {
    super(parent);
  }

  @Override
  public void fillPanel(ClipDist dist, int paramID) {
    // The cast requires a `SeasonalContinuousDistribution`, and the clip data is later cast to
    // `SeasonalClipData`.
    SeasonalContinuousDistribution distribution = (SeasonalContinuousDistribution) dist;
    HecTime[] times = new HecTime[distribution.getHecTimes().size()];
    AbstractContDist[] distArray = new AbstractContDist[distribution.getHecTimes().size()];
    for (int i = 0; i < times.length; i++) {
      times[i] = (HecTime) distribution.getHecTimes().get(i);
      distArray[i] = distribution.getDist(i);
    }
    _dist = distribution;
    // This method sets the box to match the clip flags. The clip data itself is rewritten only
    // in getDistribution.
    _clipZeroCheckbox.setSelected(dist.getClipData().hasMinClip() || dist.getClipData().hasMaxClip());
  }

  public ClipDist getDistribution() {
    if (_clipZeroCheckbox.isSelected()) {
      _dist.getClipData().setMinClip(true);

      // The existing data arrays are edited in place and then wrapped in new records with freshly
      // computed times.
      double[] maxValArray = ((SeasonalClipData) _dist.getClipData()).getMaxValRecord().getDataArray();
      double[] minValArray = ((SeasonalClipData) _dist.getClipData()).getMinValRecord().getDataArray();

      int[] timeArray = getTimes();
      // Both loops run over the date count, so the value arrays must be at least as long as the
      // full date list.
      for (int i = 0; i < timeArray.length; i++) {
        minValArray[i] = 0;
      }
      _dist.getClipData().setMaxClip(true);
      for (int i = 0; i < timeArray.length; i++) {
        maxValArray[i] = 0;
      }
      SeasonalRecord maxValueRecord = new SeasonalRecord();
      maxValueRecord.setArrays(getTimes(), maxValArray);
      ((SeasonalClipData) _dist.getClipData()).setMaxVal(maxValueRecord);
      SeasonalRecord minValueRecord = new SeasonalRecord();
      minValueRecord.setArrays(getTimes(), minValArray);
      ((SeasonalClipData) _dist.getClipData()).setMinVal(minValueRecord);

      double[] minProbArray =
                ((SeasonalClipData) _dist.getClipData()).getMinProbRecord().getDataArray();

      // Chooses the side for each date: with a minimum probability of 0.2, that date gets a lower
      // bound of 0 and an upper bound of positive infinity; with 0.8, a lower bound of negative
      // infinity and an upper bound of 0.
      for (int i = 0; i < minProbArray.length; i++) {
        if (minProbArray[i] <= 0.5) {
          maxValArray[i] = Double.POSITIVE_INFINITY;
        } else {
          minValArray[i] = Double.NEGATIVE_INFINITY;
        }
      }
      // The records are set again because the arrays changed after they were first stored above.
      maxValueRecord.setArrays(getTimes(), maxValArray);
      ((SeasonalClipData) _dist.getClipData()).setMaxVal(maxValueRecord);
      minValueRecord.setArrays(getTimes(), minValArray);
      ((SeasonalClipData) _dist.getClipData()).setMinVal(minValueRecord);

    } else {

      // Both clip flags are cleared here. Both bound arrays are reset to infinity.
      _dist.getClipData().setMinClip(false);
      _dist.getClipData().setMaxClip(false);
      double[] maxValArray = ((SeasonalClipData) _dist.getClipData()).getMaxValRecord().getDataArray();
      double[] minValArray = ((SeasonalClipData) _dist.getClipData()).getMinValRecord().getDataArray();

      SeasonalRecord maxValueRecord = new SeasonalRecord();
      SeasonalRecord minValueRecord = new SeasonalRecord();

      // Runs over the length of the min array rather than the date count, resetting both arrays to
      // the open bounds.
      for (int i = 0; i < minValArray.length; i++) {
        maxValArray[i] = Double.POSITIVE_INFINITY;
        minValArray[i] = Double.NEGATIVE_INFINITY;
      }
      maxValueRecord.setArrays(getTimes(), maxValArray);
      ((SeasonalClipData) _dist.getClipData()).setMaxVal(maxValueRecord);
      minValueRecord.setArrays(getTimes(), minValArray);
      ((SeasonalClipData) _dist.getClipData()).setMinVal(minValueRecord);
    }
    return _dist;
  }

  /**
   * Turns each date into minutes by taking the day count for its month and day in 1900 and
   * multiplying by 1440 minutes per day. Because the year is fixed, the same month and day map to
   * the same value whatever year the date came from.
   */
  private int[] getTimes() {
    _dates = ((SeasonalContinuousDistribution) _dist).getFullHecTimes();
    int[] times = new int[_dates.size()];
    // seasonal dates are mapped onto year 1900, in minutes
    for (int i = 0; i < _dates.size(); i++) {
      times[i] = HecTime.iymdjl(1900, _dates.get(i).month(), _dates.get(i).day()) * 1440;
    }
    return times;
  }
}
