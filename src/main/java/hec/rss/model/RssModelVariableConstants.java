package hec.rss.model;

/**
 * Shared integer codes for data types, element group ids and variable ids. The values are stored
 * and compared as plain ints, so changing an existing value changes the meaning of every place
 * that holds it.
 */
public interface RssModelVariableConstants {
    //data types;
    int INPUT_DATA=1;
    /**
     * Data-type codes are distinct values, not an ordered scale: OUTPUT_DATA is 0 and INPUT_DATA
     * is 1.
     */
    int OUTPUT_DATA=0;
    int UNREG_OUTPUT_DATA=2;
    int CUMLOC_OUTPUT_DATA=3;
    int HOLDOUT_OUTPUT_DATA=4;
    int PULSE_OUTPUT_DATA=5;

    //GROUP IDS
    int GRPID_JUNCTION=0;
    /**
     * Group ids run 0 to 3, one for each element kind.
     */
    int GRPID_REACH=1;
    int GRPID_DIVERSION=2;
    int GRPID_RESERVOIR=3;

    // VARIABLE IDS
    int VID_NODE_FLOW=0;
    // Known FLow
    int VID_NODE_HINDFLW=1;
    /**
     * Hindcast (known) variables take the odd values 1 and 3, just after the computed values 0 and
     * 2 that they pair with.
     */
    int VID_NODE_STAGE=2;
    // Known Stage
    int VID_NODE_HINDSTG=3;
    int VID_NODE_KNOWNFLOW=4;
    
    // Reservoir Release rules
    int VID_RES_RELEASE=5;
    // Hold Out Release rules
    int VID_RES_HOLDOUT=6;
    // Gate Change rules
    int VID_RES_GCRELEASE=7;
    /**
     * Variable ids are grouped in numbered blocks with gaps (8, 9, 23, 24 and others are unused).
     * Every value in this interface is distinct, so a new id must not reuse any of them.
     */
    int VID_POOL_ELEV=10;
    int VID_POOL_STOR=11;
    int VID_POOL_INFLOW=12;
    int VID_POOL_NETINFLOW=13;
    int VID_POOL_HINDELEV=14;
    int VID_POOL_HINDSTOR=15;
    int VID_POOL_HOLDOUT=16;
    int VID_POOL_EVAP=17;
    int VID_POOL_INPUTEVAP=18;
    int VID_POOL_SEEP=19;
    int VID_POOL_AREA=20;
    int VID_POOL_OUTFLOW=21;
    int VID_POOL_ELEVROC=22;

    int VID_DAM_LEAK=25;
    int VID_DAM_RELEASE=26;

    int VID_TAIL_ELEV=30;
    int VID_GATE_OPENING =31;
    int VID_GATE_PERCENTOPEN=32;    // gate % Open
    int VID_OUTGRP_RELEASE=35;  //Reservoir Outlet group release

    int VID_CTRLOUT_RELEASE=40;
    int VID_CTRLOUT_HINDFLW=41;
    int VID_DIV_RELEASE=42;
    int VID_DIV_HINDFLW=43;
    int VID_UNCTOUT_FLOW=45;
    int VID_UNCTOUT_HINDFLW=46;    
    int VID_ADJPARAM_FLOW=47;
    
    int VID_PWR_EFF=50;  // Tag for Power Turbine efficiency
    int VID_PWR_HDPWR=51; // Tag for Power Head Power
    int VID_PWR_HYDLSS=52; // Tag for Power Energy Losses
    int VID_PWR_ENGYGEN=53; // Energy Generated
    int VID_PWR_PWRCAP=54; // Power Capability
    int VID_PWR_PLNTFAC=55; // Power Plant Capacity
    int VID_PWR_FLWPWR=56; // Power Flow [MW]
    int VID_PWR_CAPABILITY=57; // Power Capability [Hours]
    int VID_PWR_REQUIRED=58; // Power required [MW]
    int VID_PWR_ENGYREQD=59; // Energy Power required [MW]   

