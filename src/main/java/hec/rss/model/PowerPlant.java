/*
 * Models a hydropower plant attached to an AdjustableFlow. It turns a release, a pool elevation
 * and a tailwater elevation into power, energy and related per-step series, and it inverts that
 * relation to find the release a power request needs. Station use is taken off the release and
 * hydraulic loss off the head. Efficiency and capacity then come from a constant or from a
 * paired-value table chosen by integer method codes, and powerEquation combines them. initialize
 * must run before a compute: it binds the output arrays, sets the shared static KW_CONST and sets
 * the efficiency scaling that calcEfficiency relies on.
 */
package hec.rss.model;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.lang.NamedType;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import hec.model.RunTimeStep;
import hec.model.TSRecordProxy;
import hec.rss.model.reports.AltInputReportInfc;
import hec.rss.model.reports.ReportWriter;
import hec.util.XMLUtilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.util.DSSPathPartGenerator;
import rma.util.RMAConst;

/**
 * Extends NamedType, whose setModified and reflective field access it uses, and implements
 * AltInputReportInfc through outputReport. Holds the power settings of one AdjustableFlow and
 * reaches that flow through _adjustableFlow for the unit system, release capacity, element tree
 * and time-series containers.
 */
public class PowerPlant extends NamedType implements RssModelVariableConstants, AltInputReportInfc
{
	static final long serialVersionUID = 5168931877678728237L;

        
	/**
	 * Efficiency method codes stored in _efficiencyMethod. setEfficiencyMethod accepts only the
	 * range EFFC_CONST to EFFC_BY_HILLCURVE, so a new code must sit inside that range or the bound
	 * there must move with it.
	 */
	public static final int EFFC_CONST = 0;
	public static final int EFFC_BY_ELEV = 1;
	public static final int EFFC_BY_REL = 2;
	public static final int EFFC_BY_HEAD = 3;
	public static final int EFFC_BY_HILLCURVE = 4;
	/**
	 * Station-use method codes; setStationUseMethod rejects anything outside 0 to 1.
	 */
	public static final int SUSE_CONST = 0;
	public static final int SUSE_BY_REL = 1;
	/**
	 * Hydraulic-loss method codes; setHydLossMethod rejects anything outside 0 to 1.
	 */
	public static final int HLOSS_CONST = 0;
	public static final int HLOSS_BY_REL = 1;
	/**
	 * Capacity method codes. setCapacityMethod accepts CAPACITY_CONST through CAPACITY_BY_HEAD,
	 * and getCapacity, getMaxCapacity, canCompute and outputReport each branch on them.
	 */
	public static final int CAPACITY_CONST = 0;
	public static final int CAPACITY_BY_ELEV = 1;
	public static final int CAPACITY_BY_STORAGE = 2;
        public static final int CAPACITY_BY_REL = 3;
        public static final int CAPACITY_BY_HEAD = 4;
	
	
	/**
	 * Owning flow. Nearly every method dereferences it, so a plant made with the no-argument
	 * constructor needs setAdjustableFlow before any compute, report or table getter.
	 */
	AdjustableFlow _adjustableFlow;
	
	/**
	 * Negative infinity marks these constants as unset. stationUse and hydLoss skip a constant
	 * still at that value, computePower and calculatePower ignore an unset overload, and
	 * canCompute tests _capacity and _constEff with RMAConst.isValidValue.
	 */
	double _capacity = Double.NEGATIVE_INFINITY;
	double _overload = Double.NEGATIVE_INFINITY;
	double _constEff = Double.NEGATIVE_INFINITY;
	double _constSUse = Double.NEGATIVE_INFINITY;
        double _constHUse = Double.NEGATIVE_INFINITY;
	
	/**
	 * Capacity tables with power as Y, keyed by pool elevation, storage, release and operating
	 * head; getCapacity and getMaxCapacity read the one chosen by _capacityMethod.
	 */
	PairedValues _capacityByElev;
	PairedValues _capacityByStorage;
	PairedValues _capacityByRelease;
        PairedValues _capacityByOpHead;
	
	
	/**
	 * Efficiency tables keyed by pool elevation, release and operating head. Y may be entered as a
	 * fraction or as a percent, which initialize detects and records in percentScale.
	 */
	PairedValues _efficiencyByElev;
	PairedValues _efficiencyByRelease;
        PairedValues _efficiencyByOpHead;
        /**
         * Hill curve table: its X values are heads, and its Y values are read per head and column
         * index, with column i matching entry i of _efficiencyHillCurveTurbineInflows.
         */
        PairedValuesExt _efficiencyByHillCurve;
        
        /** Maximum efficiency found in hill curve efficiency model */
        transient Double hillCurveMaxEfficiency;
        /** Increasing arrays of flows for efficiency by hill chart */
        double[] _efficiencyHillCurveTurbineInflows;
	
	/**
	 * Station use by gross release; the looked-up flow is subtracted from the release before power
	 * is computed.
	 */
	PairedValues _stationUseByRelease;
	
        /**
         * Hydraulic loss by net release; the looked-up value is subtracted from the head.
         */
        PairedValues _hydLossByRelease;
	
	/**
	 * Method selectors, each defaulting to its constant option.
	 */
	int _capacityMethod = CAPACITY_CONST;
	int _efficiencyMethod = EFFC_CONST;
	int _stationUseMethod = SUSE_CONST;
        int _hydLossMethod = HLOSS_CONST;
        
        public final static double KW_CONST_ENGLISH = 0.0846;
		/** 0.0846 is the constant to be used when power equations in english units */

        public final static double KW_CONST_SI = 9.8;
        /** 9.8 is the constant to be used when power equations are in SI */

        public static double KW_CONST = KW_CONST_ENGLISH;
        /** Depending on the parameter's UnitSystem, this is set to either KW_CONST_ENGLISH or KW_CONST_SI  */



        boolean _restrictMinPowerRel = false;
	/**
	 * Optional release limits for power, each enabled by its flag. getRequiredRelease,
	 * getRequiredReleaseOld and calcMaxCapability apply _minPowerRel and _maxPowerRel only when
	 * the matching flag is set.
	 */
	double _minPowerRel = 0.0;
	
	/**
	 * When enabled, getRequiredReleaseOld hands a release whose efficiency is below _minEffForRel
	 * to calcRelForMinEff. Values above 1.0 are read as percent, so 85 means 0.85.
	 */
	boolean _restrictMinEffForRel = false;
	double _minEffForRel = 0.0;
	
	boolean _restrictMaxPowerRel = false;
	double _maxPowerRel = 0.0;
	
	
	/**
	 * Transient compute state that is not serialized and is rebuilt by initialize. element must be
	 * set there before getPoolElevation is called.
	 */
	transient Element element;
        /**
         * Tailwater source cached by findTailwaterElevation. initialize and clone reset it to null
         * so that it is looked up again.
         */
        transient TailwaterElevation tailwater;
        transient Storage storage;

        /**
         * Output arrays indexed by RunTimeStep.step. initialize binds them to the flow's
         * containers, and computePower writes them once per step.
         */
        transient doubleArrayContainer efficiencyTS;
        transient doubleArrayContainer headTS;
        transient doubleArrayContainer hydLossTS;
        transient doubleArrayContainer energyTS;
        transient doubleArrayContainer powerTS;
        transient doubleArrayContainer utilizationTS;
        transient doubleArrayContainer releaseTS;
        transient doubleArrayContainer maxCapabilityTS;
        transient doubleArrayContainer capacityTS;
	
	/**
	 * Efficiency scaling set by initialize. percentScale is 0.01 when the largest efficiency
	 * exceeds 1.0, meaning a percent table, and 1.0 otherwise. maxEfficiency is that largest value
	 * after scaling and is the fallback of calcEfficiency.
	 */
	transient double maxEfficiency = 1.0;
	transient double percentScale = 1.0;

        transient PairedValues pairedValuesCache = null;
        transient PairedValuesExt hillCurveCache;

        // reused step for looking up the previous time step
	transient RunTimeStep previousStep = new RunTimeStep(); 

	
	/**
	 * Leaves _adjustableFlow null; callers must set it before any other use.
	 */
	public PowerPlant( )
	{

	}
	
