package hec.metvue.util.interfaces.tin;

/**
 * Describes how an object's timespan meets its neighbours, as returned by getLapOrGapIndicator.
 */
public enum ITINIdentifier$LapOrGap
    {
        unknown,
        none,
        hasLap,
        hasGap,
        hasTimespanError,
        noTimespanMetadata,
        nonOverlapSpatialMosaic
    }