    /**
     * This id sits outside the 50 to 59 power block. The later power ids fill 154 to 165, so id
     * order does not follow declaration order.
     */
    int VID_PWR_MAXCAPACITY=166;
    int VID_PWR_SPILL=154; // Spill to Make Peaking
    int VID_PWR_ENGYPATTERN=155; // Energy at two levels.
    int VID_PWR_ENGYPERGEN=156; // Total Energy PerFiod
    int VID_PWR_ENGYPERREQD=157; // Period Energy Required
    int VID_PWR_VIOL=158; // MAX Power Viols
    int VID_PWR_ENGYVIOL=159; // Total Energy Violation
    int VID_PWR_PER_MINRELGEN=160; // Total Power Generated at Min Release
    int VID_PWR_PER_PUMPGEN=161; // Total Power Generated during PUMP
    int VID_PWR_PER_BALGEN=162; // Total Power Generated during Balanced
    int VID_PWR_PER_GCGEN=163; // Total Power Generated during Generator Change
    int VID_PWR_PER_POWGEN=164; // Total Power Generated during Power 
    int VID_PWR_PER_MINPUMPGEN=165; // Total Power generated during Min Pumping OutFlow
    
    int VID_RCH_SEEP=60;

    int VID_JUNC_INFLOW=65;
    int VID_JUNC_STAGE=66;
    int VID_JUNC_HINDFLOW=67;
    int VID_JUNC_ELEV=68;
    
    int VID_JUNC_INFLOW_LOCAL_TOTAL=197;    // same as VID_REACH_FLOW_IN

    // Operation Control Variables
    int VID_OPCTRL_MAXLIMIT=69;
    int VID_OPCTRL_DECISION=70;
    int VID_OPCTRL_RULEID=71;
    int VID_OPCTRL_ZONEID=72;
    int VID_OPCTRL_CONSTRAINTID=73;
    int VID_OPCTRL_MINLIMIT =74;

    //Operation analysis set results
    int VID_OPSET_ACTIVEZONE=75;
    int VID_OPSET_ZONEELEV=76;
    int VID_OPSET_KNOWNZONEELEV=77;
    int VID_OPSET_ZONESTOR=78;
    /**
     * 169 falls in the range next to the pumping ids (170 and up), away from the other OPSET ids.
     */
    int VID_OPSET_PROJECTEDELEV=169;
    int VID_OPSET_GC_ELEV=128;  // used for GC_Interpolation Elevation
    int VID_OPSET_GC_STOR=129;  // used for GC_Interpolation Storage

    //Operation Rule Results: 20 is reserved for Reservoir Release rules and Covered in the 0- 20 range
    int VID_OPRULE_FLOW_SPACE=79;
    int VID_OPRULE_SPEC=80;
    int VID_OPRULE_MAX=81;
    int VID_OPRULE_MIN=82;
    int VID_OPRULE_MAX_STAGE=141;
    int VID_OPRULE_MIN_STAGE=142;
    
    int VID_OPRULE_VIOL_FLOW=83;
    int VID_OPRULE_VIOL_STAGE=84;
    int VID_OPRULETS_TSINPUT=85;
    int VID_OPRULEFL_CUMLOC=86;

    int VID_OPRULE_VIOL_ELEV=87;

    int VID_OPRULE_VIOL_STOR=88;
    int VID_OPRULE_STOR_BAL=89;
    int VID_OPRULE_STOR_BAL_INDEX=167;
    // Routing Lag Variables
    int VID_OPRULE_ROUTE_LAG=198;
    int VID_OPRULE_ROUTE_MINOFFSET=199;
    int VID_OPRULE_ROUTE_MAXOFFSET=200;

    int VID_ENERGYREQUIRED_TSINPUT=196;
    
