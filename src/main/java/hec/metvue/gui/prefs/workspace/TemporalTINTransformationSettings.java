/*
 * Keeps the temporal TIN transformation options of one map panel and turns them into weights for
 * each output interval. The constructor either copies another settings object or reads the panel's
 * tool node, and saveSettings writes the fields back to that same node. Both sides must use the
 * same keys and the same Long.MIN_VALUE marker for a missing date. getTransformationWeights cuts a
 * time span into steps of the output interval and asks the workstation's pattern managers for the
 * distribution to spread over those steps. The stored dates and interval also feed the interface's
 * static identifier builder.
 */
package hec.metvue.gui.prefs.workspace;

import hec.data.Interval;
import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.pattern.IPatternDefinition;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationPattern;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;

import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.prefs.Preferences;

/**
 * The temporal TIN transformation tool settings of a map panel, kept in its
 * "temporalTINtransformationtool" node.
 */
public class TemporalTINTransformationSettings implements ITemporalTINTransformationSettings {

    /**
     * Preference keys under the tool node; the constructor and saveSettings must agree on every
     * one of them.
     */
    private static final String ALTERNATING = "alternating";
    private static final String PATTERN_NAME = "patternname";
    private static final String START_DATE = "startdate";
    private static final String END_DATE = "enddate";
    private static final String OUTPUT_INTERVAL = "outputtimeinterval";
    private static final String OUTPUT_DATA_TYPE = "outputdatatype";

    private IMapPanelSettings _parent;
    private boolean _alternating;
    private String _patternName;
    private Date _startDate;
    private Date _endDate;
    /**
     * Default step of one hour in milliseconds, kept until a stored value replaces it.
     */
    private long _outputTimeInterval = 3600000L;
    private DssDataType _outputDataType = DssDataType.PER_CUM;

    /**
     * @param source the settings copied; null to read those stored in the parent's node
     */
    public TemporalTINTransformationSettings(IMapPanelSettings parent, ITemporalTINTransformationSettings source) {
        _parent = parent;
        if (source != null) {
            copyFromSettings(source);
        } else {
            // node() is resolved through the parent, so _parent must already be assigned at this
            // point.
            Preferences node = node();
            _alternating = node.getBoolean(ALTERNATING, false);
            _patternName = node.get(PATTERN_NAME, ITemporalTransformationPattern.DefaultPattern.Uniform.name());
            // Long.MIN_VALUE marks a date that was never stored, so an unset start or end comes
            // back as null rather than as a real instant.
            long start = node.getLong(START_DATE, Long.MIN_VALUE);
            _startDate = start == Long.MIN_VALUE ? null : new Date(start);
            long end = node.getLong(END_DATE, Long.MIN_VALUE);
            _endDate = end == Long.MIN_VALUE ? null : new Date(end);
            _outputTimeInterval = node.getLong(OUTPUT_INTERVAL, _outputTimeInterval);
            // The stored name must match a DssDataType constant; Enum.valueOf throws
            // IllegalArgumentException for any other name.
            _outputDataType = DssDataType.valueOf(node.get(OUTPUT_DATA_TYPE, _outputDataType.name()));
        }
    }

    /**
     * Preferences.node creates the child node when it is missing, so reads and writes also work
     * for a panel that has never saved anything.
     */
    private Preferences node() {
        return _parent.getNode().node(TEMPORALTINTRANSFORMATIONTOOLNODE);
    }

    @Override
    public void saveSettings() {
        Preferences node = node();
        node.putBoolean(ALTERNATING, _alternating);
        // A null pattern name or date writes nothing, so the key keeps whatever value the node
        // already held.
        if (_patternName != null) {
            node.put(PATTERN_NAME, _patternName);
        }
        if (_startDate != null) {
            node.putLong(START_DATE, _startDate.getTime());
        }
        if (_endDate != null) {
            node.putLong(END_DATE, _endDate.getTime());
        }
        node.putLong(OUTPUT_INTERVAL, _outputTimeInterval);
        node.put(OUTPUT_DATA_TYPE, _outputDataType.name());
    }

    @Override
    public void copyFromSettings(ITemporalTINTransformationSettings settings) {
        _alternating = settings.isAlternating();
        _patternName = settings.getPatternName();
        _startDate = settings.getStartDate();
        _endDate = settings.getEndDate();
        _outputTimeInterval = settings.getOutputTimeInterval();
        _outputDataType = settings.getOutputDataType();
    }

    @Override
    public boolean isAlternating() {
        return _alternating;
    }

    @Override
    public void setAlternating(boolean val) {
        _alternating = val;
    }

