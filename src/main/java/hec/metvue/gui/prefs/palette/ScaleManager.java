/*
 * Keeps named scales in a case-insensitive map loaded from the child nodes of a preferences node,
 * and writes them back on updatePrefs(false) or, with write-through on, after every change. Linear
 * and logarithmic scales are stored as three auto-compute flags plus defined min, interval and
 * max. Any other scale is stored as its list of values. Every scale's type and exceedance rule are
 * stored too. Adding, deleting, cloning and choosing the preferred scale all go through changed().
 * The static helpers extend a scale to reach a data range and round its values for labels.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleManager;
import hec.metvue.util.primitives.MinMaxRange;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps the named scales in a preferences node, one child node a scale, plus the name of the
 * preferred scale. With an empty node a linear scale named "Default" is made.
 */
public class ScaleManager implements IScaleManager {

    private static final String PREFERRED = "preferredScale";
    private static final String TYPE = "type";
    private static final String RULE = "exceedanceRule";
    private static final String AUTO_MIN = "autoMin";
    private static final String AUTO_INTERVAL = "autoInterval";
    private static final String AUTO_MAX = "autoMax";
    private static final String MIN = "min";
    private static final String INTERVAL = "interval";
    private static final String MAX = "max";
    private static final String VALUES = "values";

    private final Preferences _node;
    /** write every change to the node at once, not only on updatePrefs(false) */
    private final boolean _writeThrough;
    /**
     * Names compare without case, so lookups, clone checks and the stale-node sweep in updatePrefs
     * all ignore case.
     */
    private final Map<String, IScaleDefinition> _scales = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private String _preferredScale;

    public ScaleManager(Preferences node, boolean writeThrough) {
        _node = node;
        _writeThrough = writeThrough;
        // Loads at once; an empty node yields an in-memory "Default" linear scale.
        updatePrefs(true);
    }

    @Override
    public IScaleDefinition getPreferredScale() {
        IScaleDefinition scale = _preferredScale == null ? null : _scales.get(_preferredScale);
        // A null or unknown preferred name falls back to the first scale in name order; the result
        // is null only when the map is empty.
        return scale != null || _scales.isEmpty() ? scale : _scales.values().iterator().next();
    }

    @Override
    public void setPreferredScale(String scaleName) {
        _preferredScale = scaleName;
        changed();
    }

    @Override
    public IScaleDefinition getScale(String scaleName) {
        return scaleName == null ? null : _scales.get(scaleName);
    }

    /**
     * @param sorted false gives them in the same, case-insensitive, order
     */
    @Override
    public String[] getScaleNames(boolean sorted) {
        return _scales.keySet().toArray(new String[0]);
    }

    @Override
    public void addScale(IScaleDefinition scale) {
        // Replaces any scale of the same name in any case. A null scale, or a null name, throws.
        _scales.put(scale.getScaleName(), scale);
        changed();
    }

    @Override
    public IScaleDefinition cloneScale(String scaleName, String newScaleName) throws Exception {
        IScaleDefinition scale = _scales.get(scaleName);
        if (scale == null) {
            throw new Exception("No scale named " + scaleName);
        }
        // Because the map ignores case, the new name must differ from every existing name
        // regardless of case.
        if (_scales.containsKey(newScaleName)) {
            throw new Exception("A scale named " + newScaleName + " already exists");
        }
        IScaleDefinition newScale;
        if (scale instanceof LinearScaleDefinition) {
            LinearScaleDefinition from = (LinearScaleDefinition) scale;
            // LogScaleDefinition is tested inside the linear branch and assigned to a
            // LinearScaleDefinition, so it is a subclass of it; the copy keeps the logarithmic
            // type.
            LinearScaleDefinition to = scale instanceof LogScaleDefinition ? new LogScaleDefinition(newScaleName) : new LinearScaleDefinition(newScaleName);
            to.setAutoComputeMin(from.isAutoComputeMin());
            to.setAutoComputeInterval(from.isAutoComputeInterval());
            to.setAutoComputeMax(from.isAutoComputeMax());
            to.setDefinedMin(from.getDefinedMin());
            to.setDefinedInterval(from.getDefinedInterval());
            to.setDefinedMax(from.getDefinedMax());
            newScale = to;
        } else {
            ExplicitScaleDefinition to = new ExplicitScaleDefinition(newScaleName);
            // Any scale that is not linear is copied as an explicit one. Its values come from
            // getScale(0, 0, 0), the same call write() uses.
            to.setScale(scale.getScale(0, 0, 0));
            newScale = to;
        }
        newScale.setPaletteLevelExceedanceRule(scale.getPaletteLevelExceedanceRule());
        // Goes through addScale, so the new scale is written at once when write-through is on.
        addScale(newScale);
        return newScale;
    }

