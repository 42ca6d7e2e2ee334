/*
 * Samples an inflow-factor multiplier for one local flow at one junction, or the global inflow
 * factor when the location is "GlobalInflowMultiplier", and writes the sample into the
 * alternative. initInputVariable must run first: it stores the alternative and captures the
 * current factor in _defaultValue, which restoreInputVariable later writes back. applyRealization
 * draws a value through the inverse CDF of the clipped distribution, converted to absolute form
 * when the variable is relative. checkWarnings compares the current factor with that distribution
 * and warns when the factor lies in a tail.
 */
package hec.rss.plugins.montecarlo.model;

import hec.heclib.util.HecTime;
import hec.lang.NamedType;
import hec.model.SeasonalRecord;
import hec.model.TSRecord;
import hec.rss.model.InflowLocationFactor;
import hec.rss.model.JunctionElement;
import hec.rss.model.RssAlt;

import java.util.ArrayList;
import java.util.List;

import rma.stats.ClipDist;

/**
 * The <CODE>MCInputTSMultiplierVariable</CODE> class is input multiplier
 * variable implementation.
 */
public class MCInputTSMultiplierVariable extends MCInputClippedDataVariable {

    private SeasonalRecord _tsMultiplier = new SeasonalRecord();
    private TSRecord _tsRecords;
    private Double[] _tsOldData;
    private String _tsOldPaths;
    private String _junctionID;
    private Double[] _defaultValue;

    public MCInputTSMultiplierVariable(String location, String param, int distributionType) {
        super(location, param, distributionType);
        // Type code 4, which getVariableName reports as "Time Series Multiplier".
        _type = 4; // time series multiplier
    }

    @Override
    public boolean initInputVariable(RssAlt alt) {
        _alt = alt;
        _defaultValue = this.getDefaultValue();

        return true;
    }
    
    @Override
    public boolean applyRealization(double prb) {
        if (!_dependentVariableNames.isEmpty()){
            setDependentDistParams(_alt);
        }
        ClipDist contClipD;
        if (isRelative()) {
            contClipD = this.getAbsoluteDist();
        } else {
            contClipD = (ClipDist) this.getClipDist().clone();
        }
        double value;
        // A seasonal distribution is first given the run window's start time, and invCDF is then
        // applied to the distribution that getDist returns. prb is the probability passed to the
        // inverse CDF, so 0.5 gives the median.
        if (this.isSeasonal()) {
            ((SeasonalContinuousDistribution) contClipD).setStartTime(_alt.getSystem().getRssRun().getRunTimeWindow().getStartTime());
            value = ((SeasonalContinuousDistribution) contClipD).getDist().invCDF(prb);
        } else {
            value = contClipD.invCDF(prb);
        }

        setVariate(value);
        setInflowFactor(value); //put the value back into the alternative
        return true;
    }

    @Override
    public boolean restoreInputVariable(Object... params) {
        this.setInflowFactor(_defaultValue[0]); // Restore just takes the original value
        return true;
    }
    
    @Override
    public boolean checkErrors(String[] error) {
        return super.checkErrors(error);
    }

    @Override
    public boolean checkWarnings(String[] warning, RssAlt alt) {
        _alt = alt;
        super.checkWarnings(warning, alt);
        if (alt.getSystem().getRssRun() != null) {
            this.initInputVariable(alt);
        }else{
            this._defaultValue = this.getDefaultValue();
        }
        if (_defaultValue[0] == null) {
            warning[0] = warning[0].concat("WARNING: Network inflow factor " + this.getParameter() + " at " + this.getLocation() + " was not found, "
                    + "so the Monte Carlo Time Series Multiplier cannot be checked against it." + System.getProperty("line.separator"));
            return false;
        }
        ClipDist dist;
        if (isRelative()) {
            dist = this.getAbsoluteDist();
        } else {
            dist = (ClipDist) this.getClipDist().clone();
        }
        String location = this.getLocation();

        double cdfVal = 0.5;
        if (this.isSeasonal()) {
            int numSeasons = ((SeasonalContinuousDistribution) dist).getHecTimes().size();
            for (int i = 0; i < numSeasons; i++) {
                double cdf = ((SeasonalContinuousDistribution) dist).getDist(i).getCDF(_defaultValue[0]);
                if (Math.abs(0.5 - cdf) > Math.abs(0.5 - cdfVal)) {
                    cdfVal = cdf;
                }
            }
        } else {
            cdfVal = dist.getCDF(_defaultValue[0]);
        }
        
        return checkDistribution(cdfVal, warning, "Time Series Multiplier", location);
    }

