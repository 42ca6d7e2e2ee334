/*
 * Declares operations for gage interpolation tied to a control file named through setControlFile:
 * gages are deleted or undeleted by table row, the range extrapolation distance is changed, and
 * compute overrides are set.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.util.ErrorMessage;

import java.util.Date;
import java.util.List;

public interface IGageInterp {
    enum RecomputeOptimizingType {RecomputeMissingOnly, RecomputeEndOfTimespanMissingOnly, RecomputeEndOfTimespanMissingAndStale, RecomputeAll};

    enum OutputTarget {dss, file, unknown};

    public ITINGrid getControlFileGageTin(List<ErrorMessage> errors);
    public double getRangeExtrapolationValue();
    /**
     * Each boolean-returning edit also takes a List<ErrorMessage> alongside its result.
     */
    public boolean deleteGage(int rowClicked, List<ErrorMessage> errors);
    public boolean undeleteGage(int rowClicked, List<ErrorMessage> errors);
    public boolean changeRangeExtrapolationDistance(double rangeValue, List<ErrorMessage> errors);
    public boolean touchControlFile(List<ErrorMessage> errors);
    public void setControlFile(String cf);
    public void setOverrides(String computeStartTime, String computeEndTime, RecomputeOptimizingType recomputeAll, OutputTarget output_target, boolean b, Date d, Date d2);
}