    @Override
    public void deleteScale(String scaleName) {
        // Deleting the preferred scale leaves its name set; getPreferredScale then falls back to
        // the first remaining scale.
        _scales.remove(scaleName);
        changed();
    }

    /**
     * @param fromPrefs true to read the scales from the node, false to write them to it
     */
    @Override
    public final void updatePrefs(boolean fromPrefs) {
        try {
            if (fromPrefs) {
                // Clearing first makes a reload replace the scales rather than merge with them.
                _scales.clear();
                for (String name : _node.childrenNames()) {
                    _scales.put(name, read(name, _node.node(name)));
                }
                _preferredScale = _node.get(PREFERRED, null);
                // "Default" is created only in memory and reaches the node on the next write.
                if (_scales.isEmpty()) {
                    _scales.put("Default", new LinearScaleDefinition("Default"));
                }
            } else {
                // Child nodes without a matching scale are removed first, so deleted scales
                // disappear from the node. The check ignores case, so a child that differs only in
                // case survives.
                for (String name : _node.childrenNames()) {
                    if (!_scales.containsKey(name)) {
                        _node.node(name).removeNode();
                    }
                }
                for (IScaleDefinition scale : _scales.values()) {
                    // Each scale is written into a child named by its own name.
                    write(scale, _node.node(scale.getScaleName()));
                }
                if (_preferredScale != null) {
                    // A null preferred name leaves any stored one as it is.
                    _node.put(PREFERRED, _preferredScale);
                }
                _node.flush();
            }
        } catch (BackingStoreException | RuntimeException ex) {
            // Failures, including an unknown stored type or rule name, are only logged. A read
            // that fails part way keeps the scales read so far.
            Logger.getLogger(ScaleManager.class.getName()).log(Level.WARNING, "Unable to update the scale preferences.", ex);
        }
    }

    /**
     * Every change passes through here. Without write-through, changes stay in memory until
     * updatePrefs(false) is called.
     */
    private void changed() {
        if (_writeThrough) {
            updatePrefs(false);
        }
    }

    private static void write(IScaleDefinition scale, Preferences node) {
        // The type and rule are stored by enum name, which read() turns back with valueOf, so
        // renaming an enum constant makes old nodes unreadable.
        node.put(TYPE, scale.getScaleType().name());
        node.put(RULE, scale.getPaletteLevelExceedanceRule().name());
        if (scale instanceof LinearScaleDefinition) {
            LinearScaleDefinition linear = (LinearScaleDefinition) scale;
            node.putBoolean(AUTO_MIN, linear.isAutoComputeMin());
            node.putBoolean(AUTO_INTERVAL, linear.isAutoComputeInterval());
            node.putBoolean(AUTO_MAX, linear.isAutoComputeMax());
            node.putDouble(MIN, linear.getDefinedMin());
            node.putDouble(INTERVAL, linear.getDefinedInterval());
            node.putDouble(MAX, linear.getDefinedMax());
        } else {
            StringBuilder sb = new StringBuilder();
            for (double value : scale.getScale(0, 0, 0)) {
                // Values are joined by single spaces in Double's string form, e.g. "0.0 2.5 10.0".
                sb.append(sb.length() == 0 ? "" : " ").append(value);
            }
            node.put(VALUES, sb.toString());
        }
    }

    private static IScaleDefinition read(String name, Preferences node) {
        // A missing type reads as Linear. An unknown name throws IllegalArgumentException, which
        // updatePrefs logs.
        IScaleDefinition.AttributeType type = IScaleDefinition.AttributeType.valueOf(node.get(TYPE, IScaleDefinition.AttributeType.Linear.name()));
        IScaleDefinition scale;
        if (type == IScaleDefinition.AttributeType.Explicit) {
            ExplicitScaleDefinition explicit = new ExplicitScaleDefinition(name);
            String values = node.get(VALUES, "").trim();
            // The text is trimmed and split on runs of whitespace, so "0.0  2.5" gives two values;
            // empty text gives an empty scale.
            explicit.setScale(values.isEmpty() ? new double[0] : Arrays.stream(values.split("\\s+")).mapToDouble(Double::parseDouble).toArray());
            scale = explicit;
        } else {
            LinearScaleDefinition linear = type == IScaleDefinition.AttributeType.Logarithmic ? new LogScaleDefinition(name) : new LinearScaleDefinition(name);
            // Each missing key falls back to the default already held by the fresh scale.
            linear.setAutoComputeMin(node.getBoolean(AUTO_MIN, linear.isAutoComputeMin()));
            linear.setAutoComputeInterval(node.getBoolean(AUTO_INTERVAL, linear.isAutoComputeInterval()));
            linear.setAutoComputeMax(node.getBoolean(AUTO_MAX, linear.isAutoComputeMax()));
            linear.setDefinedMin(node.getDouble(MIN, linear.getDefinedMin()));
            linear.setDefinedInterval(node.getDouble(INTERVAL, linear.getDefinedInterval()));
            linear.setDefinedMax(node.getDouble(MAX, linear.getDefinedMax()));
            scale = linear;
        }
        // A missing rule defaults to LevelAboveValue.
        scale.setPaletteLevelExceedanceRule(IScaleDefinition.PaletteLevelExceedanceRule.valueOf(
                node.get(RULE, IScaleDefinition.PaletteLevelExceedanceRule.LevelAboveValue.name())));
        return scale;
    }