        /**
         * Builds the DSS B part for this plant's output by appending POWERPLANT to the flow's own
         * output path parts, then asks the system for a unique part joined with dashes.
         */
        protected String getOutputBPart()
        {
            List parts = _adjustableFlow.getOutputPathParts();
            // A null parts list from the flow is replaced by an empty list so the add below has
            // something to work on.
            if(parts==null) parts = new ArrayList();
            parts.add("POWERPLANT");
            return _adjustableFlow.getSystem().generateUniquePathPart(parts, "-");

        }

	
	/**
	 * Gives each table that exists a DSS identifier in the system's paired-data file before the
	 * plant is saved. Every block follows one pattern. The B part is the flow name plus a table
	 * label, made unique by the system or only joined by the generator when there is no system.
	 * The C part names the X and Y parameters. The full pathname then goes into a DSSIdentifier,
	 * and tables left null get none.
	 */
	public void setupForSerialization()
	{
            DSSPathname pathname = new DSSPathname();
            DSSPathPartGenerator generator = new hec.rss.model.PathnamePartGenerator();
            
            String cPart;
            // The A part comes from the name of the top element above the flow and is shared by
            // every table handled here.
            String aPart = _adjustableFlow.getElement().getTopParent().getName();
            List list = new ArrayList();
            list.add(aPart);
            pathname.setAPart( generator.generatePathnamePart(list,"") );
            
            RssSystem systemRoot = _adjustableFlow.getSystem();
            // All tables point at the one paired-data DSS file path of the element's system.
            String dssPath = _adjustableFlow.getElement().getSystem().getDssPairedDataFilePath();
            
            if(_efficiencyByElev!=null)
            {
                list.clear();
                list.add(_adjustableFlow.getName());
                list.add("Eff By Elev");
                // Without a system root the generator only joins the parts, so uniqueness across
                // flows is not checked.
                String bPart = systemRoot!=null ? systemRoot.generateUniquePathPart(list, "-") : generator.generatePathnamePart(list, "-");
                pathname.setBPart( bPart );
                cPart = Parameter.getParamString(Parameter.PARAMID_ELEV) + "-" + Parameter.getParamString(Parameter.PARAMID_PERCENT);
                pathname.setCPart( cPart );
                // dPart holds the whole pathname built from the parts set so far, not only its D
                // part.
                String dPart = pathname.getPathname();
                _efficiencyByElev.setUnitSystem(_adjustableFlow.getUnitSystem());
                _efficiencyByElev.setDssIdentifer(new DSSIdentifier(dssPath, dPart));
            }
            
            if(_efficiencyByRelease!=null)
            {
                list.clear();
                list.add(_adjustableFlow.getName());
                list.add("Eff By Release");
                String bPart = systemRoot!=null ? systemRoot.generateUniquePathPart(list, "-") : generator.generatePathnamePart(list, "-");
                pathname.setBPart( bPart );
                cPart = Parameter.getParamString(Parameter.PARAMID_FLOW) + "-" + Parameter.getParamString(Parameter.PARAMID_PERCENT);
                pathname.setCPart( cPart );
                String dPart = pathname.getPathname();
                // A failure to set the unit system on this table is swallowed so the identifier is
                // still assigned.
                try { _efficiencyByRelease.setUnitSystem(_adjustableFlow.getUnitSystem()); } catch(Exception e){}
                _efficiencyByRelease.setDssIdentifer(new DSSIdentifier(dssPath, dPart));
            }
            
            if(_efficiencyByOpHead!=null)
            {
                list.clear();
                list.add(_adjustableFlow.getName());
                list.add("Eff By Head");
                String bPart = systemRoot!=null ? systemRoot.generateUniquePathPart(list, "-") : generator.generatePathnamePart(list, "-");
                pathname.setBPart( bPart );
                cPart = Parameter.getParamString(Parameter.PARAMID_STAGE) + "-" + Parameter.getParamString(Parameter.PARAMID_PERCENT);
                pathname.setCPart( cPart );
                String dPart = pathname.getPathname();
                _efficiencyByOpHead.setDssIdentifer(new DSSIdentifier(dssPath, dPart));
            }
            
            if(_stationUseByRelease!=null)
            {
                list.clear();
                list.add(_adjustableFlow.getName());
                list.add("Station Use");
                String bPart = systemRoot!=null ? systemRoot.generateUniquePathPart(list, "-") : generator.generatePathnamePart(list, "-");
                pathname.setBPart( bPart );
                // Station use maps flow to flow, so both halves of the C part name the flow
                // parameter.
                cPart = Parameter.getParamString(Parameter.PARAMID_FLOW) + "-" + Parameter.getParamString(Parameter.PARAMID_FLOW);
                pathname.setCPart( cPart );
                _stationUseByRelease.setUnitSystem(_adjustableFlow.getUnitSystem());
                String dPart = pathname.getPathname();
                _stationUseByRelease.setDssIdentifer(new DSSIdentifier(dssPath, dPart));
            }
            
            if(_hydLossByRelease!=null)
            {
                list.clear();
                list.add(_adjustableFlow.getName());
                list.add("Hyd Loss");
                String bPart = systemRoot!=null ? systemRoot.generateUniquePathPart(list, "-") : generator.generatePathnamePart(list, "-");
                pathname.setBPart( bPart );
                cPart = Parameter.getParamString(Parameter.PARAMID_FLOW) + "-" + Parameter.getParamString(Parameter.PARAMID_ELEV);
                pathname.setCPart( cPart );
                String dPart = pathname.getPathname();
                _hydLossByRelease.setUnitSystem(_adjustableFlow.getUnitSystem());
                _hydLossByRelease.setDssIdentifer(new DSSIdentifier(dssPath, dPart));
            }
            
            if(_capacityByElev!=null)
            {
                list.clear();
                list.add(_adjustableFlow.getName());
                // The label begins with a space, and that space is passed to the generator as part
                // of the B part.
                list.add(" PowerCap By Elev");
                String bPart = systemRoot!=null ? systemRoot.generateUniquePathPart(list, "-") : generator.generatePathnamePart(list, "-");
                pathname.setBPart( bPart );
                cPart = Parameter.getParamString(Parameter.PARAMID_ELEV) + "-" + Parameter.getParamString(Parameter.PARAMID_POWER);
                pathname.setCPart( cPart );
                String dPart = pathname.getPathname();
                _capacityByElev.setUnitSystem(_adjustableFlow.getUnitSystem());
                _capacityByElev.setDssIdentifer(new DSSIdentifier(dssPath, dPart));
            }

            if(_capacityByStorage!=null)
            {
                list.clear();
                list.add(_adjustableFlow.getName());
                list.add(" PowerCap By Storage");
                String bPart = systemRoot!=null ? systemRoot.generateUniquePathPart(list, "-") : generator.generatePathnamePart(list, "-");
                pathname.setBPart( bPart );
                cPart = Parameter.getParamString(Parameter.PARAMID_STOR) + "-" + Parameter.getParamString(Parameter.PARAMID_POWER);
                pathname.setCPart( cPart );
                String dPart = pathname.getPathname();
                try { _capacityByStorage.setUnitSystem(_adjustableFlow.getUnitSystem()); } catch(Exception e){}
                _capacityByStorage.setDssIdentifer(new DSSIdentifier(dssPath, dPart));
            }
            
            if(_capacityByRelease!=null)
            {
                list.clear();
                list.add(_adjustableFlow.getName());
                list.add(" PowerCap By Release");
                String bPart = systemRoot!=null ? systemRoot.generateUniquePathPart(list, "-") : generator.generatePathnamePart(list, "-");
                pathname.setBPart( bPart );
                cPart = Parameter.getParamString(Parameter.PARAMID_FLOW) + "-" + Parameter.getParamString(Parameter.PARAMID_POWER);
                pathname.setCPart( cPart );
                String dPart = pathname.getPathname();
                try { _capacityByRelease.setUnitSystem(_adjustableFlow.getUnitSystem()); } catch(Exception e){}
                _capacityByRelease.setDssIdentifer(new DSSIdentifier(dssPath, dPart));
            }
            
            if(_capacityByOpHead!=null)
            {
                list.clear();
                list.add(_adjustableFlow.getName());
                list.add(" PowerCap By OpHead");
                String bPart = systemRoot!=null ? systemRoot.generateUniquePathPart(list, "-") : generator.generatePathnamePart(list, "-");
                pathname.setBPart( bPart );
                cPart = Parameter.getParamString(Parameter.PARAMID_STAGE) + "-" + Parameter.getParamString(Parameter.PARAMID_POWER);
                pathname.setCPart( cPart );
                String dPart = pathname.getPathname();
                try { _capacityByOpHead.setUnitSystem(_adjustableFlow.getUnitSystem()); } catch(Exception e){}
                _capacityByOpHead.setDssIdentifer(new DSSIdentifier(dssPath, dPart));
            }
	}
	
        /**
         * Binds the plant to its owning flow; nothing else is prepared until initialize runs.
         */
        public PowerPlant(AdjustableFlow flow)
        {
            this();
            _adjustableFlow = flow;
        }
        
        /** Prepares the time-series containers and the efficiency scaling
         * before a compute. */
        public boolean initialize()
	{
            // Clearing the cached tailwater makes findTailwaterElevation resolve the source again
            // on this compute.
            tailwater=null;
            AdjustableFlow flow = getAdjustableFlow();
            // Without a flow there are no containers to bind, so false is returned and no series
            // are bound.
            if(flow==null) return false;

            // KW_CONST is static, so this choice applies to every PowerPlant and to every
            // powerEquation call. Unit system 1 selects the English constant, and any other value
            // selects the SI constant.
            KW_CONST = _adjustableFlow.getUnitSystem()==1 ? KW_CONST_ENGLISH : KW_CONST_SI;

            // Binds each output series to the flow's container with a fixed id.
            // getActiveTSRecordProxies and updateTSProxyList use the same nine ids, so an id
            // changed here must change in both of them too.
            efficiencyTS = flow.getTSContainer(50);
            headTS = flow.getTSContainer(51);
            hydLossTS = flow.getTSContainer(52);
            energyTS = flow.getTSContainer(53);
            powerTS = flow.getTSContainer(54);
            utilizationTS = flow.getTSContainer(55);
            releaseTS = flow.getTSContainer(56);
            maxCapabilityTS = flow.getTSContainer(57);
            capacityTS = flow.getTSContainer(166);

            // Kept for getPoolElevation, which reads effective elevations from this element.
            element = flow.getElement();
            
            // Finds the largest efficiency the chosen method can give. A missing or empty table
            // leaves the default of 1.0.
            double maxEff_ = 1.0;
            switch (_efficiencyMethod)
            {
                case PowerPlant.EFFC_CONST:
                    maxEff_ = _constEff;
                    break;
                case PowerPlant.EFFC_BY_ELEV:
                    if(_efficiencyByElev!=null && _efficiencyByElev.size()>0)
                        maxEff_ = _efficiencyByElev.getMaxY();
                    break;
                case PowerPlant.EFFC_BY_REL:
                    if(_efficiencyByRelease!=null && _efficiencyByRelease.size()>0)
                        maxEff_ = _efficiencyByRelease.getMaxY();
                    break;
                case PowerPlant.EFFC_BY_HEAD:
                    if(_efficiencyByOpHead!=null && _efficiencyByOpHead.size()>0)
                        maxEff_ = _efficiencyByOpHead.getMaxY();
                    break;
                case PowerPlant.EFFC_BY_HILLCURVE:
                    // Also stored in hillCurveMaxEfficiency, which hillCurveEfficiency returns
                    // when no flow is given. This method must therefore run before such calls.
                    hillCurveMaxEfficiency = _efficiencyByHillCurve.getLargestValue();
                    maxEff_ = hillCurveMaxEfficiency;
                    break;
                default:   
            }
            
            // Tables entered in percent are detected by a maximum above 1.0. For example, a
            // maximum of 92 gives percentScale 0.01 and maxEfficiency 0.92. A maximum of 0.9 keeps
            // percentScale at 1.0 and maxEfficiency at 0.9.
            if(maxEff_ > 1.0)
            {
                percentScale = 0.01;
                maxEfficiency = maxEff_ * percentScale;
            }
            else
            {
                percentScale = 1.0;
                maxEfficiency = maxEff_;
            }
            
            return true;
	}
        
