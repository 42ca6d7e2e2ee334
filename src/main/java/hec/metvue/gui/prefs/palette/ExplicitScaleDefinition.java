/*
 * Stores scale values set by setScale and hands them back unchanged on every getScale call; before
 * any set, it gives 0 and 1.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition;

/**
 * A scale of values listed one by one, whatever the data range.
 */
public class ExplicitScaleDefinition implements IScaleDefinition {

    private final String _scaleName;
    /**
     * Both getScale and setScale copy the array, so neither a caller's later edits nor edits to a
     * returned array change the stored values.
     */
    private double[] _values = new double[] {0.0, 1.0};
    private PaletteLevelExceedanceRule _paletteLevelExceedanceRule = PaletteLevelExceedanceRule.LevelAboveValue;

    public ExplicitScaleDefinition(String scaleName) {
        _scaleName = scaleName;
    }

    @Override
    public String getScaleName() {
        return _scaleName;
    }

    @Override
    public AttributeType getScaleType() {
        return AttributeType.Explicit;
    }

    @Override
    public double[] getScale(double min, double max, int count) {
        return _values.clone();
    }

    public void setScale(double[] values) {
        // A null array throws NullPointerException here and leaves the previous values in place.
        _values = values.clone();
    }

    @Override
    public PaletteLevelExceedanceRule getPaletteLevelExceedanceRule() {
        return _paletteLevelExceedanceRule;
    }

    @Override
    public void setPaletteLevelExceedanceRule(PaletteLevelExceedanceRule rule) {
        _paletteLevelExceedanceRule = rule;
    }
}
