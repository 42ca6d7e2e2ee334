package hec.metvue.util.interfaces.pattern;

import hec.metvue.gui.prefs.pattern.PatternDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The default disaggregation pattern manager: it holds patterns in memory and spreads each input
 * step uniformly over the output steps it covers.
 */
class DefaultDisaggregationPatternManager implements IDisaggregationPatternManager
{
    private final Map<String, IPatternDefinition> _patterns = new LinkedHashMap<>();
    private long _inputDurationMillis = 0L;
    private long _outputDurationMillis = 0L;

    @Override
    public void setInputAndOutputIntervals(Long inputTimeSeriesDurationInMillis, Long desiredDataDurationInMillis)
    {
        _inputDurationMillis = inputTimeSeriesDurationInMillis == null ? 0L : inputTimeSeriesDurationInMillis;
        _outputDurationMillis = desiredDataDurationInMillis == null ? 0L : desiredDataDurationInMillis;
    }

    /**
     * @return the fractions of one input step given to each output step of the desired duration;
     *         equal fractions summing to 1
     */
    @Override
    public List<Double> getPatternForDuration(long desiredDataDuration, int timeStepIndex)
    {
        long out = desiredDataDuration > 0 ? desiredDataDuration : _outputDurationMillis;
        int count = (out > 0 && _inputDurationMillis > out) ? (int) (_inputDurationMillis / out) : 1;
        List<Double> ret = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
        {
            ret.add(1.0 / count);
        }
        return ret;
    }

    @Override
    public IPatternDefinition getPattern(String patternName)
    {
        return _patterns.get(patternName);
    }

    @Override
    public String[] getPatternNames(boolean sorted)
    {
        String[] names = _patterns.keySet().toArray(new String[0]);
        if (sorted)
        {
            Arrays.sort(names);
        }
        return names;
    }

    @Override
    public void addPattern(IPatternDefinition pattern)
    {
        _patterns.put(pattern.getPatternName(), pattern);
    }

    @Override
    public IPatternDefinition clonePattern(String patternName, String newPatternName) throws Exception
    {
        throw new UnsupportedOperationException("The default pattern manager does not copy patterns.");
    }

    @Override
    public void deletePattern(String patternName)
    {
        _patterns.remove(patternName);
    }

    /**
     * Keeps nothing in the preferences.
     */
    @Override
    public void updatePrefs(boolean fromPrefs)
    {
    }

    /**
     * @return a manager with the same intervals and its own copies of the patterns
     */
    @Override
    public DefaultDisaggregationPatternManager clone()
    {
        DefaultDisaggregationPatternManager copy = new DefaultDisaggregationPatternManager();
        for (IPatternDefinition pattern : _patterns.values())
        {
            copy._patterns.put(pattern.getPatternName(), new PatternDefinition(pattern.getPatternName(), new ArrayList<>(pattern.getPattern())));
        }
        copy._inputDurationMillis = _inputDurationMillis;
        copy._outputDurationMillis = _outputDurationMillis;
        return copy;
    }
}