    /**
     * Makes the scale reach the data: with LevelAboveValue each level starts at its value, so the
     * data minimum is put first when it lies below the scale; with LevelBelowValue each level ends
     * at its value, so the data maximum is put last when it lies above.
     *
     * @param size the count of values asked of the scale
     */
    public static double[] adjustZScaleForExceedanceRule(IScaleDefinition.PaletteLevelExceedanceRule rule, double[] scale, int size, MinMaxRange range) {
        // An empty scale or a null range is returned unchanged, as the same array.
        if (scale.length == 0 || range == null) {
            return scale;
        }
        // For example, with LevelAboveValue, scale [10, 20, 30] and data minimum 5, the result is
        // a new array [5, 10, 20, 30].
        if (rule == IScaleDefinition.PaletteLevelExceedanceRule.LevelAboveValue && range.getMin() < scale[0]) {
            double[] retval = new double[scale.length + 1];
            retval[0] = range.getMin();
            System.arraycopy(scale, 0, retval, 1, scale.length);
            return retval;
        }
        // For example, with LevelBelowValue, scale [10, 20, 30] and data maximum 42, the result is
        // [10, 20, 30, 42].
        if (rule == IScaleDefinition.PaletteLevelExceedanceRule.LevelBelowValue && range.getMax() > scale[scale.length - 1]) {
            double[] retval = Arrays.copyOf(scale, scale.length + 1);
            retval[scale.length] = range.getMax();
            return retval;
        }
        // Any other rule, or data already inside the scale, returns the input array itself rather
        // than a copy.
        return scale;
    }

    /**
     * Rounds the values for labels to the significant digits of the larger of |min| and |max|.
     * For example with a maximum of 123.456 and 5 digits, 1.234567 becomes 1.23.
     *
     * @param min a lower value to measure with, or null
     */
    public static double[] trimZScale(double[] zScale, Double min, double max, int significantDigits) {
        // The larger magnitude sets the precision; a null min counts as 0.
        double magnitude = Math.max(Math.abs(max), min == null ? 0.0 : Math.abs(min));
        // A magnitude of zero, NaN or infinity leaves the values as they are.
        if (magnitude == 0.0 || Double.isNaN(magnitude) || Double.isInfinite(magnitude)) {
            return zScale;
        }
        // Worked example: magnitude 0.05 with 3 digits gives floor(log10 0.05) = -2, so decimals =
        // 3 - 1 + 2 = 4, and 0.012345 becomes 0.0123.
        int decimals = significantDigits - 1 - (int) Math.floor(Math.log10(magnitude));
        // Negative decimals, as with magnitude 12345 and 3 digits (3 - 1 - 4 = -2), return the
        // input unchanged rather than rounding to hundreds.
        if (decimals < 0) {
            return zScale;
        }
        double factor = Math.pow(10.0, decimals);
        double[] retval = new double[zScale.length];
        for (int i = 0; i < zScale.length; i++) {
            // Math.round gives a long, which is divided back by the factor. The result is always a
            // new array when this loop runs.
            retval[i] = Math.round(zScale[i] * factor) / factor;
        }
        return retval;
    }

    /**
     * @return the fewest decimals (up to 6) that show the first count values exactly
     */
    public static int getPreferredDecimalCount(double[] zScale, int count) {
        // Tries 0 to 5 decimals and returns the first count that fits every value checked. For
        // example, [0.5, 1.25] fails at 0 and 1 and fits at 2.
        for (int decimals = 0; decimals < 6; decimals++) {
            double factor = Math.pow(10.0, decimals);
            boolean exact = true;
            // A count above the array length is clamped. A count of 0, or an empty array, fits at
            // once and gives 0.
            for (int i = 0; i < Math.min(count, zScale.length) && exact; i++) {
                double scaled = zScale[i] * factor;
                // The relative tolerance, never below 1e-6, absorbs binary rounding, e.g. 0.29 *
                // 100 evaluates to 28.999999999999996 and still counts as exact.
                exact = Math.abs(scaled - Math.rint(scaled)) < 1e-6 * Math.max(1.0, Math.abs(scaled));
            }
            if (exact) {
                return decimals;
            }
        }
        // Returned when no count up to 5 fits, e.g. for 1/3.
        return 6;
    }
}