    // ---- start Pumping Results ------//
    // cumulative Variables
    int VID_PUMPRULE_VOL=170;
    int VID_PUMPRULE_FLOWAVG=171;
    int VID_PUMPRULE_FLOWINST=172;
    int VID_PUMPRULE_HOURS=173;
    int VID_PUMPRULE_NUMPUMP=174;
// Cap Results
    int VID_PUMPRULE_VOL_CAP=175;
    int VID_PUMPRULE_FLOWAVG_CAP=176;
    int VID_PUMPRULE_FLOWINST_CAP=177;
    int VID_PUMPRULE_HOURS_CAP=178;
    int VID_PUMPRULE_NUMPUMP_CAP=179;
// Other Rules
    int VID_PUMPRULE_UNITHOURS =180;
    int VID_PUMPRULE_UNITHOURS_CAP =181;

// Pump Results
    int VID_PUMP_VOL=182;   // Instantaneous Volume
    int VID_PUMP_FLOWAVG=183;// Average Pump Flow for Balancing

    // Operation Pulsing Results
    int VID_PULSE_PULSEQ=90;
    int VID_PULSE_BACKQ=91;


    // Model Nodes computed results: either the standalone node results using State variable methods;
    // Or an option for the result for some other nodes.
    int VID_SPILL_FLOW=95;
    int VID_SPILL_HINDFLOW=96;
    int VID_STATE_VAR=97;
    int VID_STATE_VAR_HIND=98;
    
    
    int VID_REACH_FLOW_REG=100;
    int VID_REACH_FLOW_UNREG=101;
    int VID_REACH_FLOW_CUMLOC=102;
    int VID_REACH_FLOW_IN=103;

    int VID_JUNC_FLOW_REG=110;
    int VID_JUNC_FLOW_UNREG=111;
    int VID_JUNC_FLOW_CUMLOC=112;
    int VID_JUNC_FLOW_HOLD=113;
    int VID_JUNC_FLOW_PULSE=114;
    int VID_JUNC_STAGE_REG=115;
    int VID_JUNC_STAGE_UNREG=116;
    int VID_JUNC_FLOW_IN=117;
    int VID_JUNC_FLOW_LOCAL=118;
    int VID_JUNC_FLOW_DIV=119;
    // Operation River Analysis
    int VID_JUNC_FLOW_LIMIT=130;
    int VID_JUNC_STAGE_LIMIT=131;
    int VID_JUNC_FLOW_VIOL=132;
    int VID_JUNC_STAGE_VIOL=133;

    int VID_DIV_FLOW=120;
    int VID_DIV_FLOW_ROUTED=121;
    int VID_DIVOUT_FLOW=125;
    int VID_DIVOUT_FLOW_ROUTED=126;

    int VID_CAPACITY_FACTOR=127;  // Used for TubeProxy Params

    // Data for WA  Model
    int VID_WA_CURRENT_VOLUME=190;
    int VID_WA_CURRENT_MAX_VOLUME=191;
    int VID_WA_ACCOUNT_INFLOW=192;
    int VID_WA_ACCOUNT_DEMAND=193;
    int VID_WA_RULE_DEMAND=194;
    int VID_WA_HINDSTOR=195;


    int VID_FOREBAY_ELEV=143;
    int VID_FOREBAY_HEADLOSS=144;

    /**
     * The variable-id range runs from 0 to VID_LAST inclusive, which is 204 values. Any new id
     * must stay inside it.
     */
    int VID_FIRST=VID_NODE_FLOW;
    /**
     * HINDCAST_IDS below writes 1, 3 and 41 as literals. These are VID_NODE_HINDFLW,
     * VID_NODE_HINDSTG and VID_CTRLOUT_HINDFLW, so renumbering any of them means editing that
     * array as well.
     */
    int VID_LAST=203;

    // Ids of the hindcast (known) variables
    int[] HINDCAST_IDS={1, 3,VID_POOL_HINDELEV,VID_POOL_HINDSTOR, 41,VID_DIV_HINDFLW,VID_UNCTOUT_HINDFLW,VID_JUNC_HINDFLOW,VID_SPILL_HINDFLOW,VID_WA_HINDSTOR};

}
