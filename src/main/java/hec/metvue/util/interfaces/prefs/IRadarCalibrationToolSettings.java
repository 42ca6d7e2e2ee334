package hec.metvue.util.interfaces.prefs;

/**
 * The settings of a work session's radar calibration tool.
 */
public interface IRadarCalibrationToolSettings
{
}