    @Override
    public String getPatternName() {
        return _patternName;
    }

    @Override
    public void setPatternName(String val) {
        _patternName = val;
    }

    @Override
    public Date getStartDate() {
        return _startDate;
    }

    @Override
    public void setStartDate(Date val) {
        _startDate = val;
    }

    @Override
    public Date getEndDate() {
        return _endDate;
    }

    @Override
    public void setEndDate(Date val) {
        _endDate = val;
    }

    @Override
    public long getOutputTimeInterval() {
        return _outputTimeInterval;
    }

    @Override
    public void setOutputTimeInterval(long val) {
        _outputTimeInterval = val;
    }

    @Override
    public IMapPanelSettings getMapPanelSettings() {
        return _parent;
    }

    @Override
    public void setParent(IMapPanelSettings parent) {
        _parent = parent;
    }

    /**
     * Splits the span into output intervals and weighs each by the distribution that the selected
     * transformation set names for the span's length: a built-in distribution, or a pattern of the
     * workstation's pattern manager.
     *
     * @return the weight of each interval, keyed by its start; the weights add up to one
     */
    @Override
    public NavigableMap<Date, Double> getTransformationWeights(Date tStart, Date tEnd) {
        NavigableMap<Date, Double> weights = new TreeMap<>();
        // The step count rounds up, so a partial last step still gets a weight: a 90 minute span
        // with a 60 minute interval gives ceil(1.5) = 2 steps. A zero span, or an end before the
        // start, gives an empty map.
        long span = tEnd.getTime() - tStart.getTime();
        int count = (int) Math.ceil(span / (double) _outputTimeInterval);
        if (count <= 0) {
            return weights;
        }
        ITemporalTransformationPattern set = WorkstationManager.getWorkstationManager()
                .getTemporalTransformationPatternManager().get(_patternName);
        // When the name belongs to a transformation set, the set picks the pattern for this span
        // length; otherwise the stored name itself is taken as the pattern name.
        String name = set == null ? _patternName : set.getPatternNameForInterval(span);
        List<Double> distribution = null;
        // Built-in pattern names are tried first, and a match asks for a distribution of exactly
        // count values.
        for (ITemporalTransformationPattern.DefaultPattern pattern : ITemporalTransformationPattern.DefaultPattern.values()) {
            if (pattern.name().equals(name)) {
                distribution = ITemporalTransformationPattern.getDefaultDistribution(pattern, count, false);
            }
        }
        // A name that is not built in is looked up among the user patterns; when that lookup also
        // fails, the uniform distribution is used.
        if (distribution == null) {
            IPatternDefinition pattern = WorkstationManager.getWorkstationManager().getPatternManager().getPattern(name);
            distribution = pattern == null
                    ? ITemporalTransformationPattern.getDefaultDistribution(ITemporalTransformationPattern.DefaultPattern.Uniform, count, false)
                    : pattern.getSmoothedPattern(count);
        }
        // Dividing each value by the sum scales the values to add up to one: values 1 and 3 give
        // 0.25 and 0.75. A sum of zero yields all-zero weights instead of a division by zero.
        double total = 0.0;
        for (double w : distribution) {
            total += w;
        }
        for (int i = 0; i < count; i++) {
            // Keys step forward from tStart by whole intervals; i is promoted to long before the
            // multiplication.
            weights.put(new Date(tStart.getTime() + i * _outputTimeInterval), total == 0.0 ? 0.0 : distribution.get(i) / total);
        }
        return weights;
    }

    /**
     * @return the interval's name as the data library spells it, or null when it has none
     */
    @Override
    public String getOutputTimeIntervalName() {
        try {
            // The interval is passed in whole minutes, with any remainder dropped: 3600000 ms
            // gives 60 and 90000 ms gives 1. Any exception from the Interval constructor or from
            // getInterval ends in null.
            return new Interval((int) (_outputTimeInterval / 60000L)).getInterval();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public DssDataType getOutputDataType() {
        return _outputDataType;
    }

    @Override
    public void setOutputDataType(DssDataType dssDataType) {
        _outputDataType = dssDataType;
    }

    @Override
    public List<ITINIdentifier> getOutputIdentifiers(ITINProviderWriteSettings writeSettings, ITINIdentifier writeIdentifier,
            TimeZone timeZone, boolean useWindowAtEndDate) {
        // The stored start, end and interval are passed to the interface's static builder together
        // with the caller's arguments.
        return ITemporalTINTransformationSettings.getOutputIdentifiers(_startDate, _endDate, _outputTimeInterval, writeSettings,
                writeIdentifier, timeZone, useWindowAtEndDate);
    }
}
