package hec.metvue.util.ioprovider;

/**
 * The various DSS curve types
 *
 */
public enum DssDataObject$CurveType {
    /** period cumulative */
    PerCum("PER-CUM"),
    /** instantaneous value */
    InstVal("INST-VAL"),
    /** instantaneous cumulative */
    InstCum("INST-CUM"),
    /** period average */
    PerAver("PER-AVER");

    private final String _dssCurveType;

    /**
     * Creates a new CurveType
     *
     * @param dssCurveType the curve type as reported in DSS
     */
    DssDataObject$CurveType(String dssCurveType) {
        _dssCurveType = dssCurveType;
    }

    /**
     * Gets a CurveType based on a String name
     *
     * @param curveType the name of the curve type to get
     * @return the CurveType
     */
    public static DssDataObject$CurveType getCurveType(String curveType) {
        for (DssDataObject$CurveType ct : values()) {
            // Matching ignores case and uses only the DSS name, so "per-aver" and "PER-AVER" both
            // give PerAver, but "PerAver" gives nothing.
            if (ct._dssCurveType.equalsIgnoreCase(curveType)) {
                return ct;
            }
        }
        // An unknown or null name ends here with an exception; this method never returns null.
        throw new IllegalArgumentException(curveType + " is not parseable as a DSS curve type");
    }

    /**
     * Get the DSS curve type
     * @return The DSS name of this curve type
     */
    public String getDssCurveTypeName()
    {
        return _dssCurveType;
    }
}
