package hec.metvue.util.interfaces.pattern;

import java.util.List;

public interface IDisaggregationPatternManager extends IPatternManager
{
    List<Double> getPatternForDuration(long desiredDataDuration, int timeStepIndex);

    static IDisaggregationPatternManager getDefaultPatternManager()
    {
        // A new DefaultDisaggregationPatternManager on each call, so callers never share one manager.
        return new DefaultDisaggregationPatternManager();
    }

    void setInputAndOutputIntervals(Long inputTimeSeriesDurationInMillis, Long desiredDataDurationInMillis);
}
