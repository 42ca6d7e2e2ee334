package hec.rss.model;

import hec.io.DSSArrayContainer;
import hec.model.TSDataSet;
import hec.model.TSRecordImpl;

/**
 * Time series record used by the ResSim model.
 */
@SuppressWarnings("serial")
public class RssTSRecordImpl
    extends TSRecordImpl {
    protected RssRun _rssRun;

    /**
     * Only this constructor makes sure _dssArray exists. The other constructors leave it to the
     * superclass.
     */
    protected RssTSRecordImpl() {
        if( _dssArray == null) {
        _dssArray = new DSSArrayContainer();
        }
    }

    public RssTSRecordImpl(TSDataSet tsDataSet, int pathnameIndex) {
        super( tsDataSet, pathnameIndex);
    }

    public RssTSRecordImpl(TSDataSet tsDataSet, Integer id) {
        // The id is unboxed, so a null id throws NullPointerException.
        super( tsDataSet, id.intValue());
    }

    public RssTSRecordImpl(TSRecordImpl tsrecord) {
        super( tsrecord);
    }

    public boolean copyInto( RssTSRecordImpl rssTSRec) {
        if( rssTSRec == null) {
            return false;
        }
        // The run reference is assigned, not duplicated, so both records point at the same run.
        boolean copied = super.copyInto(rssTSRec);

        rssTSRec._rssRun = _rssRun;
        return copied;
    }

    /**
    * Evaporation data and Energy Required input must be Period Cumulative.
    * Any other variable is reported as an error.
    */
    protected boolean isEvapData() {
        // Passes only for input evaporation or energy-required input whose units are exactly
        // "PER-CUM", compared case-sensitively. Every other variable id fails and reports an
        // error.
        boolean val=true;
        if( this._varId == RssModelVariableConstants.VID_POOL_INPUTEVAP) {
            if( !"PER-CUM".equals( _unitsType)) {
            _tsDataSet.printErrorMessage("Error in TSRecord.loadTSData."
                            +" Input timeseries "+ _dssPathname+".  Evaporation data must be"
                            +" Period Cumulative. Data provided is " + _unitsType);
            val=false;
            }
        } 
        else if( this._varId == RssModelVariableConstants.VID_ENERGYREQUIRED_TSINPUT)
        {
            if( ! "PER-CUM".equals( _unitsType)) {
            _tsDataSet.printErrorMessage("Error in TSRecord.loadTSData."
                            +" Input timeseries "+ _dssPathname
                            +".  Data must be Instantaneous or Period Average."
                            +" Data provided is " + _unitsType);
            val=false;
            }
        }
        else {
            _tsDataSet.printErrorMessage("Error in TSRecord.loadTSData."
                            +" Input timeseries "+ _dssPathname
                            +".  Data must be Instantaneous or Period Average."
                            +" Data provided is " + _unitsType);
            val=false;
        }
        return val;
    }
    
    /**
     * Evaporation data must be PEr_CUM to allow interpolation if necessary
     * Other input data (e.g. Known Outflow) cant be interpolated
     */
    protected boolean shouldInterpEvapData() {
        
        // Only input evaporation may be interpolated.
        boolean val= this._varId == RssModelVariableConstants.VID_POOL_INPUTEVAP;
        
        return val;
    }
    
    /**
    * For Operation Set we have to know if the data is input (Known Outflow, Known Elevation)
    * or output data. If the data is input data to rss we have to use the last value that was 
    * entered (not written to DSS).
    * @return  boolean True if it is input data
    */
    protected boolean isInputData() {
        // Only operation-rule time-series input and known zone elevation count as input data.
        boolean val=false;
        if( this._varId == RssModelVariableConstants.VID_OPRULETS_TSINPUT
            || this._varId == RssModelVariableConstants.VID_OPSET_KNOWNZONEELEV )
        {
            val=true;

        } else if (this._varId == RssModelVariableConstants.VID_ENERGYREQUIRED_TSINPUT
                   && _unitsType.equalsIgnoreCase( "PER_CUM"))
        {
        }
        return val;
    }
    
    protected boolean writeInterpolatedInputData()
    {
        
        // Defaults to writing the data when there is no run or no alternative to consult.
        // Otherwise the alternative's output table decides.
        boolean val=true;
         if( _rssRun != null)
         {
            RssAlt alt = _rssRun.getAlternative();
            if( alt != null)
            {
                val = alt.getWriteDSSOutputDataTable().writeAllInputData();
            }
            else
            {
                System.out.println("writeInterpolatedInputData:WARNING-No Alternative for "+this.getName()
                        +" not writing interpolated input data");
                _tsDataSet.printWarningMessage("No Alternative for TSRecord "+this.getName()
                        +" not writing interpolated input data");
            }
        }
         else
         {
             System.out.println("writeInterpolatedInputData:WARNING-No RssRun for "+this.getName()
                     +" not writing interpolated input data");
             _tsDataSet.printWarningMessage("No ResSim Run for TSRecord "+this.getName()
                     +" not writing interpolated input data");
          }
                   
            
      return val;
        
    }
    
    public void setRssRun( RssRun run) {
        _rssRun = run;
    }
    protected boolean doInterpolations()
        {
        // Energy-required input and the period energy totals are never interpolated. Every other
        // variable is.
        boolean val=true;
        if( this._varId == RssModelVariableConstants.VID_ENERGYREQUIRED_TSINPUT
           || this._varId == RssModelVariableConstants.VID_PWR_ENGYPERREQD
            || this._varId == RssModelVariableConstants.VID_PWR_ENGYPERGEN) {
            val=false;
            }

            return val;
        }    
       
}