    @Override
    public String getClassName() {
        return "MCInputTSMultiplierVariable";
    }

    /**
     * Divides the interpolated seasonal value by 100, treating the record as a percentage, so 110
     * gives 1.1.
     */
    public Double getTSMultiplier(HecTime hectime) {
        return this._tsMultiplier.interpolate(hectime) / 100;
    }

    /**
     * Stores the same value at 1440 and 525600 (60*24 and 60*24*365), so the record holds one
     * constant multiplier.
     */
    public void setTSMultiplier(Double value) {
        this._tsMultiplier.setArrays(new int[]{60 * 24, 60 * 24 * 365}, new double[]{value, value});
    }

    private void setTSMultiplier(SeasonalContinuousDistribution dist, double prb, int[] relTimes) {
        this._tsMultiplier = dist.getSeasonalRecord(prb, relTimes);
    }

    public String getJunctionID() {
        return _junctionID;
    }

    public void setJunctionID(String junctionID) {
        this._junctionID = junctionID;
    }

    /**
     * The global location reads the alternative's global factor directly. Otherwise, each location
     * factor whose junction resolves to a name is matched on both the local flow name and the
     * junction name. The last match wins, and with no match the single element stays null. _alt
     * must already be set.
     */
    public Double[] getDefaultValue() {
        Double output[] = new Double[1];
        if(this.getLocation().equals("GlobalInflowMultiplier")){
            return new Double[] { _alt.getGlobalInflowFactor() };
        }
        List<InflowLocationFactor> inflowFactorLocations = _alt.getLocationInflowFactors();
        for (InflowLocationFactor inflowLocationFactor : inflowFactorLocations) {
            NamedType objectKeyForString = _alt.getSystem().getObjectForKeyString(inflowLocationFactor.getJunctionId());
            if(objectKeyForString == null) continue;
            String juncName = ((JunctionElement) objectKeyForString).getName();
            if (inflowLocationFactor.getLocalFlowName().equals(this.getParameter()) && juncName.equals(this.getLocation())) {
                output[0] = inflowLocationFactor.getFactor();
            }
        }
        return output;
    }

    /**
     * Builds a new list with a new InflowLocationFactor for every entry, using value for a match
     * and the old factor otherwise, then replaces the alternative's list. Entries whose junction
     * key does not resolve get a null name and never match. The global location also updates the
     * global factor.
     */
    private void setInflowFactor(Double value) {
        List<InflowLocationFactor> inflowFactorLocations = _alt.getLocationInflowFactors();
        List<InflowLocationFactor> newFactors = new ArrayList<InflowLocationFactor>();
        for (InflowLocationFactor inflowLocationFactor : inflowFactorLocations) {
            NamedType juncObject = _alt.getSystem().getObjectForKeyString(inflowLocationFactor.getJunctionId());
            String juncName = juncObject == null ? null : ((JunctionElement) juncObject).getName();
            if (inflowLocationFactor.getLocalFlowName().equals(this.getParameter()) && this.getLocation().equals(juncName)) {
                String juncId = inflowLocationFactor.getJunctionId();
                String localFlowName = inflowLocationFactor.getLocalFlowName();
                newFactors.add(new InflowLocationFactor(juncId, localFlowName, value.doubleValue()));
            } else {
                // If nothing is sampled for a specific local flow, keep the original factor in place.
                String juncId = inflowLocationFactor.getJunctionId();
                String localFlowName = inflowLocationFactor.getLocalFlowName();
                double factor = inflowLocationFactor.getFactor();
                newFactors.add(new InflowLocationFactor(juncId, localFlowName, factor));
            }
        }
        if(this.getLocation().equals("GlobalInflowMultiplier")){
            _alt.setGlobalInflowFactor(value);
        }
        _alt.setLocationInflowFactors(newFactors);
    }

    @Override
    public ClipDist getAbsoluteDist() {
        return this.getAbsoluteDist(this.getDefaultValue());
    }
    
    @Override
    public Double getRelativeValue(Double sampledValue, RssAlt alt) {
        this._alt = alt;
        // Relative = Absolute / Default * 100.
        return sampledValue/this.getDefaultValue()[0]*100;
    }
}
