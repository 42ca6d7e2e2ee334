package hec.metvue.util.interfaces.tin;

/**
 * Each constant carries bit flags, 1 for spatial and 2 for temporal, so Both (3) passes both
 * tests.
 */
public enum ITINProviderReadSettings$AggregationType {
    Spatial(1),
    Temporal(2),
    Both(3);
    private int _bits;

    private ITINProviderReadSettings$AggregationType(int bits) {
        _bits = bits;
    }

    public boolean isSpatial() {
        return ((_bits & 1) != 0);
    }
    public boolean isTemporal() {
        return ((_bits & 2) != 0);
    }
}
