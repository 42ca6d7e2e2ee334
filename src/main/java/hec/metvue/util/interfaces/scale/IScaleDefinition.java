/*
 * Describes a named scale that turns a data range into the values where palette levels begin. A
 * caller passes the data's smallest and largest Z and how many values it wants, and gets back an
 * array. The scale type says how those values are spaced, and the exceedance rule decides which
 * level a value sitting exactly on one of them takes.
 */
package hec.metvue.util.interfaces.scale;

/**
 * A named scale: the Z values at which the levels of a palette start.
 */
public interface IScaleDefinition {

    /** How the levels of a scale are spaced */
    public enum AttributeType {
        Linear, Logarithmic, Explicit
    }

    /** Which palette level a value exactly on a scale value takes */
    public enum PaletteLevelExceedanceRule {
        LevelAboveValue, LevelBelowValue
    }

    public String getScaleName();

    public AttributeType getScaleType();

    /**
     * @param min the smallest Z of the data
     * @param max the largest Z of the data
     * @param count the number of values wanted
     * @return the scale's values for that data
     */
    public double[] getScale(double min, double max, int count);

    public PaletteLevelExceedanceRule getPaletteLevelExceedanceRule();

    public void setPaletteLevelExceedanceRule(PaletteLevelExceedanceRule rule);
}