	/**
	 * Computes and records the plant's results for one time step. Gross release is reduced by
	 * station use and head by hydraulic loss. Power comes from powerEquation and is capped by
	 * capacity times any overload. Energy and utilization then follow from the step length.
	 * Returns the capped power, or the fill value mv when an input is invalid.
	 */
	public double computePower(RunTimeStep timeStep, double poolElevation, double release)
	{
            // When the current step has no defined tailwater, this may be the previous step's
            // value; see getTailwaterElevation.
            double tWater = getTailwaterElevation(timeStep);
            // avgHead is the gross head, before hydraulic loss, and feeds only the
            // available-capability search below.
            double avgHead = Math.max(0.0, poolElevation - tWater);
            // An invalid input fills seven of the output series at this step with mv and returns
            // it. The energy and utilization series are left untouched.
            if( ! ( RMAConst.isValidValue(poolElevation) && RMAConst.isValidValue(release) && RMAConst.isValidValue(tWater) ) )
            {
                double mv = -3.4028234663852886E38;
                efficiencyTS.array[timeStep.step] = mv;
                headTS.array[timeStep.step] = mv;
                hydLossTS.array[timeStep.step] = mv;
                releaseTS.array[timeStep.step] = mv;
                powerTS.array[timeStep.step] = mv;
                maxCapabilityTS.array[timeStep.step] = mv;
                capacityTS.array[timeStep.step] = mv;
                return mv;
            }
            
            // estimate the hydraulic loss
            double netRelease = release - stationUse(release);
            // Station use larger than the release would give a negative flow, so the net release
            // is floored at zero.
            if(netRelease<0.0) netRelease = 0.0;
            double hLoss = hydLoss(netRelease);
            double opHead = poolElevation - tWater - hLoss;
            // A loss larger than the gross head would give negative power, so the operating head
            // is floored at zero.
            if (opHead < 0.0) opHead = 0.0;
            // Efficiency is taken at the net release and operating head, the same values passed to
            // powerEquation below.
            double eff = calcEfficiency(poolElevation, opHead, netRelease);
            efficiencyTS.array[timeStep.step] = eff;
            headTS.array[timeStep.step] = opHead;
            hydLossTS.array[timeStep.step] = hLoss;
            
		
            double mw;
            mw = powerEquation( netRelease, opHead, eff );
            // Capacity is looked up at the operating head and net release, with no overload yet.
            double maxCapPower = getCapacity(poolElevation, opHead, netRelease);
            // Overload applies only to the constant capacity method and only when it is set above
            // 1.0. For example, capacity 100 with overload 1.15 gives a limit of 115. With
            // overload 1.0, an unset overload, or any table method, the limit stays at 100.
            double limit = (_capacityMethod!=PowerPlant.CAPACITY_CONST || !(_overload>1.0) || _overload==Double.NEGATIVE_INFINITY) ? 1.0 : _overload;
            maxCapPower *= limit;
            if(mw > maxCapPower)
            {
                mw = maxCapPower;
                // Inverts powerEquation so that the recorded release matches the capped power. For
                // example, mw capped to 7.0 with head 100, efficiency 0.85 and KW_CONST 0.0846
                // gives 7000/7.191, about 973.4.
                netRelease = mw*1000/(opHead*eff*KW_CONST);
            }
            // Available capability is the best capped power over the allowed release range at
            // gross head, with no extra release bounds passed in.
            double availPower = calcMaxCapability(poolElevation, avgHead, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
            
            releaseTS.array[timeStep.step] = netRelease;
            powerTS.array[timeStep.step] = mw;
            maxCapabilityTS.array[timeStep.step] = availPower;
            capacityTS.array[timeStep.step] = maxCapPower;
            // Energy starts at zero, so a step where it cannot be computed still records 0.0 and
            // gives zero utilization.
            energyTS.array[timeStep.step] = 0.0;
		
            double energy = 0.0;
            // Step length in hours; a 360-minute step gives 6.0.
            double hr = (double)timeStep.rtw.getTimeStepMinutes()/60.0;
            // For period-average steps, the step's power is held over the whole step. Otherwise
            // energy uses the trapezoid of this step's and the previous step's power, so step 0 of
            // an instantaneous series gets zero energy. For example, powers of 10 and 20 over a
            // 6-hour step give 0.5*(10+20)*6 = 90.
            if( timeStep.isPerAvgTimeStep() )
            {
                if( RMAConst.isValidValue(powerTS.array[timeStep.step]) )
                {
                    energy = powerTS.array[timeStep.step];
                    energyTS.array[timeStep.step] = energy * hr;
                }
            }
            else if( timeStep.step>0 && RMAConst.isValidValue(powerTS.array[timeStep.step]) && RMAConst.isValidValue(powerTS.array[timeStep.step-1]) ) 
            {
                energy = 0.5*(powerTS.array[timeStep.step] + powerTS.array[timeStep.step-1]);
                energyTS.array[timeStep.step] = energy * hr;
            }
            
            double utilization = 0.0;
            // Utilization is the share of the energy the plant could have made at its available
            // power. For example, 90 over 6 hours at an available 25 gives 90/150 = 0.6. With no
            // available power it stays 0.
            double possibleEnergy = hr*availPower;
            if(possibleEnergy > 0.0) utilization = energyTS.array[timeStep.step] / possibleEnergy;
            utilizationTS.array[timeStep.step] = utilization;
            
            return mw;
	}

        /** Computes the power for a release at the given pool and tailwater
         * elevations, capped by the plant capacity. */
        public double calculatePower(double release, double poolElevation, double tailWaterElevation)
        {
            // Delegates with capping on, so the result never exceeds capacity times any overload.
            return calculatePower(release, poolElevation, tailWaterElevation, true);
        }

        /** Computes the power for a release at the given pool and tailwater
         * elevations, optionally capped by the plant capacity. */
        public double calculatePower(double release, double poolElevation, double tailwaterElevation, boolean capped)
        {
            // Unlike computePower, this writes no series and does not floor the head at zero. The
            // capacity lookup also uses the gross head and the gross release Q, not the operating
            // head and net release.
            double Q = release; // needed for capacity
            double netRelease = release - stationUse(release);
            if(netRelease<0.0) netRelease = 0.0;
            double hLoss = hydLoss(netRelease);
            double head = poolElevation - tailwaterElevation - hLoss;

            double eff = calcEfficiency(poolElevation, head, netRelease);
            double powerRaw = powerEquation(netRelease, head, eff);
            // Uncapped callers get the raw power, which may exceed the plant's capacity.
            if(!capped ) return powerRaw;

            double capacity = getCapacity(poolElevation, poolElevation-tailwaterElevation, Q);
            // Same overload rule as computePower: only the constant method with a factor above 1.0
            // raises the cap.
            if(_capacityMethod==PowerPlant.CAPACITY_CONST && _overload>1.0 && _overload!=Double.NEGATIVE_INFINITY)
                capacity*=_overload;
            return powerRaw > capacity ? capacity : powerRaw;
        }

        /**
         * Power is release times head times efficiency times KW_CONST, divided by 1000. For
         * example, 1000 flow units at head 100, efficiency 0.85 and the English constant 0.0846
         * give 7.191. The result depends on whichever unit system last set the static KW_CONST.
         */
        public static double powerEquation(double release, double head, double effect)
        {
            return (release*head*effect*KW_CONST)/1000.0;
        }
	
        /**
         * Calculates plant's power capacity given a pool elevation and a water surface
         * corresponding to average elevation in tailrace. 
         * @param poolElevation
         * @param tailWaterElevation
         * @return power in capacity units (KW, MW)
         */
        public double calculateAvailablePowerCapacity(double poolElevation, double tailWaterElevation) {
            // Gross head is floored at zero, and no release bounds are applied beyond the plant's
            // own restrictions.
            return calcMaxCapability(poolElevation, Math.max(0.0, poolElevation-tailWaterElevation), Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
        }

        /**
         * Calculates plants total release requirement for a power request given a pool elevation
         * and a water surface corresponding to average elevation in tailrace.
         * @param powerRequest
         * @param poolElevation
         * @param tailWaterElevation
         * @return release as flow
         */
         public double getRequiredRelease(double powerRequest, double poolElevation, double tailWaterElevation) {
             
             // no power requested
             if(Math.abs(powerRequest) < 1e-08) return 0.0;
             // Searches releases from the lowest allowed release up to the flow's capacity at this
             // pool. cp is the upper end of the range and minRel the lower end, and both are
             // narrowed on each pass.
             double height = Math.max(0.0, poolElevation-tailWaterElevation);
             double cp = _adjustableFlow.getCapacity(poolElevation);
             // A flow with no release capacity cannot make power, so no release is needed.
             if(cp <= 0.0) return 0.0;
             if(_restrictMaxPowerRel && RMAConst.isValidValue(_maxPowerRel)) cp = Math.min(cp, _maxPowerRel);
             double minRel = 0.0;
             if(_restrictMinPowerRel && RMAConst.isValidValue(_minPowerRel)) minRel = Math.max(minRel, _minPowerRel);
             // When the range has collapsed to a single release there is nothing to search.
             if(cp==minRel) return minRel;
             
             double turb_minus;
             double turb_plus;
             // mw_max and turbAtMax track the most powerful release seen in a pass; they become
             // the answer when the request cannot be met.
             double mw_minus, mw_plus, mw_max = Double.MIN_VALUE;
             double turbAtMax = minRel;
             double cpkw = minRel;
             // Each pass samples ten equal steps; nturb caps the upper step index when the range
             // is narrowed.
             int nfact = 10;
             int nturb = nfact;
             // a search for the desired release, narrowed over three passes
             for(int loops=0; loops < 3; loops++)
             {
                 // For example, a range of 0 to 1000 gives tdel 100, so the first pass samples
                 // 100, 200 and so on up to 1000.
                 double tdel = (cp - minRel)/(double)nfact;
                 turb_minus = minRel;
                 mw_minus = powerForRelease( poolElevation, height, turb_minus);
                 mw_max = mw_minus;
                 int jmax=0;
                 boolean found = false;
                 for(int j=1; j<=nfact; j++)
                 {
                     turb_plus = minRel + j*tdel;
                     mw_plus = powerForRelease( poolElevation, height, turb_plus);
                     if(mw_plus > mw_max)
                     {
                         mw_max = mw_plus;
                         turbAtMax = turb_plus;
                         jmax = j;
                     }
                     // The first sample that reaches the request ends the pass, and the answer is
                     // interpolated between it and the previous sample. For example, power 2.0 at
                     // release 300 and 3.0 at 400 with a request of 2.5 give 300 + 100*0.5/1.0 =
                     // 350.
                     if(mw_plus >= powerRequest)
                     {
                         // linear interpolation on power request
                         cpkw = turb_minus + (turb_plus - turb_minus)*(powerRequest- mw_minus)/(mw_plus - mw_minus);
                         // The bracketing interval becomes the next pass's range, so the example
                         // above next searches 300 to 400 in steps of 10.
                         cp = turb_plus;
                         minRel = turb_plus - tdel;
                         found = true;
                         break;
                     }
                     turb_minus = turb_plus;
                     mw_minus = mw_plus;
                 }
                 // When no sample reached the request, the most powerful release is the answer so
                 // far, and the range narrows to the samples on either side of it. For example,
                 // with tdel 100 and the best sample at j=7, the next range runs from 600 to 800.
                 if(!found)
                 {
                     cpkw = turbAtMax;
                     int cpLoop = Math.max(0,jmax-1);
                     // The upper end must be computed from the old lower end, so it comes before
                     // minRel is moved.
                     cp = minRel + tdel*Math.min(nturb,jmax+1);
                     minRel += (tdel*cpLoop);  // narrow the range around the max release found with mw_max
                 }
             }
             // After three passes the result is the last pass's interpolated or best release.
             return cpkw;
         }      
        
        /**
         * Calculates plants total release requirement for a power request given a pool elevation
         * and a water surface corresponding to average elevation in tailrace.
         * @param powerRequest
         * @param poolElevation
         * @param tailWaterElevation
         * @return release as flow
         */
	public double getRequiredReleaseOld(double powerRequest, double poolElevation, double tailWaterElevation)
	{
            // Solves the power equation for release by fixed-point iteration. It starts from the
            // loss and efficiency at zero release and computes a release from them. It then blends
            // station use, efficiency and loss toward their values at that release with a
            // relaxation factor of 0.65.
            if(Math.abs(powerRequest) < 1e-08) return 0.0;
            double loss = hydLoss(0.0);
            double head = poolElevation - tailWaterElevation - loss;
            double release = 0.0;
            // No release is known yet, so efficiency is asked for with negative infinity. For the
            // hill curve method this returns the curve's maximum efficiency.
            double eff = calcEfficiency(poolElevation, head, Double.NEGATIVE_INFINITY);
            
            // Sets the shared static KW_CONST from the flow's unit system, the same way initialize
            // does.
            KW_CONST = _adjustableFlow.getUnitSystem()==1 ? KW_CONST_ENGLISH : KW_CONST_SI;
            // Later loops can change the answer only when a release-dependent method is chosen;
            // otherwise one pass is enough.
            int maxLoops = 1;
            if(_efficiencyMethod == PowerPlant.EFFC_BY_REL || _hydLossMethod == PowerPlant.HLOSS_BY_REL ||
                    _stationUseMethod == PowerPlant.SUSE_BY_REL || _efficiencyMethod == PowerPlant.EFFC_BY_HILLCURVE)
                maxLoops = 20;
            double lastRelease = 0.0;
            double suse = stationUse(release);
            // Iteration stops when the release changes by less than 0.01 between loops. Each
            // blended term moves 65% of the way toward its new value; for example, station use of
            // 10 with a new lookup of 20 becomes 10 + 0.65*10 = 16.5.
            double diff, breakDiff = 0.01, fraction = 0.65;
            for(int i = 0; i<maxLoops; i++)
            {
                // Release comes from inverting powerEquation at the current head and efficiency.
                // Station use is then added back, and the total is capped by the flow's capacity.
                release = 1000.0*powerRequest/(head*eff*KW_CONST);
                suse += fraction*(stationUse(release)-suse);

                release += suse;
                release = Math.min(release, _adjustableFlow.getCapacity(poolElevation) );

                // Once the capacity cap holds the release fixed on consecutive loops, the change
                // falls below the threshold and the loop ends.
                diff = Math.abs(release - lastRelease);
                if( diff < breakDiff ) break;

                lastRelease = release;
                if(_efficiencyMethod == PowerPlant.EFFC_BY_REL || _efficiencyMethod == PowerPlant.EFFC_BY_HILLCURVE)
                    eff+= fraction*(calcEfficiency(poolElevation, head, release) - eff);
                // Loss is refreshed on every loop; with the constant loss method hydLoss simply
                // returns the same constant.
                loss += fraction*(hydLoss(release)-loss);

                head = poolElevation - tailWaterElevation - loss;
            }
            // Restrictions are applied after the iteration, and efficiency is refreshed only for
            // release-dependent methods. The minimum applies only to a positive release, so a zero
            // release stays zero.
            if(_restrictMaxPowerRel && release > _maxPowerRel)
            {
                release = _maxPowerRel;
                if(_efficiencyMethod == PowerPlant.EFFC_BY_REL || _efficiencyMethod == PowerPlant.EFFC_BY_HILLCURVE)
                    eff = calcEfficiency(poolElevation, head, release);
            }
            if(_restrictMinPowerRel && release > 0.0 && release < _minPowerRel)
            {
                release = _minPowerRel;
                if(_efficiencyMethod == PowerPlant.EFFC_BY_REL || _efficiencyMethod == PowerPlant.EFFC_BY_HILLCURVE)
                    eff = calcEfficiency(poolElevation, head, release);
            }
            // A minimum efficiency above 1.0 is read as percent, to match the fractional scale
            // returned by calcEfficiency.
            double eIn = _minEffForRel > 1.0 ? _minEffForRel*0.01 : _minEffForRel;
            if(_restrictMinEffForRel && release > 0.0 && eff < eIn)
                release = this.calcRelForMinEff(eff, poolElevation, head, release);
            
            return release;
	}
	
	/**
	 * Moves release q until its efficiency reaches the minimum, using Newton steps on a
	 * finite-difference slope. Returns q unchanged when q is zero or eff already meets the
	 * minimum. Returns 0.0 when the method's efficiency ignores release or the slope is zero.
	 * Returns the converged release when one is found within ten steps, and otherwise the original
	 * q.
	 */
	public double calcRelForMinEff(double eff, double pool, double head, double q )
	{
            double retval = q;

            double minEff = _minEffForRel > 1.0 ? _minEffForRel*0.01 : _minEffForRel;

            if(q == 0.0 || eff>=minEff) return retval;

            // efficiency does not depend on release for these methods
            if(_efficiencyMethod == PowerPlant.EFFC_CONST || _efficiencyMethod == PowerPlant.EFFC_BY_ELEV || _efficiencyMethod == PowerPlant.EFFC_BY_HEAD)
                return 0.0;

            double qIn = q;
            double eIn = eff;
            int niter = 10;

            // first derivative
            double qlast = qIn, elast = eIn;
            double eslope1 = efficiencyDerivative(pool, head, qlast, elast);
            // A flat slope gives no direction to move in, so the search is abandoned with 0.0.
            if(eslope1 == 0.0) return 0.0;
            boolean flag = false;
            int kk = 1;
            double err = 0.001; // eff error term

            // At most ten steps are tried. Each step starts from the last accepted point and moves
            // by the efficiency gap divided by the slope and by kk.
            for(int k=0; k<niter; k++)
            {
                // For example, q 500 with efficiency 0.80, minimum 0.85 and slope 0.0001 per unit
                // gives q = 500 - (-0.05/0.0001) = 1000. Convergence needs an efficiency within
                // 0.001 of the minimum.
                q = qlast - ((elast-minEff)/eslope1)/kk;
                eff = calcEfficiency(pool, head, q);
                if(Math.abs(eff-minEff)<err)
                {
                    qlast = q;
                    flag = true;
                    break; // set retval later
                }
                double eslope2 = efficiencyDerivative(pool, head, q, eff);
                // A slope of opposite sign means the step went past a peak or trough of the curve.
                // The step is then not accepted, and the next one from the same point is made
                // smaller by raising kk.
                if(eslope2*eslope1 < 0.0 ) // sign change
                    kk++; // loosen error adjustment
                else
                {
                    kk=1;
                    elast = eff;
                    qlast = q;
                    eslope1 = eslope2;
                }
            }
            if(flag)
                retval = qlast;

            return retval;
	}
	
	/**
	 * Estimates the change of efficiency per unit of release with a step of 1% of q. It first
	 * differences forward from the known point (q, elast) and, if that difference is zero,
	 * backward. For example, q 400 gives dq 4, and efficiencies of 0.80 at 400 and 0.81 at 404
	 * give a slope of 0.0025. Returns 0.0 when both differences are zero.
	 */
	private double efficiencyDerivative(double pool, double head, double q, double elast)
	{
            double dq = q*0.01;
            double de = calcEfficiency(pool, head, q+dq) - elast;
            if(de==0.0)
            {
                de = elast - calcEfficiency(pool, head, q-dq);
                if(de==0.0) return 0.0;
            }
            return de/dq;
	}
	
	public int getCapacityMethod()
	{
            return _capacityMethod;
	}
	
	public void setCapacityMethod(int method)
	{
            // Out-of-range codes are ignored silently, and the previous method is kept.
            if(method < PowerPlant.CAPACITY_CONST || method > PowerPlant.CAPACITY_BY_HEAD) return;
            _capacityMethod = method;
	}
	
	public int getEfficiencyMethod()
	{
            return _efficiencyMethod;
	}
	
	public void setEfficiencyMethod(int method)
	{
            // Out-of-range codes are ignored silently, so the hill curve code is the highest
            // accepted.
            if(method < PowerPlant.EFFC_CONST || method > PowerPlant.EFFC_BY_HILLCURVE) return;
            _efficiencyMethod = method;
	}
	
	public int getStationUseMethod()
	{
            return _stationUseMethod;
	}
	
	public void setStationUseMethod(int method)
	{
            // Out-of-range codes are ignored silently.
            if(method < PowerPlant.SUSE_CONST || method > PowerPlant.SUSE_BY_REL) return;
            _stationUseMethod = method;
	}
        
	public int getHydLossMethod()
	{
            return _hydLossMethod;
	}
	
	public void setHydLossMethod(int method)
	{
            // Out-of-range codes are ignored silently.
            if(method < PowerPlant.HLOSS_CONST || method > PowerPlant.HLOSS_BY_REL) return;
            _hydLossMethod = method;
	}
        
        /**
         * Loss for a net release. It is the table value when the by-release method has a non-empty
         * table, and the constant when the constant method has one set. Any other case, such as a
         * missing table or an unset constant, gives 0.0.
         */
        private double hydLoss( double release )
	{
            double retval = 0.0;

            if(_hydLossMethod == PowerPlant.HLOSS_BY_REL && _hydLossByRelease!=null && _hydLossByRelease.size() > 0)
                return _hydLossByRelease.getYValue(release);
            else if(_hydLossMethod == PowerPlant.HLOSS_CONST && _constHUse != Double.NEGATIVE_INFINITY)
                retval = _constHUse;
            
            return retval;
	}
        
	/**
	 * Station-use flow for a gross release, chosen the same way as in hydLoss: the table value,
	 * the set constant, or 0.0 when neither applies.
	 */
	private double stationUse( double release )
	{
            double retval = 0.0;

            if(_stationUseMethod == PowerPlant.SUSE_BY_REL && _stationUseByRelease!=null && _stationUseByRelease.size() > 0)
                return _stationUseByRelease.getYValue(release);
            else if(_stationUseMethod == PowerPlant.SUSE_CONST && _constSUse != Double.NEGATIVE_INFINITY)
                retval = _constSUse;
            
            return retval;
	}
        
        /** Interpolates an efficiency value from the hill curve table given
         * the flow and head. */
        private double hillCurveEfficiency(double netHead, double flow)
        {
            // Only the hill curve method reads the table; any other method gets 100.0. Flow and
            // head are clamped into the table's range, with each clamp reported through the
            // system's warning output. The efficiency is then interpolated linearly along flow, at
            // the given head, between the two inflow columns that bracket the flow.
            Object retval = null;
            double returnValue = 100.;
            StringBuffer warningMessage = new StringBuffer();
            if ( _efficiencyMethod == EFFC_BY_HILLCURVE )
            {
                PairedValuesExt effByHC = _efficiencyByHillCurve;
                // no flow given, use the maximum efficiency
                if ( flow == Double.NEGATIVE_INFINITY ) return hillCurveMaxEfficiency;
                // Inflows must be increasing, so the first and last entries bound the flow. The
                // head bounds come from the table's first and last X values.
                double minFlow = _efficiencyHillCurveTurbineInflows[0];
                double maxFlow = _efficiencyHillCurveTurbineInflows[_efficiencyHillCurveTurbineInflows.length - 1];
                // need the arrays to test that value falls within
                double minHead = effByHC.getXValue(0);
                double maxHead = effByHC.getXValue(effByHC.getXArray().length - 1);
                // A flow equal to the largest inflow also produces a warning, because the upper
                // test uses >=.
                if (flow < minFlow ) 
                {
                    warningMessage.append("The flow value " + flow + " is less than " +
                    minFlow + ", the minimum flow in the Hill Curve Table.\n");
                    flow = minFlow;
                    }
                else if(flow >= maxFlow)
                {
                    warningMessage.append("The flow value " + flow + " is greater than " +
                    maxFlow + ", the maximum flow in the Hill Curve Table.\n" );
                    flow = maxFlow;
                }
                if ( netHead < minHead )
                {
                    warningMessage.append("The head value " + netHead + " is less than " +
                    minHead + ", the minimum head in the Hill Curve Table.\n");
                    netHead = minHead;
                }
                else if ( netHead > maxHead)
                {
                    warningMessage.append("The head value " + netHead + " is greater than " +
                    maxHead + ", the maximum head in the Hill Curve Table.\n");
                    netHead = maxHead;
                }
                
                // All clamp warnings from one call are sent together, followed by a blank line.
                if(!"".equals(warningMessage.toString()))
                {
                    warningMessage.append("\n");
                    _adjustableFlow.getSystem().printWarningMessage(warningMessage.toString());
                }

                // For example, inflows of 100, 200 and 300 with flow 250 stop the scan at i = 2,
                // so columns 1 and 2 are read with weight (250-200)/100 = 0.5. A flow at the
                // minimum stops at i = 0.
                int i = 0;
                // find the first i such that flow <= inflows[i]
                while(i < (_efficiencyHillCurveTurbineInflows.length - 1) && flow > _efficiencyHillCurveTurbineInflows[i])
                {
                    i++;
                 }
                // Forcing i to at least 1 keeps i-1 a valid column and gives column 0 full weight
                // at the minimum flow. The table therefore needs at least two inflow columns.
                if(i==0) i=1;
               double lowerEfficiency = effByHC.getYValue(netHead, i-1);
               double upperEfficiency = effByHC .getYValue(netHead, i);
               double interpolatedEfficiency = 0.;
               interpolatedEfficiency = lowerEfficiency + ((flow - _efficiencyHillCurveTurbineInflows[i-1])/
               (_efficiencyHillCurveTurbineInflows[i] - _efficiencyHillCurveTurbineInflows[i-1]))*
               (upperEfficiency - lowerEfficiency);

              return interpolatedEfficiency;
            }

            return returnValue;

        }
	
	/**
	 * Returns efficiency as a fraction after percentScale. That is the constant for EFFC_CONST, a
	 * table lookup for the elevation, release or head methods when the table has data and the key
	 * is valid, and the hill curve value for EFFC_BY_HILLCURVE. A table method with an empty table
	 * or an invalid key falls back to maxEfficiency from initialize.
	 */
	public double calcEfficiency(double poolElevation, double head, double release)
	{
            double retval = maxEfficiency;
            
            if(_efficiencyMethod == PowerPlant.EFFC_CONST)
                retval = _constEff * percentScale;
            else if(_efficiencyMethod == PowerPlant.EFFC_BY_ELEV && _efficiencyByElev!=null && _efficiencyByElev.size() > 0 && RMAConst.isValidValue(poolElevation))
                return _efficiencyByElev.getYValue(poolElevation) * percentScale;
            else if(_efficiencyMethod == PowerPlant.EFFC_BY_REL && _efficiencyByRelease!=null && _efficiencyByRelease.size() > 0 && RMAConst.isValidValue(release))
                return _efficiencyByRelease.getYValue(release) * percentScale;
            else if(_efficiencyMethod == PowerPlant.EFFC_BY_HEAD && _efficiencyByOpHead!=null && _efficiencyByOpHead.size() > 0 && RMAConst.isValidValue(head))
                return _efficiencyByOpHead.getYValue(head) * percentScale;
            else if (_efficiencyMethod == PowerPlant.EFFC_BY_HILLCURVE)
                retval = hillCurveEfficiency(head, release) * percentScale;
            return retval;
	}
	
        /**
         * Calculates plants capacity in power units given a starting power pool elevation, gross head,
         * minimum turb release and maximum turb release.  Plant is limited by turbine release limits
         * and by plant max capacity as specified in power plant object.
         * @param poolElevation
         * @param grossHead
         * @param minRel
         * @param maxRel
         * @return power in capacity units (KW, MW)
         */
	public double calcMaxCapability(double poolElevation, double grossHead, double minRel, double maxRel)
	{
            // The search range runs from min, which is the restricted minimum or 0, up to cp. cp
            // is the flow's capacity at this pool, limited by maxRel and by the restricted
            // maximum. The answer is the largest capped power found over three narrowing passes.
            double cp = _adjustableFlow.getCapacity(poolElevation);
            if(RMAConst.isValidValue(maxRel)) cp = Math.min(cp, maxRel);
            // No release capacity means no power.
            if(cp <= 0.0) return 0.0;
            if(_restrictMaxPowerRel && RMAConst.isValidValue(_maxPowerRel)) cp = Math.min(cp, _maxPowerRel);
            double min = 0.0;
            if(_restrictMinPowerRel && RMAConst.isValidValue(_minPowerRel)) min = Math.max(min, _minPowerRel);
            // A valid minRel raises the upper end, so the range reaches at least that release.
            if(RMAConst.isValidValue(minRel)) cp = Math.max(cp, minRel);
            // When the range is a single release, its power is the answer.
            if(cp==min) return powerForRelease( poolElevation, grossHead, cp);
      
            double turb_minus;
            double turb_plus;
            double mw_minus;
            // mw_maxAll is reset on every pass to the power at the range's lower end before the
            // samples are compared.
            double mw_maxAll=Double.MIN_VALUE;
            int nfact=10, nturb=10;
            for(int loops=0; loops< 3; loops++)
            {
                double tdel = (cp - min)/(double)nfact;
                turb_minus = min;
                mw_minus = powerForRelease( poolElevation, grossHead, turb_minus);
                mw_maxAll = mw_minus;
                int jmax = 0;
                for(int j=1; j<=nfact; j++)
                {
                    turb_plus = min + j*tdel;
                    double mw_plus = powerForRelease( poolElevation, grossHead, turb_plus);
                    if(mw_plus > mw_maxAll)
                    {
                        mw_maxAll = mw_plus;
                        jmax = j;
                    }
                    turb_minus = turb_plus;
                    mw_minus = mw_plus;
                }
                // narrow the search range around the maximum
                int cpLoop = Math.max(0,jmax-1);
                // Narrows the range to the samples on either side of the best one, computing the
                // upper end from the old lower end before moving it. For example, a range of 0 to
                // 1000 with the best sample at j=7 gives 600 to 800, and the next pass samples it
                // in steps of 20.
                cp = min + tdel*Math.min(nturb,jmax+1);
                min += (tdel*cpLoop);  
            }
            return mw_maxAll;
	}
	
        /**
         * Power for a gross release at a gross head. Station use comes off the release and
         * hydraulic loss off the head, both floored at zero. The result is capped by getCapacity
         * at the net head and net release, without any overload factor.
         */
        private double powerForRelease(double poolElevation, double height, double release)
        {
            double mw=0.0, netRelease = release - stationUse(release);
            if(netRelease<0.0) netRelease = 0.0;
            double cp;
            double netHead = height - hydLoss( netRelease );
            if(netHead < 0.0) netHead = 0.0;
            double eff = calcEfficiency(poolElevation, netHead, netRelease);
            mw = powerEquation(netRelease, netHead, eff);
            cp = getCapacity(poolElevation, netHead, netRelease);
            if(mw > cp)
            {
                mw = cp;
            }
            return mw;
        }

	
	/**
	 * Capacity for the chosen method: the constant _capacity, or a table lookup keyed by pool
	 * elevation, the given release, storage at the pool, or operating head. A table method with a
	 * null or empty table gives 100.0.
	 */
	public double getCapacity(double poolElevation, double opHead, double release)
	{
            double retval = 100.0;
            if(_capacityMethod == PowerPlant.CAPACITY_CONST)
                retval = _capacity;
            else
            {
                double vIn = 0.0;
                PairedValues cURN = null;
                if(_capacityMethod == PowerPlant.CAPACITY_BY_ELEV)
                {
                    cURN = _capacityByElev;
                    vIn = poolElevation;
                }
                else if(_capacityMethod == PowerPlant.CAPACITY_BY_REL)
                {
                    cURN = _capacityByRelease;
                    vIn = release;
                }
                else if(_capacityMethod == PowerPlant.CAPACITY_BY_STORAGE)
                {
                    cURN = _capacityByStorage;
                    // Converts the pool elevation to storage through the reservoir's storage
                    // function. When no reservoir storage is found, the key stays 0.0.
                    Storage storage = findStorage();
                    if(storage!=null)
                        vIn = storage.elevationToStorage(poolElevation);
                }
                else if(_capacityMethod == PowerPlant.CAPACITY_BY_HEAD)
                {
                    cURN = _capacityByOpHead;
                    vIn = opHead;
                }
                if(cURN!=null && cURN.size()>0)
                    retval = cURN.getYValue(vIn);
            }
            return retval;
	}
        
	public TailwaterElevation findTailwaterElevation()
	{
            // Resolves the tailwater once and caches it: the flow's own tailwater if it has one,
            // otherwise that of the nearest ancestor that is a TailElevContainer with a tailwater.
            // When none is found it stays null, so the search repeats on the next call.
            if( tailwater==null)
            {
                if(_adjustableFlow.hasTailElev() )
                    tailwater = _adjustableFlow.getTailwaterElevation();
                else
                {
                    Element parent = _adjustableFlow.getElement().getParent();
                    while(parent!=null)
                    {
                        if( (parent instanceof TailElevContainer) ? ((TailElevContainer)parent).hasTailElev() : false)
                        {
                            tailwater = ((TailElevContainer)parent).getTailwaterElevation();
                            break;
                        }
                        parent = parent.getParent();
                    }
                }
            }
                
            return tailwater;
	}
        
        public double getTailwaterElevation(RunTimeStep timeStep)
	{
            // Resolves the source first, so callers need not call findTailwaterElevation
            // beforehand. With no source the result is negative infinity.
            findTailwaterElevation();
            double retval = Double.NEGATIVE_INFINITY;
                
            if( tailwater==null )
                return retval;
            // A step with no defined tailwater reads the previous step's value instead, through
            // the shared previousStep. At step 0 it reads step 0 again.
            if( tailwater.isDefined( timeStep ))
            {
                retval= tailwater.getElevation( timeStep );
            }
            else
            {
                previousStep.step = timeStep.step;
                previousStep.rtw = timeStep.rtw;
                if(previousStep.step>0) previousStep.step--;
                retval= tailwater.getElevation( previousStep );
            }
                
            return retval;
	}
	
	
	/**
	 * Same lookup and cache as findTailwaterElevation; both methods fill the one tailwater field.
	 */
	public TailwaterElevation getAssociatedTailwater()
	{
            if( tailwater==null )
            {
                if(_adjustableFlow.hasTailElev() )
                    tailwater =  _adjustableFlow.getTailwaterElevation();
                else
                {
                    Element parent = _adjustableFlow.getElement().getParent();
                    while(parent!=null)
                    {
                        if( (parent instanceof TailElevContainer) ? ((TailElevContainer)parent).hasTailElev() : false)
                        {
                            tailwater = ((TailElevContainer)parent).getTailwaterElevation();
                            break;
                        }
                        parent = parent.getParent();
                    }
                }
            }
            return tailwater;
	}
	
        public double getPoolElevation(RunTimeStep timeStep)
	{
            // Needs element from initialize. The result is this step's elevation when it is valid,
            // or the average of the previous and current elevations on a period-average step. When
            // this step's elevation is invalid, the previous step's is used. For example, 100 then
            // 102 on a period-average step gives 101.
            boolean curvalid=false;
            double el = element.getEffectiveElev(timeStep);
            curvalid = RMAConst.isValidValue(el);

            // Copies the step into the shared previousStep and moves it back one step. At step 0
            // it stays at 0, so the previous elevation equals the current one.
            previousStep.step = timeStep.step;
            previousStep.rtw = timeStep.rtw;
            if(previousStep.step>0) previousStep.step--;
            double el1 = element.getEffectiveElev(previousStep);
            double power_elev = el1;
		
            if(curvalid)
                power_elev = el;
            if( (timeStep.isPerAvgTimeStep() && curvalid) )
                power_elev = 0.5 * (el1 + el);

            return power_elev;
	}
	
	/**
	 * Returns the storage function of the top element above the flow when that element is a
	 * ReservoirElement, and null otherwise. Nothing is cached between calls.
	 */
	public Storage findStorage()
	{
            Storage storage = null;
            
            if( storage==null )
            {
                Element rootE = _adjustableFlow.getElement().getTopParent();
                
                if ( rootE instanceof ReservoirElement )
                {
                    ReservoirElement elem = (ReservoirElement)rootE;
                    storage = elem.getStorageFunction();
                }
            }
            return storage;
	}        
	
	/**
	 * Creates the table on first use, stamps it with the flow's unit system and its X and Y
	 * parameters, and returns a clone. Edits to the result therefore take effect only after
	 * setStationUseByRelease. The other table getters follow the same pattern.
	 */
	public PairedValues getStationUseByRelease()
	{
            if(_stationUseByRelease==null) _stationUseByRelease = new PairedValues();
            _stationUseByRelease.setUnitSystem(_adjustableFlow.getUnitSystem());
            _stationUseByRelease.setParamXId(Parameter.PARAMID_FLOW);
            _stationUseByRelease.setParamYId(Parameter.PARAMID_FLOW);

            return (PairedValues)_stationUseByRelease.clone();
	}
	
	public void setStationUseByRelease(PairedValues stationUseByRelease)
	{
            // Stores the given table by reference and marks the plant modified; the other table
            // setters do the same.
            _stationUseByRelease = stationUseByRelease;
            setModified(true);
	}
        
	public PairedValues getHydLossByRelease()
	{
            // Loss is tagged as an elevation difference against flow.
            if(_hydLossByRelease==null) _hydLossByRelease = new PairedValues();
            _hydLossByRelease.setUnitSystem(_adjustableFlow.getUnitSystem());
            _hydLossByRelease.setParamXId(Parameter.PARAMID_FLOW);
            _hydLossByRelease.setParamYId(Parameter.PARAMID_ELEV);

            return (PairedValues)_hydLossByRelease.clone();
	}
	
	public void setHydLossByRelease(PairedValues hydLossByRelease)
	{
            _hydLossByRelease = hydLossByRelease;
            setModified(true);
	}
	
	public PairedValues getEfficiencyByElev()
	{
            // Y is tagged as percent even for tables entered as fractions; initialize detects the
            // real scale from the data.
            if(_efficiencyByElev==null) _efficiencyByElev = new PairedValues();
            _efficiencyByElev.setUnitSystem(_adjustableFlow.getUnitSystem());
            _efficiencyByElev.setParamXId(Parameter.PARAMID_ELEV);
            _efficiencyByElev.setParamYId(Parameter.PARAMID_PERCENT);

            return (PairedValues)_efficiencyByElev.clone();
	}
	
	public void setEfficiencyByElev(PairedValues efficiencyByElev)
	{
            _efficiencyByElev = efficiencyByElev;
            setModified(true);
	}
	
	public PairedValues getEfficiencyByRelease()
	{
            if(_efficiencyByRelease==null) _efficiencyByRelease = new PairedValues();
            _efficiencyByRelease.setUnitSystem(_adjustableFlow.getUnitSystem());
            _efficiencyByRelease.setParamXId(Parameter.PARAMID_FLOW);
            _efficiencyByRelease.setParamYId(Parameter.PARAMID_PERCENT);

            return (PairedValues)_efficiencyByRelease.clone();
	}
	
	public void setEfficiencyByRelease(PairedValues efficiencyByRelease)
	{
            _efficiencyByRelease = efficiencyByRelease;
            setModified(true);
	}
	
	public PairedValues getEfficiencyByOpHead()
	{
            if(_efficiencyByOpHead==null) _efficiencyByOpHead = new PairedValues();
            _efficiencyByOpHead.setUnitSystem(_adjustableFlow.getUnitSystem());
            _efficiencyByOpHead.setParamXId(Parameter.PARAMID_STAGE);
            _efficiencyByOpHead.setParamYId(Parameter.PARAMID_PERCENT);

            return (PairedValues)_efficiencyByOpHead.clone();
	}
	
	public void setEfficiencyByOpHead(PairedValues efficiencyByOpHead)
	{
            _efficiencyByOpHead = efficiencyByOpHead;
            setModified(true);
	}
        
        /**
         * Fills the caller's ParamDouble with the constant loss, tagged as an elevation in the
         * flow's unit system. An unset value passes through as negative infinity.
         */
        public void getConstHydLoss(ParamDouble paramDouble)
	{
            paramDouble.setValue(_constHUse);
            paramDouble.setParameterId(Parameter.PARAMID_ELEV);
            paramDouble.setUnitSystem(_adjustableFlow.getUnitSystem());
	}
	
	public void setConstHydLoss(ParamDouble paramDouble)
	{
            // Unlike the table setters, the constant setters do not mark the plant modified.
            _constHUse = paramDouble.getValue();
	}
        
	/**
	 * Works like getConstHydLoss, but tags the value as a flow.
	 */
	public void getConstStationUse(ParamDouble paramDouble)
	{
            paramDouble.setValue(_constSUse);
            paramDouble.setParameterId(Parameter.PARAMID_FLOW);
            paramDouble.setUnitSystem(_adjustableFlow.getUnitSystem());
	}
	
	public void setConstStationUse(ParamDouble paramDouble)
	{
            _constSUse = paramDouble.getValue();
	}
	
	/**
	 * Returned as entered. Under the constant method, initialize derives percentScale from this
	 * same value, so 85 becomes an efficiency of 0.85 in calcEfficiency.
	 */
	public double getConstEfficiency()
	{
            return _constEff;
	}
	
	public void setConstEfficiency(double constEfficiency)
	{
            _constEff = constEfficiency;
	}
	
	public double getOverload()
	{
            return _overload;
	}
	
	/**
	 * Used only with the constant capacity method, and only when it is above 1.0.
	 */
	public void setOverload(double overload)
	{
            _overload = overload;
	}
	
	public double getCapacity()
	{
            return _capacity;
	}
	
	public void setCapacity(double capacity)
	{
            _capacity = capacity;
	}
        
        /**
         * Reads the same _capacity field as getCapacity and getInstalledCapacity.
         */
        public double getConstCapacity()
	{
            return _capacity;
        }

	public void setConstCapacity(double capacity)
	{
            _capacity = capacity;
	}
        
	/**
	 * The stored limit is returned whether or not isRestrictMinimum is set.
	 */
	public double getRestrictMinimum()
	{
            return _minPowerRel;
	}
	
	public void setRestrictMinimum(double restrictMin)
	{
            _minPowerRel = restrictMin;
	}
        
        /**
         * Returns the minimum-efficiency limit as entered, in percent or as a fraction; its users
         * divide by 100 when it is above 1.0.
         */
        public double getEfficiencyRelease()
	{
            return _minEffForRel;
	}
        
	public void setEfficiencyRelease(double efficiencyRelease)
	{
            _minEffForRel = efficiencyRelease;
	}
	
	public double getRestrictMaximum()
	{
            return _maxPowerRel;
	}
	
	public void setRestrictMaximum(double restrictMax)
	{
            _maxPowerRel = restrictMax;
	}
	
	public boolean isRestrictMinimum()
	{
            return _restrictMinPowerRel;
	}
	
	public void setIsRestrictMinimum(boolean isRestrictMin)
	{
            _restrictMinPowerRel = isRestrictMin;
	}
        
	public boolean isEfficiencyRelease()
	{
            return _restrictMinEffForRel;
	}
	
	public void setIsEfficiencyRelease(boolean isEffRel)
	{
            _restrictMinEffForRel = isEffRel;
	}
	
	public boolean isRestrictMaximum()
	{
            return _restrictMaxPowerRel;
	}
	
	public void setIsRestrictMaximum(boolean isRestrictMax)
	{
            _restrictMaxPowerRel = isRestrictMax;
	}
        
	public PairedValues getCapacityByElev()
	{
            if(_capacityByElev==null) _capacityByElev = new PairedValues();
            _capacityByElev.setUnitSystem(_adjustableFlow.getUnitSystem());
            _capacityByElev.setParamXId(Parameter.PARAMID_ELEV);
            _capacityByElev.setParamYId(Parameter.PARAMID_POWER);

            return (PairedValues)_capacityByElev.clone();
	}
	
	public void setCapacityByElev(PairedValues capacityByElev)
	{
            _capacityByElev = capacityByElev;
            setModified(true);
	}
	
	public PairedValues getCapacityByStorage()
	{
            if(_capacityByStorage==null) 
                _capacityByStorage = new PairedValues();
            _capacityByStorage.setUnitSystem(_adjustableFlow.getUnitSystem());
            _capacityByStorage.setParamXId(Parameter.PARAMID_STOR);
            _capacityByStorage.setParamYId(Parameter.PARAMID_POWER);

            return (PairedValues)_capacityByStorage.clone();
	}
	
	public void setCapacityByStorage(PairedValues capacityByStorage)
	{
            _capacityByStorage = capacityByStorage;
            setModified(true);
	}
        
        /**
         * Tagged flow to power; it is keyed by whatever release the caller of getCapacity passes,
         * and by the flow's full capacity in getMaxCapacity.
         */
        public PairedValues getCapacityByRelease()
        {
            if (_capacityByRelease==null) _capacityByRelease = new PairedValues();
            _capacityByRelease.setUnitSystem(_adjustableFlow.getUnitSystem());
            _capacityByRelease.setParamXId(Parameter.PARAMID_FLOW);
            _capacityByRelease.setParamYId(Parameter.PARAMID_POWER);
            return (PairedValues)_capacityByRelease.clone();
        }
        
	public void setCapacityByRelease(PairedValues capByRel)
	{
            _capacityByRelease = capByRel;
            setModified(true);
	}

        public PairedValues getCapacityByOpHead()
        {
            if (_capacityByOpHead==null) _capacityByOpHead = new PairedValues();
            _capacityByOpHead.setUnitSystem(_adjustableFlow.getUnitSystem());
            _capacityByOpHead.setParamXId(Parameter.PARAMID_STAGE);
            _capacityByOpHead.setParamYId(Parameter.PARAMID_POWER);
            return (PairedValues)_capacityByOpHead.clone();
        }
        
	public void setCapacityByOpHead(PairedValues capByOH)
	{
            _capacityByOpHead = capByOH;
            setModified(true);
	}
        
        /** get the Pairedvalues containing the efficiency model data */
        public PairedValuesExt getEfficientByHillCurve() {
            // Returns the live table, not a clone, so changes to it affect this plant at once. Its
            // setter does not mark the plant modified.
            return _efficiencyByHillCurve;
        }

        /** set the Pairedvalues containing the efficiency model data */
        public void setEfficientByHillCurve(PairedValuesExt hillCurve) {
            this._efficiencyByHillCurve = hillCurve;
        }

        /** returns the double array of increasing turbine inflows used to determine efficiency
         * via hill curve interpolation */
        public double[] getEfficiencyHillCurveTurbineInflows() {
            // Returned by reference. The array must stay increasing, with at least two entries,
            // for the column search in hillCurveEfficiency.
            return _efficiencyHillCurveTurbineInflows;
        }
        /** sets the double array of increasing turbine inflows used to determine efficiency
         * via hill curve interpolation */
        public void setEfficiencyHillCurveTurbineInflows(double[] turbineInflow) {
            this._efficiencyHillCurveTurbineInflows = turbineInflow;
        }
        
	public AdjustableFlow getAdjustableFlow()
	{
            return _adjustableFlow;
	}
	
	public void setAdjustableFlow(AdjustableFlow adjustableFlow)
	{
            // The cached tailwater is not cleared here; initialize clears it, so run initialize
            // before computing with a new owner.
            _adjustableFlow = adjustableFlow;
	}
	
	/**
	 * Checks only that the chosen efficiency and capacity methods have usable data, meaning a
	 * valid constant or a non-empty table. The hill curve method and the station-use and loss
	 * settings are not checked here.
	 */
	public boolean canCompute()
	{
            if(_efficiencyMethod==PowerPlant.EFFC_CONST)
            {
                if(!RMAConst.isValidValue(_constEff))
                    return false;
            }
            else if(_efficiencyMethod==PowerPlant.EFFC_BY_ELEV)
            {
                if(_efficiencyByElev==null || _efficiencyByElev.size()<1)
                    return false;
            }
            else if(_efficiencyMethod==PowerPlant.EFFC_BY_REL)
            {
                if(_efficiencyByRelease==null || _efficiencyByRelease.size()<1)
                    return false;
            }
            else if(_efficiencyMethod==PowerPlant.EFFC_BY_HEAD)
            {
                if(_efficiencyByOpHead==null || _efficiencyByOpHead.size()<1)
                    return false;
            }
            
            if(_capacityMethod==PowerPlant.CAPACITY_CONST)
            {
                if(!RMAConst.isValidValue(_capacity))
                    return false;
            }
            else if(_capacityMethod==PowerPlant.CAPACITY_BY_ELEV)
            {
                if(_capacityByElev==null || _capacityByElev.size()<1)
                    return false;
            }
            else if(_capacityMethod==PowerPlant.CAPACITY_BY_STORAGE)
            {
                if(_capacityByStorage==null || _capacityByStorage.size()<1)
                    return false;
            }
            else if(_capacityMethod==PowerPlant.CAPACITY_BY_REL)
            {
                if(_capacityByRelease==null || _capacityByRelease.size()<1)
                    return false;
            }
            else if(_capacityMethod==PowerPlant.CAPACITY_BY_HEAD)
            {
                if(_capacityByOpHead==null || _capacityByOpHead.size()<1)
                    return false;
            }
            
            return true;
	}
	
	/**
	 * Returns the constant capacity, whichever capacity method is chosen.
	 */
	public double getInstalledCapacity()
	{
            return _capacity;
	}
	
	/**
	 * Resolves the step's tailwater, then delegates to the elevation-based overload.
	 */
	public double getMaxCapacity(RunTimeStep timeStep, double poolElevation )
	{
            double tailwaterElev = getTailwaterElevation(timeStep);
            return getMaxCapacity(poolElevation, tailwaterElev);
	}
        
        /**
         * Capacity at full release. It works like getCapacity, except that a missing or empty
         * table gives 0.0 here instead of 100.0. Overload is not applied.
         */
        public double getMaxCapacity(double poolElevation, double tailwaterElev)
        {
            double retval = 0.0;
            double vIn = 0.0;
            PairedValues cURN = null;
            if(_capacityMethod == PowerPlant.CAPACITY_CONST)
                return _capacity;

            if(_capacityMethod == PowerPlant.CAPACITY_BY_ELEV)
            {
                cURN = _capacityByElev;
                vIn = poolElevation;
            }
            else if(_capacityMethod == PowerPlant.CAPACITY_BY_STORAGE)
            {
                cURN = _capacityByStorage;
                Storage storage = findStorage();
                if(storage!=null)
                    vIn = storage.elevationToStorage(poolElevation);
            }
            else if(_capacityMethod == PowerPlant.CAPACITY_BY_REL)
            {
                // The release key is the flow's full capacity at this pool, not an actual release.
                double bigQ = _adjustableFlow.getCapacity(poolElevation);
                cURN = _capacityByRelease;
                vIn = bigQ;
            }
            else if(_capacityMethod == PowerPlant.CAPACITY_BY_HEAD)
            {
                // Head at full release: the gross head less the loss at the flow's capacity,
                // floored at zero below.
                double opHead = poolElevation - tailwaterElev - hydLoss(_adjustableFlow.getCapacity(poolElevation));
                if(opHead<0.0) opHead = 0.0;
                cURN = _capacityByOpHead;
                vIn = opHead;
            }
                
            if(cURN!=null && cURN.size()>0)
                retval = cURN.getYValue(vIn);
            return retval;
        }
                
	@Override
	public synchronized Object clone()
	{
            // Deep-copies every table and the hill curve inflow array so the copy can be edited on
            // its own. It also clears the cached tailwater so the copy resolves its own source.
            // Returns null if the superclass refuses to clone.
            PowerPlant retval = null;
            try
            {
                retval = (PowerPlant)super.clone();
                
                if(_efficiencyByElev!=null)
                    retval._efficiencyByElev = (PairedValues)_efficiencyByElev.clone();
                if(_efficiencyByRelease!=null)
                    retval._efficiencyByRelease = (PairedValues)_efficiencyByRelease.clone();
                if(_efficiencyByOpHead!=null)
                    retval._efficiencyByOpHead = (PairedValues)_efficiencyByOpHead.clone();
                
                if(_stationUseByRelease!=null)
                    retval._stationUseByRelease = (PairedValues)_stationUseByRelease.clone();
                
                if(_hydLossByRelease!=null)
                    retval._hydLossByRelease = (PairedValues)_hydLossByRelease.clone();
                
                if(_efficiencyByHillCurve!=null)
                    retval._efficiencyByHillCurve = (PairedValuesExt)_efficiencyByHillCurve.clone();
                if(_efficiencyHillCurveTurbineInflows!=null)
                    retval._efficiencyHillCurveTurbineInflows = (double[])_efficiencyHillCurveTurbineInflows.clone();
                
                if(_capacityByElev!=null)
                    retval._capacityByElev = (PairedValues)_capacityByElev.clone();
                if(_capacityByStorage!=null)
                    retval._capacityByStorage = (PairedValues)_capacityByStorage.clone();
                if(_capacityByRelease!=null)
                    retval._capacityByRelease = (PairedValues)_capacityByRelease.clone();
                if(_capacityByOpHead!=null)
                    retval._capacityByOpHead = (PairedValues)_capacityByOpHead.clone();
                retval.tailwater = null;
            }
            catch(CloneNotSupportedException e)
            {
                return null;
            }
            return retval;
	}
	
	/**
	 * Adds the flow's proxies for the nine power series ids used in initialize, skipping any that
	 * do not exist. Storage modes other than 0 add nothing.
	 */
	public void getActiveTSRecordProxies(Vector proxiesToMerge, int timeSeriesStorage)
	{
            if( timeSeriesStorage != 0 ) return;

            AdjustableFlow flow = getAdjustableFlow();
            if(flow==null) return;

            TSRecordProxy tpp = flow.getTSRecordProxy(50);
            if(tpp!=null) proxiesToMerge.addElement(tpp);
            tpp = flow.getTSRecordProxy(51);
            if(tpp!=null) proxiesToMerge.addElement(tpp);
            tpp = flow.getTSRecordProxy(52);
            if(tpp!=null) proxiesToMerge.addElement(tpp);
            tpp = flow.getTSRecordProxy(53);
            if(tpp!=null) proxiesToMerge.addElement(tpp);
            tpp = flow.getTSRecordProxy(54);
            if(tpp!=null) proxiesToMerge.addElement(tpp);
            tpp = flow.getTSRecordProxy(55);
            if(tpp!=null) proxiesToMerge.addElement(tpp);
            tpp = flow.getTSRecordProxy(56);
            if(tpp!=null) proxiesToMerge.addElement(tpp);
            tpp = flow.getTSRecordProxy(57);
            if(tpp!=null) proxiesToMerge.addElement(tpp);
            tpp = flow.getTSRecordProxy(166);
            if(tpp!=null) proxiesToMerge.addElement(tpp);
	}
        
        /**
         * Makes sure the flow has a record proxy for each of the nine power series ids. Only
         * missing ones are added, so repeated calls do not duplicate them.
         */
        public void updateTSProxyList()
	{
            AdjustableFlow flow = getAdjustableFlow();
            if(flow==null) return;
            if(flow.getTSRecordProxy(50)==null)
                flow.addTSRecordProxy(50);
            if(flow.getTSRecordProxy(51)==null)
                flow.addTSRecordProxy(51);
            if(flow.getTSRecordProxy(52)==null)
                flow.addTSRecordProxy(52);
            if(flow.getTSRecordProxy(53)==null)
                flow.addTSRecordProxy(53);
            if(flow.getTSRecordProxy(54)==null)
                flow.addTSRecordProxy(54);
            if(flow.getTSRecordProxy(55)==null)
                flow.addTSRecordProxy(55);
            if(flow.getTSRecordProxy(56)==null)
                flow.addTSRecordProxy(56);
            if(flow.getTSRecordProxy(57)==null)
                flow.addTSRecordProxy(57);
            if(flow.getTSRecordProxy(166)==null)
                flow.addTSRecordProxy(166);
        }

	/**
	 * Reads a field of this plant by reflection and falls back to the superclass when access is
	 * denied.
	 */
	@Override
	public Object getFieldObject(Field field)
	{
            try
            {
                return field.get(this);
            }
            catch(IllegalAccessException e)
            {
                return super.getFieldObject(field);
            }
	}
	
	/**
	 * Writes a field by reflection. When access is denied or the value has the wrong type, the
	 * superclass handles the write and its result is returned.
	 */
	@Override
	public boolean setFieldObject(Field field, Object obj)
	{
            try
            {
                field.set(this, obj);
                return true;
            }
            catch(IllegalAccessException e)
            {
                return super.setFieldObject(field, obj);
            }
            catch(IllegalArgumentException x)
            {
                return super.setFieldObject(field, obj);
            }
	}
	
        /**
         * Writes the installed capacity as an attribute. Then, for each of capacity, efficiency,
         * station use and hydraulic loss, it writes either the constant as an attribute or the
         * chosen table as paired X and Y array elements. The table branches read the fields
         * directly, not through the cloning getters. The hill curve method writes no efficiency
         * data.
         */
        @Override
        public void outputReport(ReportWriter writer, org.jdom.Element xml) 
	{
            xml.setAttribute("InstalledCapacity", Double.toString(_capacity));
            
            // The overload factor is reported only with the constant capacity method, the only
            // method that uses it.
            if(_capacityMethod == PowerPlant.CAPACITY_CONST)
                xml.setAttribute("OverloadFactor", Double.toString(_overload));
            else if(_capacityMethod == PowerPlant.CAPACITY_BY_ELEV)
            {
                org.jdom.Element element = new org.jdom.Element("Elevation");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _capacityByElev.getXArray());
                element = new org.jdom.Element("Capacity");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _capacityByElev.getYArray());
            }
            else if(_capacityMethod == PowerPlant.CAPACITY_BY_STORAGE)
            {
                org.jdom.Element element = new org.jdom.Element("Storage");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _capacityByStorage.getXArray());
                element = new org.jdom.Element("Capacity");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _capacityByStorage.getYArray());
            }
            else if(_capacityMethod == PowerPlant.CAPACITY_BY_REL)
            {
                org.jdom.Element element = new org.jdom.Element("Release");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _capacityByRelease.getXArray());
                element = new org.jdom.Element("Capacity");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _capacityByRelease.getYArray());
            }
            else if(_capacityMethod == PowerPlant.CAPACITY_BY_HEAD)
            {
                org.jdom.Element element = new org.jdom.Element("Head");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _capacityByOpHead.getXArray());
                element = new org.jdom.Element("Capacity");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _capacityByOpHead.getYArray());
            }
            
            if(_efficiencyMethod == PowerPlant.EFFC_CONST)
                xml.setAttribute("Constant_Efficiency", Double.toString(_constEff));
            else if(_efficiencyMethod == PowerPlant.EFFC_BY_ELEV)
            {
                org.jdom.Element element = new org.jdom.Element("Efficiency_Elevation");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _efficiencyByElev.getXArray());
                element = new org.jdom.Element("Efficiency");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _efficiencyByElev.getYArray());
            }
            else if(_efficiencyMethod == PowerPlant.EFFC_BY_REL)
            {
                org.jdom.Element element = new org.jdom.Element("Efficiency_Release");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _efficiencyByRelease.getXArray());
                element = new org.jdom.Element("Efficiency");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _efficiencyByRelease.getYArray());
            }
            else if(_efficiencyMethod == PowerPlant.EFFC_BY_HEAD)
            {
                org.jdom.Element element = new org.jdom.Element("Efficiency_Head");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _efficiencyByOpHead.getXArray());
                element = new org.jdom.Element("Efficiency");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _efficiencyByOpHead.getYArray());
            }

            if(_stationUseMethod == PowerPlant.SUSE_CONST)
                xml.setAttribute("Station_Use_Const", Double.toString(_constSUse));
            else if(_stationUseMethod == PowerPlant.SUSE_BY_REL)
            {
                org.jdom.Element element = new org.jdom.Element("StationUse_Release");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _stationUseByRelease.getXArray());
                element = new org.jdom.Element("Use");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _stationUseByRelease.getYArray());
            }

            if(_hydLossMethod == PowerPlant.HLOSS_CONST)
                xml.setAttribute("HydroLoss_Const", Double.toString(_constHUse));
            else if(_hydLossMethod == PowerPlant.HLOSS_BY_REL)
            {
                org.jdom.Element element = new org.jdom.Element("HydroLoss_Release");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _hydLossByRelease.getXArray());
                element = new org.jdom.Element("Loss");
                xml.addContent(element);
                XMLUtilities.createArrayElements(element, _hydLossByRelease.getYArray());
            }
	}
}
